/*
 * Creates a CustomerListActivityBinding for the given activity, finder and source and returns it
 * as the Unbinder that later releases those bindings.
 */
package com.melvovia.douyatang.ui.main.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.inject.activity.CustomerListActivityBinding;

public final class CustomerListActivity_ViewBinder implements ViewBinder<CustomerListActivity> {
  @Override
  public Unbinder bind(Finder finder, CustomerListActivity target, Object source) {
    return new CustomerListActivityBinding<>(target, finder, source);
  }
}
