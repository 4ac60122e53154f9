/*
 * Drives the login screen for a LoginContract.View. The three third-party login methods only pass
 * the tap on to matching view callbacks. requestInitConfig fetches the init data and hands it to
 * MsApplication.applyInitBean for the whole app; the view is not told about it.
 */
package app.home;

import android.app.Activity;

import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.InitBean;

import app.inject.base.BasePresenter;
import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import app.shared.core.home.contract.LoginContract;

import javax.inject.Inject;

/**
 * Presenter of the login screen: the third-party login buttons and the init data that holds the
 * protocol links.
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> {

    @Inject
    public Activity activity;

    private final ActivityPresenter apiService;

    @Inject
    public LoginPresenter(ActivityPresenter apiService) {
        this.apiService = apiService;
    }

    /**
     * Makes no request itself; the view starts the QQ login flow.
     */
    public void loginByQq() {
        view.onQqLogin();
    }

    public void loginByWechat() {
        view.onWechatLogin();
    }

    public void loginBySina() {
        view.onSinaLogin();
    }

    /**
     * onError is not overridden, so a failed init request falls to ApiObserver's default handling,
     * and the view gets no callback in either case.
     */
    public void requestInitConfig() {
        addSubscription(apiService.getInitData().subscribeWith(new ApiObserver<InitBean>() {
            @Override
            public void onNext(InitBean initBean) {
                MsApplication.applyInitBean(initBean);
            }
        }));
    }
}
