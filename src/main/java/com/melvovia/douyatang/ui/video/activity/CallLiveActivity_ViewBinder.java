/*
 * ButterKnife view binder for CallLiveActivity: bind builds a CallLiveUnbinder from the target,
 * finder and source, and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.video.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.core.ui.video.activity.CallLiveUnbinder;

public final class CallLiveActivity_ViewBinder implements ViewBinder<CallLiveActivity> {
    @Override
    public Unbinder bind(Finder finder, CallLiveActivity target, Object source) {
        return new CallLiveUnbinder<>(target, finder, source);
    }
}
