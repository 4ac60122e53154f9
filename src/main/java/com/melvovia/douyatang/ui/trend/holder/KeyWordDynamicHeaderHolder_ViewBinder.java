/*
 * Lets ButterKnife bind a KeyWordDynamicHeaderHolder. bind hands the target, the finder and the
 * source to a KeyWordDynamicHeaderHolderBinding and returns that binding as the caller's Unbinder.
 */
package com.melvovia.douyatang.ui.trend.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.trend.binding.holder.KeyWordDynamicHeaderHolderBinding;

public final class KeyWordDynamicHeaderHolder_ViewBinder implements ViewBinder<KeyWordDynamicHeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, KeyWordDynamicHeaderHolder target, Object source) {
    return new KeyWordDynamicHeaderHolderBinding<>(target, finder, source);
  }
}
