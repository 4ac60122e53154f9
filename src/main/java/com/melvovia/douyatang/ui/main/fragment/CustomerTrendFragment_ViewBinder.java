/*
 * Gives ButterKnife its ViewBinder for CustomerTrendFragment, delegating view binding to
 * CustomerTrendBinder, which is returned as the Unbinder.
 */
package com.melvovia.douyatang.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.binding.main.CustomerTrendBinder;

public final class CustomerTrendFragment_ViewBinder implements ViewBinder<CustomerTrendFragment> {
  @Override
  public Unbinder bind(Finder finder, CustomerTrendFragment target, Object source) {
    return new CustomerTrendBinder<>(target, finder, source);
  }
}
