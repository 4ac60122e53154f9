/*
 * Lets ButterKnife bind a TopicDetailHeaderHolder. bind hands the target, the finder and the
 * source to a TopicDetailHeaderHolderBinding and returns that binding as the caller's Unbinder.
 */
package com.melvovia.douyatang.ui.trend.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.trend.binding.holder.TopicDetailHeaderHolderBinding;

public final class TopicDetailHeaderHolder_ViewBinder implements ViewBinder<TopicDetailHeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, TopicDetailHeaderHolder target, Object source) {
    return new TopicDetailHeaderHolderBinding<>(target, finder, source);
  }
}
