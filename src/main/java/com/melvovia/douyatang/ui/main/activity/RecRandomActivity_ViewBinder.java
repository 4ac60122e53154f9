/*
 * Creates a RecRandomActivityBinder for the given activity, finder and source and returns it as
 * the Unbinder that releases those bindings.
 */
package com.melvovia.douyatang.ui.main.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.inject.activity.RecRandomActivityBinder;

public final class RecRandomActivity_ViewBinder implements ViewBinder<RecRandomActivity> {
  @Override
  public Unbinder bind(Finder finder, RecRandomActivity target, Object source) {
    return new RecRandomActivityBinder<>(target, finder, source);
  }
}
