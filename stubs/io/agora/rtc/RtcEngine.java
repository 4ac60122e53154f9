// Stand-in for the Agora RTC engine (video server, camera, microphone): joining and leaving a channel answer the local side's callbacks; no media flows.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

public class RtcEngine {
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (current == null) {
            current = new RtcEngine(handler);
        }
        return current;
    }

    public static synchronized void destroy() {
        current = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * The token and optional info are ignored here, so any token joins, whereas the SDK checks the
     * token against the app ID.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        final int uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        final long start = SystemClock.elapsedRealtime();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current == RtcEngine.this && channelName.equals(channel)) {
                    handler.onJoinChannelSuccess(channelName, uid, (int) (SystemClock.elapsedRealtime() - start));
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            channel = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (current == RtcEngine.this) {
                        handler.onLeaveChannel();
                    }
                }
            });
        }
        return 0;
    }

    public void enableVideo() {
    }

    public void setLogFile(String filePath) {
    }

    public void setChannelProfile(int profile) {
    }

    public void setVideoSource(IVideoSource source) {
    }

    public void setParameters(String parameters) {
    }

    public void setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
    }

    public void setClientRole(int role) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void muteLocalVideoStream(boolean muted) {
    }

    public void muteLocalAudioStream(boolean muted) {
    }

    public void enableLocalAudio(boolean enabled) {
    }

    /**
     * The stub never reports a remote user through onUserJoined or onRemoteVideoStateChanged, and
     * this method is empty, so no remote view is ever drawn.
     */
    public void setupRemoteVideo(VideoCanvas canvas) {
    }
}
