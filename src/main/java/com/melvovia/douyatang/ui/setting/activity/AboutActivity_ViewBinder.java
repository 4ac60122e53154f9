/*
 * Butter Knife view binder for AboutActivity: bind passes the target, finder and source to a new
 * ActivityBinder and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.setting.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.ui.setting.binder.ActivityBinder;

public final class AboutActivity_ViewBinder implements ViewBinder<AboutActivity> {
  @Override
  public Unbinder bind(Finder finder, AboutActivity target, Object source) {
    return new ActivityBinder<>(target, finder, source);
  }
}
