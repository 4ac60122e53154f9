/*
 * Groups three contracts. MainView receives the main screen's results: teen mode status, app
 * updates and installs, init data, delay settings, pop-up prompts, the token and a verify dialog.
 * WelcomeView is what the automatic login on the splash screen calls to go on. Presenter drives
 * MainView through start, checkPermissions, loadConfig and loadInitData.
 */
package app.home.contract;

import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.bean.InitPromptBean;
import com.melvovia.douyatang.module.bean.TeenStatusBean;
import com.melvovia.douyatang.module.bean.TokenBean;
import com.melvovia.douyatang.module.bean.UpdateBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.inject.base.MvpView;

/**
 * The main screen and its presenter, and the splash screen that leads to it.
 */
public interface MainContract {

    interface MainView extends MvpView {
        void showTeenStatus(TeenStatusBean bean);

        /**
         * Update handling is split three ways: showUpdateDialog offers the update, startUpdate
         * takes the download url, and installApk takes a local file path.
         */
        void startUpdate(String apkUrl);

        void installApk(String path);

        void showUpdateDialog(UpdateBean bean);

        void onInitResult(InitBean bean);

        /**
         * Takes two timing values and the barrage switch as separate arguments.
         */
        void applyDelayConfig(int hide, int show, boolean barrageSwitch);

        void onHomePopUpConfig(InitPromptBean.HomePopUpConfigBean homePopUpConfig);

        void showInitPrompt(InitPromptBean bean);

        void onTokenResult(TokenBean bean);

        void showVerityDialog(String text);
    }

    /**
     * The splash screen: where the automatic login sends the user.
     */
    interface WelcomeView extends MvpView {
        void goToMain();

        void goToLogin();

        /**
         * FanListPresenter calls only goToMain and goToLogin, so nothing in that flow calls
         * onComplete.
         */
        void onComplete();
    }

    interface Presenter extends app.inject.base.Presenter<MainView> {
        void start();

        /**
         * Needs an RxPermissions for the requests, and the flag is passed along with it.
         */
        void checkPermissions(RxPermissions rxPermissions, boolean installNow);

        void loadConfig();

        void loadInitData();
    }
}
