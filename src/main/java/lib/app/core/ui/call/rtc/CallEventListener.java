package lib.app.core.ui.call.rtc;

/**
 * The RTC engine events a call screen receives through ListenerManager.
 */
public interface CallEventListener {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onLeaveChannel();

    void onUserMuteVideo(int uid, boolean muted);

    void onRtcError(int error);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);
}
