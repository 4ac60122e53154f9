/*
 * Butter Knife view binder for SignatureActivity: builds its SignatureActivityUnbinder from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.mine.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.base.core.binding.mine.activity.SignatureActivityUnbinder;

public final class SignatureActivity_ViewBinder implements ViewBinder<SignatureActivity> {
  @Override
  public Unbinder bind(Finder finder, SignatureActivity target, Object source) {
    return new SignatureActivityUnbinder<>(target, finder, source);
  }
}
