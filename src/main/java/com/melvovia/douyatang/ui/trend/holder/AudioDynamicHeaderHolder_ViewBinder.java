/*
 * Lets ButterKnife bind an AudioDynamicHeaderHolder. bind hands the target, the finder and the
 * source to an AudioDynamicHeaderHolderBinding and returns that binding as the caller's Unbinder.
 */
package com.melvovia.douyatang.ui.trend.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.trend.binding.holder.AudioDynamicHeaderHolderBinding;

public final class AudioDynamicHeaderHolder_ViewBinder implements ViewBinder<AudioDynamicHeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, AudioDynamicHeaderHolder target, Object source) {
    return new AudioDynamicHeaderHolderBinding<>(target, finder, source);
  }
}
