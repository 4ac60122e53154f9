/*
 * Butter Knife view binder that delegates binding a WebViewActivity to WebViewActivityBinding,
 * which it returns as the Unbinder.
 */
package com.melvovia.douyatang.ui.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.inject.web.WebViewActivityBinding;

public final class WebViewActivity_ViewBinder implements ViewBinder<WebViewActivity> {
  @Override
  public Unbinder bind(Finder finder, WebViewActivity target, Object source) {
    return new WebViewActivityBinding<>(target, finder, source);
  }
}
