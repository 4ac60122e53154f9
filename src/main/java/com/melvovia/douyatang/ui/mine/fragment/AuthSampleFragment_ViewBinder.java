/*
 * Butter Knife binder for AuthSampleFragment: bind builds an AuthSampleFragmentBinding from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.mine.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.base.core.ui.mine.binding.AuthSampleFragmentBinding;

public final class AuthSampleFragment_ViewBinder implements ViewBinder<AuthSampleFragment> {
  @Override
  public Unbinder bind(Finder finder, AuthSampleFragment target, Object source) {
    return new AuthSampleFragmentBinding<>(target, finder, source);
  }
}
