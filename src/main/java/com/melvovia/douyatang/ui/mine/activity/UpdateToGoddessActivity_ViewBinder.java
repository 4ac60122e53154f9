/*
 * Butter Knife view binder for UpdateToGoddessActivity: builds an UpdateToGoddessActivityUnbinder
 * from the target, finder and source and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.mine.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.base.core.binding.mine.activity.UpdateToGoddessActivityUnbinder;

public final class UpdateToGoddessActivity_ViewBinder implements ViewBinder<UpdateToGoddessActivity> {
  @Override
  public Unbinder bind(Finder finder, UpdateToGoddessActivity target, Object source) {
    return new UpdateToGoddessActivityUnbinder<>(target, finder, source);
  }
}
