/*
 * Butter Knife view binder that delegates binding a CustomerInfoActivity to
 * CustomerInfoActivityBinding, which it returns as the Unbinder.
 */
package com.melvovia.douyatang.ui.main.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.inject.activity.CustomerInfoActivityBinding;

public final class CustomerInfoActivity_ViewBinder implements ViewBinder<CustomerInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, CustomerInfoActivity target, Object source) {
    return new CustomerInfoActivityBinding<>(target, finder, source);
  }
}
