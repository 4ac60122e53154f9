/*
 * Creates a GiftReceiveActivityBinder for the given activity, finder and source and returns it as
 * the Unbinder that releases those bindings.
 */
package com.melvovia.douyatang.ui.main.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.inject.activity.GiftReceiveActivityBinder;

public final class GiftReceiveActivity_ViewBinder implements ViewBinder<GiftReceiveActivity> {
  @Override
  public Unbinder bind(Finder finder, GiftReceiveActivity target, Object source) {
    return new GiftReceiveActivityBinder<>(target, finder, source);
  }
}
