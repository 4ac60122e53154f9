/*
 * ButterKnife view binder for AudioTopView: bind builds an AudioTopViewUnbinder from the target,
 * finder and source, and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.trend.widget.float_view.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.core.ui.trend.widget.floatview.view.AudioTopViewUnbinder;

public final class AudioTopView_ViewBinder implements ViewBinder<AudioTopView> {
    @Override
    public Unbinder bind(Finder finder, AudioTopView target, Object source) {
        return new AudioTopViewUnbinder<>(target, finder, source);
    }
}
