/*
 * Binds an AudioPlayerView for ButterKnife by passing the target, finder and source to a new
 * AudioPlayerViewBinding, which it returns as the Unbinder.
 */
package com.melvovia.douyatang.ui.trend.widget.audio_play_view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.audio.player.AudioPlayerViewBinding;

public final class AudioPlayerView_ViewBinder implements ViewBinder<AudioPlayerView> {
  @Override
  public Unbinder bind(Finder finder, AudioPlayerView target, Object source) {
    return new AudioPlayerViewBinding<>(target, finder, source);
  }
}
