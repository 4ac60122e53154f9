/*
 * Binds a TrendFragment's views by returning a TrendFragmentBinding built from the given target,
 * finder and source as the Unbinder.
 */
package com.melvovia.douyatang.ui.trend.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.trend.binding.fragment.TrendFragmentBinding;

public final class TrendFragment_ViewBinder implements ViewBinder<TrendFragment> {
    @Override
    public Unbinder bind(Finder finder, TrendFragment target, Object source) {
        return new TrendFragmentBinding<>(target, finder, source);
    }
}
