/*
 * Supplies the ButterKnife view binder for VideoLogActivity: bind returns a new
 * VideoLogActivityUnbinder built from the target, finder and source.
 */
package com.melvovia.douyatang.ui.msg.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.shared.core.ui.msg.binding.VideoLogActivityUnbinder;

public final class VideoLogActivity_ViewBinder implements ViewBinder<VideoLogActivity> {
    @Override // butterknife.internal.ViewBinder
    public Unbinder bind(Finder finder, VideoLogActivity target, Object source) {
        return new VideoLogActivityUnbinder<>(target, finder, source);
    }
}
