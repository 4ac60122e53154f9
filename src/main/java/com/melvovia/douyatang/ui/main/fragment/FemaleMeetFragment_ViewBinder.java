/*
 * Creates a FemaleMeetBinder for the given fragment, finder and source and returns it as the
 * Unbinder that releases those bindings.
 */
package com.melvovia.douyatang.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.binding.main.FemaleMeetBinder;

public final class FemaleMeetFragment_ViewBinder implements ViewBinder<FemaleMeetFragment> {
  @Override
  public Unbinder bind(Finder finder, FemaleMeetFragment target, Object source) {
    return new FemaleMeetBinder<>(target, finder, source);
  }
}
