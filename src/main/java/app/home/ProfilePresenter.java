/*
 * Backs the profile screen. It flips the video and message charge switches, loads the video fee,
 * the customer center and three counters, and fetches the apply status. Each request is registered
 * through addSubscription, and results go to the view. loadUserData stores the customer center in
 * MsApplication before showing it. From its second call on, it also posts an InitEvent on RxBus so
 * subscribers to that event are notified.
 */
package app.home;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.ApplyGoddessBean;
import com.melvovia.douyatang.module.bean.CustomerCenterBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.NewConfessionNumberBean;
import com.melvovia.douyatang.module.bean.NewWatchNumberBean;
import com.melvovia.douyatang.module.bean.VideoFeeBean;
import com.melvovia.douyatang.module.bean.VisitCountBean;
import com.melvovia.douyatang.module.event.InitEvent;
import com.melvovia.douyatang.module.http.exception.ApiException;

import app.home.contract.MineContract;
import app.inject.base.BasePresenter;
import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import app.util.LogUtils2;
import app.util.ToastUtils;
import app.util.RxBus;
import app.util.RxSchedulers;

import io.reactivex.Flowable;

import javax.inject.Inject;

public class ProfilePresenter extends BasePresenter<MineContract.MineView> implements MineContract.Presenter {


    public String placeholder = "";

    @Inject
    public Activity activity;

    private final ActivityPresenter apiService;

    @Inject
    public ProfilePresenter(ActivityPresenter apiService) {
        this.apiService = apiService;
    }

    /**
     * Sends "1" to turn video charging on and "2" to turn it off. On success only a toast is
     * shown. On failure the error is logged and shown, and the view gets
     * onSwitchCallback("video").
     */
    public void toggleVideo(final boolean on) {
        addSubscription(apiService.updateChargeSwitch(MsApplication.customerId, on ? "1" : "2", "video")
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (on)
                            ToastUtils.showToast(activity.getString(R.string.video_open));
                        else
                            ToastUtils.showToast(activity.getString(R.string.video_close));
                    }

                    @Override
                    public void onError(ApiException e) {
                        LogUtils2.d(e.toString());
                        ToastUtils.showToast(e.getDisplayMessage());
                        view.onSwitchCallback("video");
                    }
                }));
    }

    /**
     * Uses the same "1"/"2" codes as toggleVideo, with type "message". On success the given
     * TextView is updated directly; on failure the view gets onSwitchCallback("message").
     */
    public void toggleMessageFee(final boolean on, final TextView tvProToast) {
        addSubscription(apiService.updateChargeSwitch(MsApplication.customerId, on ? "1" : "2", "message")
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (on) {
                            ToastUtils.showToast("私信收费已开启");
                            tvProToast.setText("收费");
                        } else {
                            tvProToast.setText("免费");
                            ToastUtils.showToast("私信收费已关闭");
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        LogUtils2.d(e.toString());
                        ToastUtils.showToast(e.getDisplayMessage());
                        view.onSwitchCallback("message");
                    }
                }));
    }

    @Override
    public void loadVideoFee(String customerId) {
        // The raw HttpResponse is passed on without a code check, unlike the calls here that go
        // through handleResult.
        addSubscription(apiService.getVideoFee(customerId)
                .subscribeWith(new ApiObserver<HttpResponse<VideoFeeBean>>() {
                    @Override
                    public void onNext(HttpResponse<VideoFeeBean> result) {
                        view.showVideoFee(result);
                    }
                }));
    }

    /**
     * Makes loadUserData skip the InitEvent on its first completed call only.
     */
    private boolean isFirstLoad = true;

    @Override
    public void loadUserData(String customerId) {
        // A null or empty id returns before any request or flag change, so it does not count as
        // the first load.
        if (TextUtils.isEmpty(customerId)) {
            return;
        }
        // The customer center comes from the app component's instance rather than the injected
        // apiService. Of the four calls here, it is the only one with applySchedulers.
        Flowable<CustomerCenterBean> customerCenterApi = MsApplication.getAppComponent().getInstance()
                .getCustomerCenter()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());

        final ApiObserver<CustomerCenterBean> center = customerCenterApi
                .subscribeWith(new ApiObserver<CustomerCenterBean>() {
                    @Override
                    public void onNext(CustomerCenterBean customerCenterBean) {
                        // The global copy is updated even when the view is gone; only the view
                        // call is guarded.
                        MsApplication.setCustomerCenter(customerCenterBean);
                        if (view != null) {
                            view.showCustomerInfo(customerCenterBean);
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });

        ApiObserver<VisitCountBean> count = apiService.getVisitCount(customerId).compose(RxSchedulers.handleResult()).subscribeWith(new ApiObserver<VisitCountBean>() {
            @Override
            public void onNext(VisitCountBean visitCountBean) {
                view.showVisitCount(visitCountBean);
            }
        });


        ApiObserver<NewWatchNumberBean> newWatch = apiService.getNewWatchNumber(customerId)
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<NewWatchNumberBean>() {
                    @Override
                    public void onNext(NewWatchNumberBean newWatchNumberBean) {
                        view.showWatchNumber(newWatchNumberBean);
                    }
                });


        ApiObserver<NewConfessionNumberBean> newConfession = apiService.getNewConfessionNumber(customerId)
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<NewConfessionNumberBean>() {
                    @Override
                    public void onNext(NewConfessionNumberBean newConfessionNumberBean) {
                        view.showConfessionNumber(newConfessionNumberBean);
                    }
                });

        // subscribeWith has already started each request; these calls register the four observers
        // with the presenter afterwards.
        addSubscription(center);
        addSubscription(count);
        addSubscription(newWatch);
        addSubscription(newConfession);

        // the first load posts no InitEvent
        if (isFirstLoad) {
            isFirstLoad = false;
        } else {
            RxBus.getDefault().post(new InitEvent());
        }
    }

    @Override
    public void loadApplyStatus() {
        addSubscription(apiService.getApplyGoddessStatus()
                .subscribeWith(new ApiObserver<ApplyGoddessBean>(activity) {

                    @Override
                    public void onNext(ApplyGoddessBean result) {
                        view.showApplyGoddess(result);
                    }
                }));
    }

}
