/*
 * Hands OrderFragment's view binding to FragmentUnbinder and returns it as the Unbinder that later
 * releases those bindings.
 */
package com.melvovia.douyatang.ui.order.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.common.core.ui.order.fragment.FragmentUnbinder;

public final class OrderFragment_ViewBinder implements ViewBinder<OrderFragment> {
  @Override
  public Unbinder bind(Finder finder, OrderFragment target, Object source) {
    return new FragmentUnbinder<>(target, finder, source);
  }
}
