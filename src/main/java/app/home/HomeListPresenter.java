/*
 * Loads a paged home list for a view, using filter, range and list-type values held in fields that
 * every request reads. Callers set those fields through setFilter, setRanges and setListType. They
 * then call loadFirstPage to replace the list or loadNextPage to append to it. backToTop posts a
 * request for the current customer and, on a zero code, reloads from page one. Each request is
 * registered through addSubscription, and results reach the view through the view field inherited
 * from BasePresenter.
 */
package app.home;

import android.app.Activity;

import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.HomeListBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.http.exception.ApiException;

import app.home.contract.HomeListContract;
import app.inject.base.BasePresenter;
import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import app.util.ToastUtils;
import app.util.RxSchedulers;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class HomeListPresenter extends BasePresenter<HomeListContract.HomeListView> implements HomeListContract.Presenter {


    /**
     * List-type values a caller can pass to setListType; listType starts as TYPE_ACTIVITY.
     */
    public static final String TYPE_RECOMMEND = "recommend";
    public static final String TYPE_NEW_PEOPLE = "newPeople";
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_FOLLOW = "follow";
    public static final String TYPE_CITY = "city";

    @Inject
    public Activity activity;

    private final ActivityPresenter apiService;
    /**
     * 1-based page number sent with each list request: loadFirstPage resets it to 1 and
     * loadNextPage increments it before sending.
     */
    private int page = 1;
    /**
     * Starting filter state is an empty province and city with filterType "3", the same values
     * setFilter stores for mode "3".
     */
    private String province = "";
    private String city = "";
    private String listType = TYPE_ACTIVITY;
    private String ordinaryType = "ordinary";
    /**
     * Coin and age bounds are sent with every list request until setRanges replaces them; nothing
     * here checks that a minimum is at or below its maximum.
     */
    private int minCoin = 50;
    private int maxCoin = 500;
    private int minAge = 18;
    private int maxAge = 60;
    private String filterType = "3";


    @Inject
    public HomeListPresenter(ActivityPresenter apiService) {
        this.apiService = apiService;
    }

    /**
     * Clears the location parts the mode does not use: mode "1" keeps only province, "2" keeps
     * only city, "3" clears both, and any other mode keeps both. For example setFilter("P", "C",
     * "2") stores province "" and city "C". Nothing is reloaded here; the values apply to the next
     * request.
     */
    public void setFilter(String province, String city, String filterType) {
        String p = province;
        String c = city;
        if ("2".equals(filterType)) {
            p = "";
        }
        if ("3".equals(filterType)) {
            p = "";
            c = "";
        }
        if ("1".equals(filterType)) {
            c = "";
        }
        this.province = p;
        this.city = c;
        this.filterType = filterType;
    }

    /**
     * Stores the bounds as given; they take effect on the next loadFirstPage or loadNextPage.
     */
    public void setRanges(int minCoin, int maxCoin, int minAge, int maxAge) {
        this.minCoin = minCoin;
        this.maxCoin = maxCoin;
        this.minAge = minAge;
        this.maxAge = maxAge;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    /**
     * Posts the home request for MsApplication.customerId. On code 0 the view and a toast are told
     * at once, and the response is re-emitted after a one-second delay, after which onNext reloads
     * page one. Any other code is re-emitted with no delay and only shown as a toast.
     */
    public void backToTop() {
        addSubscription(apiService.postHomeRequest(MsApplication.customerId)
                .compose(RxSchedulers.applySchedulers())
                .flatMap(new Function<HttpResponse<Object>, Flowable<HttpResponse<Object>>>() {
                    @Override
                    public Flowable<HttpResponse<Object>> apply(HttpResponse<Object> objectHttpResponse) throws Exception {
                        if (objectHttpResponse.getCode() == 0) {
                            view.onHomeRequestSuccess();
                            ToastUtils.showToast(objectHttpResponse.getMessage());
                            return RxSchedulers.createData(objectHttpResponse)
                                    .delay(1, TimeUnit.SECONDS);
                        }
                        return RxSchedulers.createData(objectHttpResponse);
                    }
                })
                .subscribeWith(new ApiObserver<HttpResponse<Object>>() {
                    @Override
                    public void onNext(HttpResponse<Object> result) {
                        if (result.getCode() == 0) {
                            loadFirstPage();
                        } else {
                            ToastUtils.showToast(result.getMessage());
                        }
                    }
                })
        );
    }

    @Override
    public void loadFirstPage() {
        // Reset before the request so that page one replaces the view's list through showHomeList.
        page = 1;
        // Page size is fixed at 18, and the page number is sent as a string.
        addSubscription(apiService.getHomeList(listType, minAge, maxAge, minCoin, maxCoin, province, city, filterType, String.valueOf(page), 18)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<HomeListBean>() {

                    @Override
                    public void onNext(HomeListBean homePageBean) {
                        view.showHomeList(homePageBean);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // super.onError runs first, then the error's display message is shown on
                        // the view.
                        super.onError(e);
                        view.showMessage(e.getDisplayMessage());
                    }
                }));
    }

    @Override
    public void loadNextPage() {
        // Incremented before sending so the request asks for the following page; onError undoes it
        // so a retry asks for the same page. For example, from page 2 the request asks for page 3,
        // and a failure leaves page at 2.
        page++;
        addSubscription(apiService.getHomeList(listType, minAge, maxAge, minCoin, maxCoin, province, city, filterType, String.valueOf(page), 18)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<HomeListBean>() {

                    @Override
                    public void onNext(HomeListBean homePageBean) {
                        // Appends to the shown list, where loadFirstPage replaces it.
                        view.appendHomeList(homePageBean);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        page--;
                    }
                }));
    }

}
