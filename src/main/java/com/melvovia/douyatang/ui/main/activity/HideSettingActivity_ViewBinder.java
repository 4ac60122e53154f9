/*
 * Creates a HideSettingActivityBinder for the given activity, finder and source and returns it as
 * the Unbinder that releases those bindings.
 */
package com.melvovia.douyatang.ui.main.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.inject.activity.HideSettingActivityBinder;

public final class HideSettingActivity_ViewBinder implements ViewBinder<HideSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, HideSettingActivity target, Object source) {
    return new HideSettingActivityBinder<>(target, finder, source);
  }
}
