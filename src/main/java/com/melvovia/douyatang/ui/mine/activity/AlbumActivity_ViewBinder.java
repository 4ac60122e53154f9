/*
 * Plugs AlbumActivity into ButterKnife's binding lookup: bind passes the target, finder and source
 * to an AlbumActivityBinder and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.mine.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.binding.mine.AlbumActivityBinder;

public final class AlbumActivity_ViewBinder implements ViewBinder<AlbumActivity> {
  @Override
  public Unbinder bind(Finder finder, AlbumActivity target, Object source) {
    return new AlbumActivityBinder<AlbumActivity>(target, finder, source);
  }
}
