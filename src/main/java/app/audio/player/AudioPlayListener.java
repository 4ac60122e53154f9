package app.audio.player;

/**
 * Callbacks of the shared audio player (PlayerService): preparing, progress in ms, buffering, pause
 * and the waveform. A listener overrides those it needs.
 */
public interface AudioPlayListener {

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
