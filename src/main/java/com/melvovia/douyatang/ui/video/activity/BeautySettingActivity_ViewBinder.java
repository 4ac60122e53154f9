/*
 * ButterKnife view binder for BeautySettingActivity: bind builds a BeautySettingUnbinder from the
 * target, finder and source, and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.video.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.core.ui.video.activity.BeautySettingUnbinder;

public final class BeautySettingActivity_ViewBinder implements ViewBinder<BeautySettingActivity> {
    @Override
    public Unbinder bind(Finder finder, BeautySettingActivity target, Object source) {
        return new BeautySettingUnbinder<>(target, finder, source);
    }
}
