/*
 * Shows a bar for the audio clip now playing, with a photo, a play/pause button, a 0–100 seek bar
 * and a position/duration label. On init and on attach, the view stores itself in
 * MsApplication.audioTopView and installs its AudioPlayerListener on PlayerService. On detach it
 * removes that listener, but only if it is still the stored view. Player callbacks keep audioData
 * current, move the seek bar and show or hide the bar. While the user drags, the seeking flag
 * stops player updates from moving the thumb. Releasing the thumb converts the percent back into a
 * position and seeks there.
 */
package com.melvovia.douyatang.ui.trend.widget.float_view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.AudioData;
import com.melvovia.douyatang.service.PlayerService;
import com.melvovia.douyatang.ui.trend.activity.TrendDetailActivity;

import app.core.ui.trend.widget.floatview.AudioPlayerListener;
import app.util.DateUtils;
import app.util.LogUtils2;
import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;

public class AudioTopView extends RelativeLayout {

    public static final String TAG = "AudioTopView";

    private Context context;
    /**
     * Holds the last clip reported by the player callbacks and is null until the first one. The
     * seek handlers act only when its URL matches the clip the service is currently playing.
     */
    private AudioData audioData;
    @BindView(R.id.iv_photo)
    public ImageView mIvPhoto;
    @BindView(R.id.iv_pause_play)
    public ImageView mIvPausePlay;
    @BindView(R.id.seekbar_audio)
    public SeekBar mSeekbarAudio;
    @BindView(R.id.tv_time_audio)
    public TextView mTvTimeAudio;
    // true while the user drags the seek bar
    private boolean seeking;

    public AudioTopView(Context context) {
        this(context, null);
    }

    public AudioTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioTopView getSelf() {
        return this;
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly here.
        // ButterKnife then fills the @BindView fields, which initView needs next.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_audio_top, this);
        ButterKnife.bind(this, view);

        Log.d(TAG, "init: ");
        initView();

    }

