package app.core.ui.trend.widget.floatview;

import com.melvovia.douyatang.module.bean.AudioData;

/**
 * Playback state of the shared player, for the mini player bar. Positions and lengths are in ms.
 */
public interface AudioPlayerListener {

    void onPlaying(AudioData audioData, long position, long length);

    void onPause(AudioData audioData);

    void onStop(AudioData audioData);

    /**
     * The position moved, by playing on or by a seek.
     */
    void seekTo(long position);
}
