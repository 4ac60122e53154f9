/*
 * Lets ButterKnife bind a VideoListFragment by handing the target, finder and source to
 * VideoListFragmentBinder.
 */
package com.melvovia.douyatang.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.binding.main.VideoListFragmentBinder;

public final class VideoListFragment_ViewBinder implements ViewBinder<VideoListFragment> {
  @Override
  public Unbinder bind(Finder finder, VideoListFragment target, Object source) {
    return new VideoListFragmentBinder<>(target, finder, source);
  }
}
