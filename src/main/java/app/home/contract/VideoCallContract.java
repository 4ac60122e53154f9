/*
 * Declares the call screen's view and presenter. The presenter requests channel keys, sends the
 * meet message, loads a customer's home and starts, updates or checks the session. The view
 * receives the results: timer ticks with the balance, tips, gift and tape outcomes, random photos,
 * customer data and channel keys, plus the session end.
 */
package app.home.contract;

import com.melvovia.douyatang.module.bean.ChannelKeyBean;
import com.melvovia.douyatang.module.bean.CustomerHomeBean;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.bean.GiftChatBean;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.bean.TapeChatBean;

import app.inject.base.MvpView;
import app.inject.base.Presenter;

/**
 * The flash-meet call screen and its presenter.
 */
public interface VideoCallContract {

    interface VideoCallView extends MvpView {
        /**
         * Takes the seconds as a number, the time as text and the balance together in one call.
         */
        void updateTimer(int seconds, String time, int balance);

        void onSessionEnd();

        void showTip(String callerTip, String calleeTip);

        void showWarning();

        void onSendSuccess();

        void showInit(InitBean initBean);

        boolean isScreenshotAllowed();

        void onGiftSuccess(GiftBean giftBean, GiftChatBean giftChatBean);

        void onGiftFailure(int code, String message);

        void onTapeResult(boolean success, String text, TapeChatBean tapeChatBean);

        void showRandomPhoto(int index, String url);

        void showCustomerHome(CustomerHomeBean customerHome);

        void showChannel(ChannelKeyBean channelKeyBean);

        void onStartChannel(ChannelKeyBean channelKeyBean);
    }

    interface VideoCallPresenter extends Presenter<VideoCallView> {
        void requestChannelKey();

        void sendMeetMessage(String target, int isMatch, int time, int errorCode);

        void loadCustomerHome(String customerId);

        void checkSession(boolean initReport);

        void updateSession();

        /**
         * tradeNo is the only argument here, while the ActivityPresenter method of the same name
         * takes the ask, answer, session number and token instead.
         */
        void startSession(String tradeNo);
    }
}
