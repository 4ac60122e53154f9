package app.core.kit.ui.audio.voice.manager;

import android.net.Uri;

/**
 * Callbacks of the app's players. A voice clip (AudioPlayManager) reports start, stop, completion
 * and errors by its Uri; the shared audio player (PlayerService) reports preparing, progress in
 * ms, buffering, pause and the waveform. A listener overrides those it needs.
 */
public interface AudioPlayListener {

    default void onPlayStart(Uri uri) {
    }

    default void onPlayStop(Uri uri) {
    }

    default void onPlayComplete(Uri uri) {
    }

    default void onPlayError(int errorCode) {
    }

    default void onPrepared() {
    }

    default void onStart(long duration) {
    }

    default void onProgress(long position) {
    }

    /**
     * Buffered part of the audio, 0 to 100.
     */
    default void onCacheProgress(float progress) {
    }

    /**
     * The audio is fully buffered.
     */
    default void onSuccess() {
    }

    default void onPause() {
    }

    default void onContinuePlay() {
    }

    default void onStop() {
    }

    /**
     * Waveform bytes of what is playing; live is false once playback has ended.
     */
    default void onVisualData(byte[] waveform, boolean live) {
    }

    default long getCurrentPosition() {
        return 0;
    }
}
