/*
 * Butter Knife entry point that binds VideoFragment's views and click handlers by handing the
 * target, finder and source to VideoFragmentBinder.
 */
package com.melvovia.douyatang.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.binding.main.VideoFragmentBinder;

public final class VideoFragment_ViewBinder implements ViewBinder<VideoFragment> {
  @Override
  public Unbinder bind(Finder finder, VideoFragment target, Object source) {
    return new VideoFragmentBinder<>(target, finder, source);
  }
}
