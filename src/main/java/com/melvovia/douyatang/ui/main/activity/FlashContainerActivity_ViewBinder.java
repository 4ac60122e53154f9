/*
 * Creates a FlashContainerActivityBinding for the given activity, finder and source and returns it
 * as the Unbinder that later releases those bindings.
 */
package com.melvovia.douyatang.ui.main.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.inject.activity.FlashContainerActivityBinding;

public final class FlashContainerActivity_ViewBinder implements ViewBinder<FlashContainerActivity> {
  @Override
  public Unbinder bind(Finder finder, FlashContainerActivity target, Object source) {
    return new FlashContainerActivityBinding<>(target, finder, source);
  }
}
