/*
 * Butter Knife view binder that delegates binding a ComplainForMainActivity to
 * ComplainForMainActivityBinding, which it returns as the Unbinder.
 */
package com.melvovia.douyatang.ui.main.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.inject.activity.ComplainForMainActivityBinding;

public final class ComplainForMainActivity_ViewBinder implements ViewBinder<ComplainForMainActivity> {
  @Override
  public Unbinder bind(Finder finder, ComplainForMainActivity target, Object source) {
    return new ComplainForMainActivityBinding<>(target, finder, source);
  }
}
