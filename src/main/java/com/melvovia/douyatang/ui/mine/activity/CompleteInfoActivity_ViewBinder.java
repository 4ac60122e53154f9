/*
 * Butter Knife binder: bind passes the target, finder and source to
 * CompleteInfoActivityViewBinding and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.mine.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.ui.mine.binding.CompleteInfoActivityViewBinding;

public final class CompleteInfoActivity_ViewBinder implements ViewBinder<CompleteInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, CompleteInfoActivity target, Object source) {
    return new CompleteInfoActivityViewBinding<>(target, finder, source);
  }
}
