/*
 * Butterknife view binder for PublishAudioActivity: bind passes the target, finder and source to
 * an ActivityUnbinder and returns that as the Unbinder.
 */
package com.melvovia.douyatang.ui.trend.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import core.common.app.ui.trend.activity.ActivityUnbinder;

public final class PublishAudioActivity_ViewBinder implements ViewBinder<PublishAudioActivity> {
  @Override
  public Unbinder bind(final Finder finder, final PublishAudioActivity target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }
}
