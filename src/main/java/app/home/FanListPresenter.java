package app.home;

import android.app.Activity;
import android.text.TextUtils;

import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.db.UserBean;
import com.melvovia.douyatang.module.http.exception.ApiException;

import app.home.contract.MainContract;
import app.inject.base.BasePresenter;
import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;

import javax.inject.Inject;

/**
 * Presenter of the splash screen: logs the stored user in again and sends the view on to the main
 * screen, or to the login screen when there is no stored session or the server refuses it.
 */
public class FanListPresenter extends BasePresenter<MainContract.WelcomeView> {

    @Inject
    public Activity activity;

    private final ActivityPresenter apiService;

    @Inject
    public FanListPresenter(ActivityPresenter apiService) {
        this.apiService = apiService;
    }

    public void autoLogin(UserBean userBean) {
        if (userBean == null || TextUtils.isEmpty(userBean.customerId) || TextUtils.isEmpty(userBean.token)) {
            view.goToLogin();
            return;
        }
        MsApplication.setUserBean(userBean);
        // The init request carries the stored token, so its answer tells whether the session holds.
        addSubscription(apiService.getInitData().subscribeWith(new ApiObserver<InitBean>() {
            @Override
            public void onNext(InitBean initBean) {
                MsApplication.applyInitBean(initBean);
                view.goToMain();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // -1 is no answer at all (e.g. offline): the stored session is kept.
                if (e.getCode() == -1) {
                    view.goToMain();
                    return;
                }
                MsApplication.setUserBean(null);
                view.goToLogin();
            }
        }));
    }
}
