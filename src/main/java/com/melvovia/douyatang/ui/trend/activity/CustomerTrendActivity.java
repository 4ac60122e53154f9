/*
 * Hosts one CustomerTrendFragment in fl_container. After a recreation it reuses the fragment the
 * manager restored instead of adding a second copy. It then fetches the first page of that
 * customer's posts, from begin id 0, and hands it to the fragment with setTrendData.
 */
package com.melvovia.douyatang.ui.trend.activity;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.common.TitleActivity;
import com.melvovia.douyatang.ui.main.fragment.CustomerTrendFragment;
import com.melvovia.douyatang.ui.trend.module.TrendListData;

import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;

/**
 * The posts of the customer in the "customerId" extra, in a CustomerTrendFragment, which is handed
 * the first page as the profile hands it its own.
 */
public class CustomerTrendActivity extends TitleActivity {

    @Override
    public void initWidget() {
        super.initWidget();
        String customerId = getIntent().getStringExtra("customerId");
        // This is non-null after a recreation, when the fragment manager has already put the
        // fragment back; adding another would stack two in the container.
        CustomerTrendFragment restored = (CustomerTrendFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        CustomerTrendFragment fragment = restored != null ? restored : CustomerTrendFragment.newInstance(customerId);
        if (restored == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
        // The fetch runs on every initWidget, including after a recreation, so a restored fragment
        // also receives a freshly loaded first page.
        addDisposable(appComponent.getCustomerTrends(0, customerId)
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<TrendListData>(activity, true, false) {
                    @Override
                    public void onNext(TrendListData data) {
                        // The captured fragment is the one that is actually in the container,
                        // whether it was restored or newly added.
                        fragment.setTrendData(data);
                    }
                }));
    }
}
