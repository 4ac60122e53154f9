/*
 * Connects view binding for CustomerInfoFragment by passing the fragment, finder and source to
 * CustomerInfoBinder, which serves as the returned Unbinder.
 */
package com.melvovia.douyatang.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.binding.main.CustomerInfoBinder;

public final class CustomerInfoFragment_ViewBinder implements ViewBinder<CustomerInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, final CustomerInfoFragment target, Object source) {
    return new CustomerInfoBinder<>(target, finder, source);
  }
}
