/*
 * Butter Knife view binder for TeenProtectActivity: creates a TeenProtectActivityUnbinder from the
 * target, finder and source and returns it.
 */
package com.melvovia.douyatang.ui.mine.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.base.core.binding.mine.activity.TeenProtectActivityUnbinder;

public final class TeenProtectActivity_ViewBinder implements ViewBinder<TeenProtectActivity> {
  @Override
  public Unbinder bind(Finder finder, TeenProtectActivity target, Object source) {
    return new TeenProtectActivityUnbinder<>(target, finder, source);
  }
}
