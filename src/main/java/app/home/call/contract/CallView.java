/*
 * Lists the callbacks a call presenter uses to update its screen: call setup and start, channel
 * key renewal, time updates, gifts, errors, permission denial, the peer's profile and chat message
 * checks.
 */
package app.home.call.contract;

import com.melvovia.douyatang.module.bean.ChannelKeyBean;
import com.melvovia.douyatang.module.bean.CustomerHomeBean;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.bean.GiftChatBean;
import com.melvovia.douyatang.module.bean.TapeChatBean;
import com.melvovia.douyatang.module.bean.VideoInitBean;

import app.inject.base.MvpView;

/**
 * The one-to-one video call screen, as its presenter drives it.
 */
public interface CallView extends MvpView {
    void onVideoInit(VideoInitBean bean);

    void onCallStarted(ChannelKeyBean channelKeyBean);

    void leaveCall();

    /**
     * Takes two separate texts, one for this side and one tagged as the peer's.
     */
    void overCall(String overMessage, String peerMessage);

    void onChannelKeyRefreshed(ChannelKeyBean channelKeyBean);

    /**
     * Takes the duration both as a number and as a ready-made string, along with a status code.
     */
    void updateCallTime(int callDuration, String callTime, int status);

    void showRechargeTip();

    void onReplyStatus(boolean replyStatus);

    void onGiftSent(GiftBean bean, GiftChatBean giftChat);

    void onGiftsLoaded();

    void showErrorDialog(int code, String msg);

    void onRtcEngineReady();

    void onPermissionDenied(String msg);

    void onFocusSuccess();

    void showCustomerHome(CustomerHomeBean customerHomeBean, String userId);

    void onChatMessageChecked(boolean success, String message, TapeChatBean chatBean);

    /**
     * The only member that returns a value, so the presenter can ask whether the screen is resumed
     * before it acts.
     */
    boolean isActivityResumed();
}
