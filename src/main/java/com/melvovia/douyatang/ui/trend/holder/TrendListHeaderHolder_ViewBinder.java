/*
 * Lets ButterKnife bind a TrendListHeaderHolder. bind hands the target, the finder and the source
 * to a TrendListHeaderHolderBinding and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.trend.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.trend.binding.holder.TrendListHeaderHolderBinding;

public final class TrendListHeaderHolder_ViewBinder implements ViewBinder<TrendListHeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, TrendListHeaderHolder target, Object source) {
    return new TrendListHeaderHolderBinding<>(target, finder, source);
  }
}
