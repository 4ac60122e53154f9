/*
 * Binds a SettingActivity by returning an ActivityUnbinder built from the target, finder and
 * source it receives.
 */
package com.melvovia.douyatang.ui.setting.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.core.common.ui.setting.binding.ActivityUnbinder;

public final class SettingActivity_ViewBinder implements ViewBinder<SettingActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingActivity target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }
}
