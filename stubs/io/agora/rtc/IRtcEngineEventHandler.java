// Stand-in for the Agora RTC SDK event handler.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class ClientRole {
        public static final int CLIENT_ROLE_BROADCASTER = Constants.CLIENT_ROLE_BROADCASTER;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    /**
     * The SDK passes an RtcStats argument to onLeaveChannel; this stub passes nothing.
     */
    public void onLeaveChannel() {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onError(int error) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }
}
