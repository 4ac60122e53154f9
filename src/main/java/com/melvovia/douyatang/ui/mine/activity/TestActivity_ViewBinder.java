/*
 * Butter Knife view binder for TestActivity: builds a TestActivityUnbinder from the target, finder
 * and source and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.mine.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.base.core.binding.mine.activity.TestActivityUnbinder;

public final class TestActivity_ViewBinder implements ViewBinder<TestActivity> {
  @Override
  public Unbinder bind(Finder finder, TestActivity target, Object source) {
    return new TestActivityUnbinder<>(target, finder, source);
  }
}
