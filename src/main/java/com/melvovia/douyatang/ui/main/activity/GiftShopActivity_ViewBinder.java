/*
 * Creates a GiftShopActivityBinder for the given activity, finder and source and returns it as the
 * Unbinder that releases those bindings.
 */
package com.melvovia.douyatang.ui.main.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.inject.activity.GiftShopActivityBinder;

public final class GiftShopActivity_ViewBinder implements ViewBinder<GiftShopActivity> {
  @Override
  public Unbinder bind(Finder finder, GiftShopActivity target, Object source) {
    return new GiftShopActivityBinder<>(target, finder, source);
  }
}
