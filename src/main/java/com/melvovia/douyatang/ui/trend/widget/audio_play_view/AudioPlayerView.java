/*
 * A compound view that shows an audio clip's cover, blurred background, remaining time, waveform
 * and a play/pause button, and drives the app-wide player service reached through MsApplication.
 * setAudioData stores the clip and then, through setCoverUrl, matches the button to whatever the
 * service is playing, re-attaching playerListener when the service already holds this clip.
 * Play-button clicks are debounced and branch on the IvPlayTag kept on the button: a playing clip
 * is paused, a native clip passes a RECORD_AUDIO check before startPlayback, and any other clip is
 * handed to OnPlayClickListener. playerListener's callbacks then keep the time text, visualizer
 * and button in step with the service.
 */
package com.melvovia.douyatang.ui.trend.widget.audio_play_view;

import android.Manifest.permission;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.AudioData;
import com.melvovia.douyatang.module.bean.IvPlayTag;
import com.melvovia.douyatang.ui.base.SkinActivity;

import app.audio.player.AudioPlayListener;
import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.LogHelper;
import app.core.kit.ui.audio.voice.manager.AudioPlayManager;
import app.util.ToastUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class AudioPlayerView extends RelativeLayout {
    public static final String TAG = "AudioPlayerView";

    /**
     * Minimum gap in milliseconds between two accepted play-button clicks; shorter repeats are
     * dropped in onViewClicked.
     */
    private static final int CLICK_INTERVAL = 500;   // 点击间隔（毫秒）

    /**
     * These views are injected by ButterKnife.bind in init, so they are usable once any
     * constructor has returned.
     */
    @BindView(R.id.layout_audio)
    public RelativeLayout mLayoutAudio;
    @BindView(R.id.visual_view)
    public VisualizerView mVisualView;
    @BindView(R.id.iv_bac)
    public ImageView mIvBac;
    @BindView(R.id.iv_play)
    public ImageView mIvPlay;
    @BindView(R.id.tv_time)
    public TextView mTvTime;
    @BindView(R.id.change_cover)
    public TextView mChangeCover;
    @BindView(R.id.iv_delete)
    public ImageView mIvDelete;
    @BindView(R.id.iv_photo)
    public ImageView mIvPhoto;
    /**
     * Set only by setAudioData; stopPlayback, startPlayback, setCoverUrl (with a running service)
     * and onViewClicked all read it, so it must be set first.
     */
    private AudioData audioData;
    /**
     * Clip length in milliseconds, derived from the clip's seconds in setAudioData.
     */
    private long duration;

    /**
     * Set only in the two attribute constructors and read once in updateVisibility, so it is fixed
     * after construction.
     */
    private boolean editable;
    private Context context;
    private OnChangeCoverListener changeCoverListener;
    private OnDeleteListener deleteListener;
    private OnPlayClickListener playClickListener;
    /**
     * Refreshed from the play button's tag on each accepted click, not from the player service.
     */
    private boolean is_playing = false;
    private SkinActivity activity;
    private long lastClickTime = 0;
    /**
     * Last position reported through onProgress, handed back to the service by getCurrentPosition.
     */
    public long position;
    /* 播放监听 */
    public AudioPlayListener playerListener = new AudioPlayListener() {
        @Override
        public void onStart(long duration) {
            LogHelper.d(TAG, "onStart: duration" + duration);
            // Shows the full length from this view's field rather than the callback argument.
            mTvTime.setText(DateUtils.formatMillis(AudioPlayerView.this.duration));
        }

        @Override
        public void onProgress(long position) {
            AudioPlayerView.this.position = position;
            // Remaining time, e.g. duration 30000 and position 12000 give 18000 ms.
            String s = DateUtils.formatMillis(duration - position);
            mTvTime.setText(s);
        }

        @Override
        public void onVisualData(byte[] mBytes, boolean isRecording) {
            // Waveform bytes are drawn only when the flag is true; otherwise they are ignored.
            if (isRecording) {
                mVisualView.updateVisualizer(mBytes);
            }
        }

        @Override
        public long getCurrentPosition() {
            return position;
        }

        @Override
        public void onStop() {
            LogHelper.d(TAG, "onStop");
            setIvPlay(false);
            // Playback ending resets the text to the full clip length.
            mTvTime.setText(DateUtils.formatMillis(duration));
        }

        @Override
        public void onCacheProgress(float currentProgress) {

        }

        @Override
        public void onSuccess() {
            LogHelper.d(TAG, "onSuccess \u7f13\u5b58\u5b8c\u6210");
        }

        @Override
        public void onPause() {
            LogHelper.d(TAG, "onPause");
            setIvPlay(false);
        }

        @Override
        public void onContinuePlay() {
            LogHelper.d(TAG, "onContinuePlay: \u7ee7\u7eed\u64ad\u653e");
            setIvPlay(true);
        }

        @Override
        public void onPrepared() {

        }
    };

    public interface OnChangeCoverListener {
        void onChangeCover();
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    public interface OnPlayClickListener {
        /**
         * Used for non-native clips; passing this view lets the receiver start playback on it.
         */
        void onPlayRequest(AudioData audioData, AudioPlayerView audioPlayerView);
    }

    public AudioPlayerView(Context context) {
        super(context);
        init(context);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute at index 0 of the styleable decides edit mode, false when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayerView);
        editable = typedArray.getBoolean(0, false);
        typedArray.recycle();
        init(context);
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayerView);
        editable = typedArray.getBoolean(0, false);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with attachToRoot true, so the layout's children become children of this view
        // before binding.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_audio_view, this, true);
        ButterKnife.bind(this, view);
        // Runs after editable is read in the attribute constructors; the one-argument constructor
        // leaves it false, hiding both edit controls.
        updateVisibility();
    }


    private void updateVisibility() {
        mIvDelete.setVisibility(editable ? View.VISIBLE : View.GONE);
        mChangeCover.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    private void stopPlayback() {
        // Only pauses the service when it holds this clip's URL; otherwise just the button is
        // reset.
        if (MsApplication.getPlayerService() != null && MsApplication.getPlayerService().isCurrentAudio(audioData.getAudioUrl())) {
            MsApplication.getPlayerService().pause();
        }
        setIvPlay(false);
        mIvPlay.setTag(new IvPlayTag(false));
    }

    private void startPlayback() {
        LogHelper.d(TAG, "PLAY");
        // A playing voice clip is stopped before the shared player is used.
        AudioPlayManager.getInstance().stopPlay();
        // With no service, nothing is played but the button still switches to its playing state
        // below.
        if (MsApplication.getPlayerService() != null) {
            //判断是否正在播放我所在的音乐
            if (MsApplication.getPlayerService().isCurrentAudio(audioData.getAudioUrl())) {
                LogHelper.d(TAG, "\u4e4b\u524d\u81ea\u5df1\u5728\u64ad\u653e\u3002\u3002");
                //判断是我自己在播放 并且是暂停状态 那么就继续播放
                if (MsApplication.getPlayerService().isPaused(audioData.getAudioUrl())) {
                    LogHelper.d(TAG, "\u4e4b\u524d\u662f\u81ea\u5df1\u5728\u64ad\u653e,\u6682\u505c\u72b6\u6001\uff0c\u7ee7\u7eed\u64ad\u653e");
                    MsApplication.getPlayerService().setPlayerListener(playerListener);
                    MsApplication.getPlayerService().resume();
                }
            } else {
                //判断是否在播放其他音乐
                if (MsApplication.getPlayerService().isPlaying()) {
                    LogHelper.d(TAG, "\u4e4b\u524d\u662f\u5176\u4ed6\u5728\u64ad\u653e \u505c\u6b62\u64ad\u653e");
                    // Any other playing clip is stopped before the service is re-initialised for
                    // this one.
                    MsApplication.getPlayerService().stop();
                }
                //播放我自己的音频
                LogHelper.d(TAG, "\u4e4b\u524d\u6ca1\u6709\u4efb\u4f55\u97f3\u9891\u5728\u64ad\u653e \u91cd\u65b0init");
                // The listener is attached before init and play so callbacks from this playback
                // reach this view.
                MsApplication.getPlayerService().setPlayerListener(playerListener);
                MsApplication.getPlayerService().init();
                MsApplication.getPlayerService().play(audioData);
            }
        }

        setIvPlay(true);
        // The tag records the state that onViewClicked reads to choose pause or play.
        mIvPlay.setTag(new IvPlayTag(true));
    }

    /**
     * 切换播放/暂停按钮，并刷新封面
     */
    private void setIvPlay(boolean state) {
        // Both branches reload the cover and background from the url360 form of coverUrl; only the
        // icon and tag differ.
        if (state) {
            ImageLoader.loadImage(context, ImageUrlHelper.url360(coverUrl), mIvPhoto);
            ImageLoader.loadBackground(context, ImageUrlHelper.url360(coverUrl), mIvBac);
            mIvPlay.setImageResource(R.drawable.ic_audio_pause);
            mIvPlay.setTag(new IvPlayTag(true));
        } else {
            mIvPlay.setImageResource(R.drawable.ic_audio_play);
            mIvPlay.setTag(new IvPlayTag(false));
            ImageLoader.loadImage(context, ImageUrlHelper.url360(coverUrl), mIvPhoto);
            ImageLoader.loadBackground(context, ImageUrlHelper.url360(coverUrl), mIvBac);
        }
    }

    /**
     * 检查录音权限，并播放音频
     */
    public void checkPermissionAndPlay() {
        if (ContextCompat.checkSelfPermission(context, permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showConfirmDialog(context, R.string.audio_permission_tips
                    , R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            getContext();
                            LogHelper.d(TAG, "mContext = " + context);
                            // Needs setActivity to have been called; the request is tied to the
                            // activity's disposables, and a grant starts playback while a refusal
                            // shows a toast.
                            activity.addDisposable(new RxPermissions(activity).request(permission.RECORD_AUDIO).subscribe(granted -> {
                                if (granted) {
                                    startPlayback();
                                } else {
                                    ToastUtils.show(R.string.tx_request_per_failed);
                                }
                            }));
                        }
                    }, R.string.zanbushiyong, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Declining only closes the dialog, so nothing is played.
                            dialogInterface.dismiss();
                        }
                    });
        } else {
            // Permission already granted: playback starts without a dialog.
            startPlayback();
        }
    }

    public AudioPlayerView setAudioData(AudioData audioData) {
        Log.d(TAG, "setAudioData: ");
        this.audioData = audioData;
        // Seconds to milliseconds, e.g. 15 becomes 15000.
        duration = audioData.getDuration() * 1000;
        // Called after audioData is assigned because setCoverUrl reads its audio URL.
        setCoverUrl(audioData.getPhotoUrl());
        // The initial text is formatted from seconds, before any progress callback replaces it.
        mTvTime.setText(DateUtils.formatSeconds(audioData.getDuration()));
        return this;
    }

    /**
     * 设置封面，并根据当前播放状态更新UI
     */
    public AudioPlayerView setCoverUrl(String coverUrl) {
        // Stored before setIvPlay, which loads images from this field.
        this.coverUrl = coverUrl;
        boolean is_mine;
        // Without a player service the button, tag and images are left untouched.
        if (MsApplication.getPlayerService() != null) {
            is_mine = MsApplication.getPlayerService().isCurrentAudio(audioData.getAudioUrl());
            if (MsApplication.getPlayerService() != null && is_mine) {
                //res中是我自己的
                if (MsApplication.getPlayerService().isPaused(audioData.getAudioUrl())) {
                    LogHelper.d(TAG, "\u4e4b\u524d\u6682\u505c");
                    setIvPlay(false);
                } else {
                    LogHelper.d(TAG, "\u4e4b\u524d\u64ad\u653e");
                    setIvPlay(true);
                }
                // Re-attaching lets this view receive callbacks for a clip the service is already
                // playing or holding paused.
                MsApplication.getPlayerService().setPlayerListener(playerListener);
            } else {
                setIvPlay(false);
                LogHelper.d(TAG, "\u65e0\u670d\u52a1\u6216\u8005\u64ad\u653e\u5176\u4ed6\u6b4c\u66f2");
            }
        }
        return this;
    }


    /**
     * Cover image URL, written by setCoverUrl and read on every setIvPlay call.
     */
    private String coverUrl;

    public AudioPlayerView setChangeCoverListener(OnChangeCoverListener changeCoverListener) {
        this.changeCoverListener = changeCoverListener;
        return this;
    }

    public AudioPlayerView setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
        return this;
    }

    public AudioPlayerView setPlayClickListener(OnPlayClickListener clickListener) {
        this.playClickListener = clickListener;
        return this;
    }

    @OnClick(R.id.change_cover)
    public void onMChangeCoverClicked() {
        if (changeCoverListener != null) {
            changeCoverListener.onChangeCover();
        }
    }

    @OnClick(R.id.iv_delete)
    public void onMIvDeleteClicked() {
        if (deleteListener != null) {
            deleteListener.onDelete();
        }
    }

    @OnClick(R.id.iv_play)
    public void onViewClicked() {
        LogHelper.d(TAG, "CLICK");
        // Debounce: a click at 1300 ms after one accepted at 1000 ms is 300 < 500 and is dropped
        // without updating lastClickTime.
        if ((System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        IvPlayTag ivPlayTag = (IvPlayTag) mIvPlay.getTag();
        // A missing tag, as when no service existed during setCoverUrl, is treated as not playing.
        if (ivPlayTag != null) {
            is_playing = ivPlayTag.isPlaying;
        } else {
            is_playing = false;
        }
        if (is_playing) {
            LogHelper.d(TAG, "PAUSE");
            stopPlayback();
        } else if (audioData.isNative()) {
            checkPermissionAndPlay();
        } else {
            if (playClickListener != null) {
                playClickListener.onPlayRequest(audioData, this);
            }
        }
    }

    /**
     * Must be set before the permission dialog's confirm path, which uses this activity for the
     * permission request.
     */
    public void setActivity(SkinActivity activity) {
        this.activity = activity;
    }

}
