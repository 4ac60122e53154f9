/*
 * Supplies the ButterKnife view binder for NIMConversationActivity: bind returns a new
 * NIMConversationActivityUnbinder built from the target, finder and source, and the caller keeps
 * that Unbinder.
 */
package com.melvovia.douyatang.ui.msg.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.shared.core.ui.msg.binding.NIMConversationActivityUnbinder;

public final class NIMConversationActivity_ViewBinder implements ViewBinder<NIMConversationActivity> {
    @Override // butterknife.internal.ViewBinder
    public Unbinder bind(Finder finder, NIMConversationActivity target, Object source) {
        return new NIMConversationActivityUnbinder<>(target, finder, source);
    }
}