    public void initView() {


        // Registers this view as the app-wide top view; onDetachedFromWindow undoes this only
        // while the reference still points here.
        MsApplication.audioTopView = this;

        LogUtils2.debug(TAG, "initView");
        PlayerService playerService = MsApplication.getPlayerService();
        if (playerService != null) {
            playerService.setPlayerListener(playerListener);
        }

        mSeekbarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores progress changes unless the service is playing the same clip this view
                // shows.
                if (MsApplication.getPlayerService() == null || audioData == null || !MsApplication.getPlayerService().isCurrentAudio(audioData.getAudioUrl())) {
                    return;
                }
                long duration = MsApplication.getPlayerService().getDuration();
                // Converts the percent into a position: progress 25 with a duration of 200000
                // gives 25 * 200000 / 100 = 50000.
                long position = progress * duration / 100;
                mTvTimeAudio.setText(DateUtils.formatDuration(position) + "/" + DateUtils.formatDuration(duration));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While true, seekTo callbacks leave the bar alone so the thumb does not jump back
                // under the user's finger.
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MsApplication.getPlayerService() != null && audioData != null && MsApplication.getPlayerService().isCurrentAudio(audioData.getAudioUrl())) {
                    long duration = MsApplication.getPlayerService().getDuration();
                    // Uses the same percent-to-position conversion as onProgressChanged, narrowed
                    // to int for seekTo.
                    int position = (int) (mSeekbarAudio.getProgress() * duration / 100);
                    MsApplication.getPlayerService().seekTo(position, true);
                }
                // Cleared even when no seek was made, because the guard above failed.
                seeking = false;
            }
        });

        // The bar stays hidden when there is no service or nothing is loaded; onPlaying makes it
        // visible later.
        if (playerService == null || !playerService.hasAudio()) {
            setVisibility(GONE);
        } else {

            playerService.notifyListener();
            // When paused, the button shows the play icon, since a tap resumes; otherwise it shows
            // the pause icon.
            if (playerService.isPaused()) {
                mIvPausePlay.setImageResource(R.drawable.ic_audio_play);
            } else {
                mIvPausePlay.setImageResource(R.drawable.ic_audio_pause);
            }

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlayerService playerService = MsApplication.getPlayerService();
        if (playerService != null) {
            // Re-registers on reattach, because onDetachedFromWindow cleared both the listener and
            // the static reference.
            MsApplication.audioTopView = this;
            playerService.setPlayerListener(playerListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The check stops an older view, detaching late, from removing the listener of a newer
        // AudioTopView that has registered since.
        if (MsApplication.audioTopView == this) {
            PlayerService playerService = MsApplication.getPlayerService();
            if (playerService != null) {
                playerService.setPlayerListener((AudioPlayerListener) null);
            }
            MsApplication.audioTopView = null;
        }
    }

    private AudioPlayerListener playerListener = new AudioPlayerListener() {
        @Override
        public void onPlaying(AudioData audioData, long position, long length) {
            // Replaces audioData even when null; the photo loads only for a non-null clip.
            AudioTopView.this.audioData = audioData;
            if (AudioTopView.this.audioData != null) {
                ImageLoader.loadImage(context, ImageUrlHelper.url360(AudioTopView.this.audioData.getPhotoUrl()), mIvPhoto);
            }
            mIvPausePlay.setImageResource(R.drawable.ic_audio_pause);


            setVisibility(VISIBLE);

            // A fixed max of 100 makes progress a percentage. For example, position 30000 of
            // length 120000 gives 100 * 30000 / 120000 = 25. A length of 0 skips the update so the
            // division is never by zero.
            mSeekbarAudio.setMax(100);
            if (length != 0) {
                int percent = (int) (100 * position / length);
                LogUtils2.debug(TAG, "play: percent = " + percent);
                mSeekbarAudio.setProgress(percent);
                mTvTimeAudio.setText(DateUtils.formatDuration(position) + "/" + DateUtils.formatDuration(length));

            }
        }

        @Override
        public void onPause(AudioData audioData) {
            // A null clip keeps the previously stored audioData, so the seek guards still match
            // after a pause.
            if (audioData != null) {
                AudioTopView.this.audioData = audioData;
            }
            mIvPausePlay.setImageResource(R.drawable.ic_audio_play);
        }

        @Override
        public void onStop(AudioData audioData) {
            LogUtils2.debug(TAG, "stop");
            // Stores the clip and hides the bar; the next onPlaying shows it again.
            AudioTopView.this.audioData = audioData;
            if (AudioTopView.this.audioData != null) {
                ImageLoader.loadImage(context, ImageUrlHelper.url360(AudioTopView.this.audioData.getPhotoUrl()), mIvPhoto);

            }
            setVisibility(GONE);
        }

        @Override
        public void seekTo(long position) {
            if (MsApplication.getPlayerService() == null || audioData == null || !MsApplication.getPlayerService().isCurrentAudio(audioData.getAudioUrl())) {
                return;
            }
            long length = MsApplication.getPlayerService().getDuration();
            if (length != 0) {
                int percent = (int) (100 * position / length);
                // The percent is computed, but the bar and label change only while the user is not
                // dragging.
                if (!seeking) {
                    mSeekbarAudio.setProgress(percent);
                    mTvTimeAudio.setText(DateUtils.formatDuration(position) + "/" + DateUtils.formatDuration(length));
                }

            }

            // When the position reaches the duration (including both being 0), playback is stopped
            // from here.
            if (position == length) {

                MsApplication.getPlayerService().stop();

            }
        }
    };

    public void setParams(WindowManager.LayoutParams params) {

    }


    /**
     * Handles clicks on every id listed in the annotation; ids not matched below fall through to
     * default and do nothing.
     */
    @OnClick({R.id.iv_delete, R.id.iv_pause_play, R.id.iv_photo, 2131297179})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_photo:
                // A dynamic id of 0 counts as "no detail page," so tapping the photo does nothing.
                if (audioData != null && audioData.getDynamicId() != 0) {
                    if (context instanceof TrendDetailActivity) {
                        TrendDetailActivity trendDetailActivity = (TrendDetailActivity) context;
                        // If the host is already a TrendDetailActivity showing this same dynamic,
                        // no second copy is opened.
                        if (trendDetailActivity.dynamicId == audioData.getDynamicId()) {
                            return;
                        }
                    }
                    TrendDetailActivity.start(context, audioData.getDynamicId(), 2);
                }
                break;
            case R.id.iv_delete:
                if (MsApplication.getPlayerService() == null) {
                    return;
                }
                MsApplication.getPlayerService().stop();
                break;
            case R.id.iv_pause_play:
                if (MsApplication.getPlayerService() == null) {
                    return;
                }

                // Toggles playback and swaps the icon at once, without waiting for a player
                // callback.
                if (MsApplication.getPlayerService().isPaused()) {
                    MsApplication.getPlayerService().resume();
                    mIvPausePlay.setImageResource(R.drawable.ic_audio_pause);

                } else {
                    MsApplication.getPlayerService().pause();
                    mIvPausePlay.setImageResource(R.drawable.ic_audio_play);

                }
                break;
            default:
                break;
        }
    }
}
