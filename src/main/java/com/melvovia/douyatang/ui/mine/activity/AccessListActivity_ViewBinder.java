/*
 * Plugs AccessListActivity into ButterKnife's binding lookup: bind passes the target, finder and
 * source to an AccessListActivityBinder and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.mine.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.binding.mine.AccessListActivityBinder;

public final class AccessListActivity_ViewBinder implements ViewBinder<AccessListActivity> {
  @Override
  public Unbinder bind(Finder finder, AccessListActivity target, Object source) {
    return new AccessListActivityBinder<AccessListActivity>(target, finder, source);
  }
}
