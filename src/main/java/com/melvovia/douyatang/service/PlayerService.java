/*
 * Wraps one MediaPlayer that init builds and stop tears down, so callers run init and then play,
 * and the player's callbacks drive the rest. State sits in three fields: audio runs from play
 * until stop, prepared from the prepared callback until stop, and paused from pause until resume
 * or stop. While audio plays, a main-thread tick reports the position to both listeners; pause and
 * stop cancel it. Completion, errors and explicit stops all end in stop, which clears the state
 * and notifies the listeners when an audio was loaded.
 */
package com.melvovia.douyatang.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melvovia.douyatang.module.bean.AudioData;
import com.melvovia.douyatang.ui.trend.widget.float_view.service.FloatMonkService;

import java.io.IOException;

import app.audio.player.AudioPlayListener;
import app.core.ui.trend.widget.floatview.AudioPlayerListener;

/**
 * The app's audio player for trend audio, bound by the app. One audio at a time; the audio card
 * that started it and the mini player bar hear of its state. Times are in ms.
 */
public class PlayerService extends Service {
    private static final long TICK_MILLIS = 500;
    private final PlayerBinder binder = new PlayerBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself every 500 ms and reads player without a null check; stop removes it
     * before nulling player.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long position = player.getCurrentPosition();
            if (playListener != null) {
                playListener.onProgress(position);
            }
            if (playerListener != null) {
                playerListener.seekTo(position);
            }
            handler.postDelayed(this, TICK_MILLIS);
        }
    };
    private MediaPlayer player;
    private Visualizer visualizer;
    private AudioData audio;
    private boolean prepared;
    private boolean paused;
    private AudioPlayListener playListener;
    private AudioPlayerListener playerListener;

    public class PlayerBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setPlayerListener(AudioPlayListener listener) {
        playListener = listener;
    }

    public void setPlayerListener(AudioPlayerListener listener) {
        playerListener = listener;
    }

    /**
     * Drops the current audio and readies a new player.
     */
    public void init() {
        // On a loaded audio this reports it as stopped before the player is replaced; on an idle
        // service it sends no callbacks.
        stop();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (playListener != null) {
                playListener.onCacheProgress(percent);
                if (percent >= 100) {
                    playListener.onSuccess();
                }
            }
        });
        // Completion releases the player, so replaying needs another init before play.
        player.setOnCompletionListener(mp -> stop());
        player.setOnErrorListener((mp, what, extra) -> {
            stop();
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
    }

    /**
     * Plays the audio (a local file or a URL) with the player made by init, and starts the floating player.
     */
    public void play(AudioData audioData) {
        // audio is set before anything can fail, so the stop in the catch still reports this audio
        // to the listeners.
        audio = audioData;
        paused = false;
        startService(new Intent(this, FloatMonkService.class));
        try {
            // Needs the player from init: after a stop player is null, and the resulting
            // NullPointerException lands in the catch below.
            player.setDataSource(audioData.getAudioUrl());
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    private void onPrepared() {
        prepared = true;
        player.start();
        if (playListener != null) {
            playListener.onPrepared();
            playListener.onStart(player.getDuration());
        }
        startVisualizer();
        notifyListener();
        handler.post(tick);
    }

    private void startVisualizer() {
        try {
            visualizer = new Visualizer(player.getAudioSessionId());
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // Only waveform capture is enabled (true, false), at half the maximum rate and the
            // largest capture size, so the FFT callback stays empty.
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                    if (playListener != null) {
                        playListener.onVisualData(waveform, true);
                    }
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            // Creating a Visualizer can throw, for example without record-audio permission;
            // playback then continues with no waveform data.
            visualizer = null;
        }
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        player.pause();
        paused = true;
        handler.removeCallbacks(tick);
        if (playListener != null) {
            playListener.onPause();
        }
        if (playerListener != null) {
            playerListener.onPause(audio);
        }
    }

    public void resume() {
        // Only a prepared, paused player resumes, so seekTo with play keeps an already playing
        // audio running instead of restarting it.
        if (!paused || !prepared) {
            return;
        }
        player.start();
        paused = false;
        if (playListener != null) {
            playListener.onContinuePlay();
        }
        notifyListener();
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        // The local copy lets listeners learn which audio stopped after the fields are cleared;
        // with nothing loaded, no callbacks fire.
        AudioData stopped = audio;
        audio = null;
        prepared = false;
        paused = false;
        if (stopped == null) {
            return;
        }
        if (playListener != null) {
            playListener.onStop();
        }
        if (playerListener != null) {
            playerListener.onStop(stopped);
        }
    }

    /**
     * Stops playing and frees the player, as at logout.
     */
    public void release() {
        stop();
        playListener = null;
    }

    public boolean isPlaying() {
        // When prepared is false, player may be null, and the short-circuit keeps player.isPlaying
        // from being reached.
        return prepared && !paused && player.isPlaying();
    }

    public boolean isPaused() {
        return audio != null && paused;
    }

    public boolean isPaused(String audioUrl) {
        return isCurrentAudio(audioUrl) && paused;
    }

    public boolean isCurrentAudio(String audioUrl) {
        return audio != null && audio.getAudioUrl() != null && audio.getAudioUrl().equals(audioUrl);
    }

    public boolean hasAudio() {
        return audio != null;
    }

    public long getDuration() {
        if (prepared) {
            return player.getDuration();
        }
        // Before preparation it falls back to the AudioData duration times 1000, so a stored 30
        // gives 30000 ms; with no audio it returns 0.
        return audio == null ? 0 : audio.getDuration() * 1000L;
    }

    /**
     * Moves to the position; with play a paused audio goes on from there.
     */
    public void seekTo(int position, boolean play) {
        if (!prepared) {
            return;
        }
        player.seekTo(position);
        // Both listeners get the new position at once instead of waiting up to 500 ms for the next
        // tick.
        if (playListener != null) {
            playListener.onProgress(position);
        }
        if (playerListener != null) {
            playerListener.seekTo(position);
        }
        if (play) {
            resume();
        }
    }

    /**
     * Tells the mini player bar the current audio, its position and whether it is paused.
     */
    public void notifyListener() {
        if (audio == null || playerListener == null) {
            return;
        }
        playerListener.onPlaying(audio, prepared ? player.getCurrentPosition() : 0, getDuration());
        if (paused) {
            // A paused audio also gets onPause, so the bar shows it as paused and not playing.
            playerListener.onPause(audio);
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
