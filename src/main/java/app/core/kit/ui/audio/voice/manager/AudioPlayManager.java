/*
 * Holds a single MediaPlayer behind one shared instance: startPlay stops and releases whatever
 * plays, prepares the new Uri asynchronously and starts it once prepared. Completion, errors and
 * stopPlay all go through releasePlayer, which clears both the player and playingUri, so isPlaying
 * and getPlayingUri read false and null afterwards. Each event goes to the listener set at that
 * moment, with the Uri read before the release.
 */
package app.core.kit.ui.audio.voice.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one voice clip at a time; starting another or stopping ends the current one, and the
 * listener hears of it by the clip's Uri.
 */
public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private MediaPlayer player;
    private Uri playingUri;
    private AudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void setPlayListener(AudioPlayListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public Uri getPlayingUri() {
        return playingUri;
    }

    /**
     * False while the phone is in a call, when the audio can't be used for a clip.
     */
    public boolean isAvailable(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getMode() == AudioManager.MODE_NORMAL;
    }

    public void startPlay(Context context, Uri uri, AudioPlayListener playListener) {
        // Runs before the listener is replaced, so a clip cut off by a new one reports onPlayStop
        // to the listener that started it.
        stopPlay();
        listener = playListener;
        playingUri = uri;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync returns at once; playback starts here, and onPlayStart gets the Uri passed
        // to this call.
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (listener != null) {
                listener.onPlayStart(uri);
            }
        });
        player.setOnCompletionListener(mp -> {
            // Read before releasePlayer, which clears playingUri.
            Uri done = playingUri;
            releasePlayer();
            if (listener != null) {
                listener.onPlayComplete(done);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            releasePlayer();
            if (listener != null) {
                listener.onPlayError(what);
            }
            // Returning true tells MediaPlayer the error was handled, so the completion listener
            // is not called after it.
            return true;
        });
        try {
            player.setDataSource(context.getApplicationContext(), uri);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            releasePlayer();
            if (listener != null) {
                // -1 marks a failure in setting the source or starting preparation, apart from
                // MediaPlayer's own error codes.
                listener.onPlayError(-1);
            }
        }
    }

    public void stopPlay() {
        if (player == null) {
            return;
        }
        Uri stopped = playingUri;
        releasePlayer();
        if (listener != null) {
            listener.onPlayStop(stopped);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingUri = null;
    }
}
