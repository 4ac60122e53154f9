/*
 * Declares only the view side, CallView, which a presenter calls back with load results, outcomes
 * of paired actions and the steps of a video call; as an MvpView it also carries whatever that
 * base interface requires.
 */
package app.core.common.presenter.contract;

import com.melvovia.douyatang.module.bean.ConfessionList;
import com.melvovia.douyatang.module.bean.CustomerHomeBean;
import com.melvovia.douyatang.module.bean.VisitedBean;
import com.melvovia.douyatang.module.bean.WatchListBean;
import com.melvovia.douyatang.module.http.exception.ApiException;

import app.inject.base.MvpView;

/**
 * A user's profile page, as MainPresenter drives it.
 */
public interface CustomerContract {

    interface CallView extends MvpView {
        void showContent(CustomerHomeBean customerHome);

        void onDataEmpty();

        /**
         * Two failure callbacks: this one gets the exception, the next gets a code and a message.
         */
        void showApiError(ApiException e);

        void onRequestFailed(int code, String message);

        void onFollowSuccess();

        void onCancelFollowSuccess();

        void onBlackSuccess();

        void onCancelBlackSuccess();

        void setupConfession(ConfessionList list);

        void onWatchListLoaded(WatchListBean watchListBean);

        void onVisitedLoaded(VisitedBean visitedBean);

        void onGuardianChanged();

        void performChatClick();

        void requestVideoPermission();

        /**
         * All four call parameters arrive as strings, uid included.
         */
        void startVideoCall(String appId, String channelName, String token, String uid);

        void onVideoCallEnded();

        void onCallError(ApiException e);
    }
}
