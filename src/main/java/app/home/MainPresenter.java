/*
 * Drives a user's profile page through a CustomerContract.CallView, turning server answers into
 * view callbacks. Most actions reach the server through the ActivityPresenter api service and are
 * tracked by addSubscription. Follow, unfollow, block, unblock and gift sending share the private
 * request helper, which only separates success (code 0) from failure. The gift list is stored
 * through DbManager rather than sent to the view. A video call first needs the camera and
 * microphone permissions, and only then asks for a channel.
 */
package app.home;

import android.Manifest;
import android.app.Activity;

import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.ChanneGetBean;
import com.melvovia.douyatang.module.bean.ConfessionList;
import com.melvovia.douyatang.module.bean.CustomerHomeBean;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.VisitedBean;
import com.melvovia.douyatang.module.bean.WatchListBean;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.core.common.presenter.contract.CustomerContract;
import app.db.DbManager;
import app.inject.base.BasePresenter;
import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;

import io.reactivex.Flowable;

import java.util.List;

import javax.inject.Inject;

/**
 * Presenter of a user's profile page: the profile, follow and block, gifts, the video call request
 * and, on one's own page, the confession, watcher and visitor lists.
 */
public class MainPresenter extends BasePresenter<CustomerContract.CallView> {
    /**
     * Page length used by all three list requests in loadMyHomeData.
     */
    private static final int PAGE_SIZE = 20;

    private final ActivityPresenter apiService;

    @Inject
    public MainPresenter(ActivityPresenter apiService) {
        this.apiService = apiService;
    }

    /**
     * The answer arrives wrapped in HttpResponse, so the code and data are checked here rather
     * than by RxSchedulers.handleResult.
     */
    public void getCustomerInfo(String customerId) {
        addSubscription(apiService.getCustomerInfo(customerId).subscribeWith(new ApiObserver<HttpResponse<CustomerHomeBean>>() {
            @Override
            public void onNext(HttpResponse<CustomerHomeBean> response) {
                // There are three outcomes: a non-zero code reports the failure, a code of 0 with
                // null data shows the empty state, and only a code of 0 with data shows the
                // profile.
                if (response.getCode() != 0) {
                    view.onRequestFailed(response.getCode(), response.getMessage());
                } else if (response.getData() == null) {
                    view.onDataEmpty();
                } else {
                    view.showContent(response.getData());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Transport or parse failures get here; server refusals with a code arrive in
                // onNext instead.
                view.showApiError(e);
            }
        }));
    }

    /**
     * Starts three independent requests at once. Each result goes to its own view callback in
     * whatever order it arrives, and one failing does not stop the others.
     */
    public void loadMyHomeData(String customerId) {
        // handleResult is applied before subscribing, so onNext receives the unwrapped list and
        // never an HttpResponse.
        addSubscription(apiService.getBeLoveList(customerId, 1, 1, PAGE_SIZE).compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<ConfessionList>() {
                    @Override
                    public void onNext(ConfessionList list) {
                        view.setupConfession(list);
                    }
                }));
        addSubscription(apiService.getBeWatchList(customerId, 1, 1, PAGE_SIZE).compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<WatchListBean>() {
                    @Override
                    public void onNext(WatchListBean list) {
                        view.onWatchListLoaded(list);
                    }
                }));
        // This call takes one fewer argument than the two above, with 0 where they pass 1, 1
        // before the page size.
        addSubscription(apiService.getAccessToMyList(customerId, 0, PAGE_SIZE).compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<VisitedBean>() {
                    @Override
                    public void onNext(VisitedBean list) {
                        view.onVisitedLoaded(list);
                    }
                }));
    }

    /**
     * Runs a request whose answer is only success or failure: code 0 runs onSuccess, any other
     * code is shown by the view.
     */
    private <T> void request(Flowable<HttpResponse<T>> call, Activity activity, final Runnable onSuccess) {
        // The activity is passed on to ApiObserver, and may be null, as it is for sendGift.
        addSubscription(call.subscribeWith(new ApiObserver<HttpResponse<T>>(activity) {
            @Override
            public void onNext(HttpResponse<T> response) {
                if (response.getCode() == 0) {
                    // onSuccess only runs on the thread that delivers onNext, and only for code 0.
                    onSuccess.run();
                } else {
                    view.onRequestFailed(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                view.showApiError(e);
            }
        }));
    }

    public void follow(String customerId, Activity activity) {
        // The signed-in user's id comes from MsApplication.customerId, so this assumes a user is
        // logged in.
        request(apiService.follow(MsApplication.customerId, customerId), activity, () -> view.onFollowSuccess());
    }

    public void cancelFollow(String customerId, Activity activity) {
        request(apiService.cancelFollow(MsApplication.customerId, customerId), activity, () -> view.onCancelFollowSuccess());
    }

    public void addBlack(String customerId, Activity activity) {
        request(apiService.addBlackList(MsApplication.customerId, customerId), activity, () -> view.onBlackSuccess());
    }

    public void cancelBlack(String customerId, Activity activity) {
        request(apiService.cancelBlackList(MsApplication.customerId, customerId), activity, () -> view.onCancelBlackSuccess());
    }

    /**
     * A gift can make the sender the user's guardian, so the guardian tab is refreshed.
     */
    public void sendGift(String customerId, GiftBean giftBean) {
        // Unlike follow and block, no activity is given to the observer here.
        request(apiService.sendGift(customerId, giftBean.getGiftId()), null, () -> view.onGuardianChanged());
    }

    public void loadGiftList() {
        addSubscription(apiService.getGiftList().subscribeWith(new ApiObserver<List<GiftBean>>() {
            @Override
            public void onNext(List<GiftBean> gifts) {
                // A null or empty answer leaves the stored gifts as they are. saveGifts deletes
                // every stored gift before inserting, so an empty list would otherwise wipe the
                // cache.
                if (gifts != null && gifts.size() > 0) {
                    DbManager.getInstance().saveGifts(gifts);
                }
            }
        }));
    }

    /**
     * Camera and microphone first, then a channel for the call. onVideoCallEnded tells the view
     * the request is over, whatever its outcome; a 5001 (not enough coins) offers the recharge.
     */
    public void requestVideoCall(RxPermissions permissions, final String customerId) {
        // Both permissions are requested together, and granted is true only when both are given.
        addSubscription(permissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
            if (!granted) {
                // On denial, the view is told to ask for permission and is told the request is
                // over, and no channel is requested.
                view.requestVideoPermission();
                view.onVideoCallEnded();
                return;
            }
            // The channel subscription is added from inside the permission callback, so it exists
            // only after a grant.
            addSubscription(apiService.getChannel(MsApplication.customerId, customerId, "1", "")
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new ApiObserver<ChanneGetBean>() {
                        @Override
                        public void onNext(ChanneGetBean bean) {
                            // The view is told the request has ended before the call screen is
                            // started.
                            view.onVideoCallEnded();
                            view.startVideoCall(bean.agoraChannelKey, bean.agoraChannel, bean.sessionNo, bean.sessionToken);
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            view.onVideoCallEnded();
                            // Code 5001 goes through showApiError, and every other error code goes
                            // to onCallError.
                            if (e.getCode() == 5001) {
                                view.showApiError(e);
                            } else {
                                view.onCallError(e);
                            }
                        }
                    }));
        }));
    }
}
