/*
 * Delegates ButterKnife binding for TrendIndexFragment to a new TrendIndexFragmentBinding, built
 * from the target, finder and source.
 */
package com.melvovia.douyatang.ui.trend.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.trend.binding.fragment.TrendIndexFragmentBinding;

public final class TrendIndexFragment_ViewBinder implements ViewBinder<TrendIndexFragment> {
  @Override
  public Unbinder bind(Finder finder, TrendIndexFragment target, Object source) {
    return new TrendIndexFragmentBinding<>(target, finder, source);
  }
}
