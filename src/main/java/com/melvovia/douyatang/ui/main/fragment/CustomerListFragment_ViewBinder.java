/*
 * Gives ButterKnife its ViewBinder for CustomerListFragment, delegating view binding to
 * CustomerListBinder, which is returned as the Unbinder.
 */
package com.melvovia.douyatang.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.binding.main.CustomerListBinder;

public final class CustomerListFragment_ViewBinder implements ViewBinder<CustomerListFragment> {
  @Override
  public Unbinder bind(Finder finder, CustomerListFragment target, Object source) {
    return new CustomerListBinder<>(target, finder, source);
  }
}
