package app.core.kit.ui.audio.voice.manager;

import android.net.Uri;

/**
 * Callbacks of a voice clip played by AudioPlayManager, by its Uri.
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
}
