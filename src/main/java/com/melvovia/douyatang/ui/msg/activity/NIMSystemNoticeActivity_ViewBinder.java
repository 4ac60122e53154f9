/*
 * Supplies the ButterKnife view binder for NIMSystemNoticeActivity: bind returns a new
 * NIMSystemNoticeActivityUnbinder built from the target, finder and source, and the caller keeps
 * that Unbinder.
 */
package com.melvovia.douyatang.ui.msg.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.shared.core.ui.msg.binding.NIMSystemNoticeActivityUnbinder;

public final class NIMSystemNoticeActivity_ViewBinder implements ViewBinder<NIMSystemNoticeActivity> {
    @Override // butterknife.internal.ViewBinder
    public Unbinder bind(Finder finder, NIMSystemNoticeActivity target, Object source) {
        return new NIMSystemNoticeActivityUnbinder<>(target, finder, source);
    }
}
