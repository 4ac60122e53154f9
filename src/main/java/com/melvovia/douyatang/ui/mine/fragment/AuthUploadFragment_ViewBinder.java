/*
 * Butter Knife binder for AuthUploadFragment: bind builds an AuthUploadFragmentBinding from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.mine.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.base.core.ui.mine.binding.AuthUploadFragmentBinding;

public final class AuthUploadFragment_ViewBinder implements ViewBinder<AuthUploadFragment> {
  @Override
  public Unbinder bind(Finder finder, AuthUploadFragment target, Object source) {
    return new AuthUploadFragmentBinding<>(target, finder, source);
  }
}
