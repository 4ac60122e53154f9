/*
 * Hands RuleActivity's view binding to ActivityUnbinder and returns it as the Unbinder that later
 * releases those bindings.
 */
package com.melvovia.douyatang.ui.order.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.common.core.ui.order.activity.ActivityUnbinder;

public final class RuleActivity_ViewBinder implements ViewBinder<RuleActivity> {
  @Override
  public Unbinder bind(Finder finder, RuleActivity target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }
}
