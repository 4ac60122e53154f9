package app.shared.core.home.contract;

import app.inject.base.MvpView;

/**
 * The login screen: the presenter hands each third-party login button to the view.
 */
public interface LoginContract {

    interface View extends MvpView {
        void onQqLogin();

        void onWechatLogin();

        void onSinaLogin();
    }
}
