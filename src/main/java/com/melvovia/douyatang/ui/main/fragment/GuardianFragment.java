/*
 * Shows the guardians of one customer. newInstance stores the customer id in the fragment's
 * arguments, and initData builds the adapter and list and then calls refreshData. refreshData
 * fetches the list for that id and replaces the adapter's rows, and a host may call it again later
 * to reload.
 */
package com.melvovia.douyatang.ui.main.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.WatchListBean;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.main.adapter.GuardianCustomerAdapter;

import java.util.ArrayList;

import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;

/**
 * The ranking of a customer's guardians; refreshData reloads it.
 */
public class GuardianFragment extends SimpleFragment {
    /**
     * Stays null until initData runs, and refreshData uses that null to tell whether the list
     * exists yet.
     */
    private GuardianCustomerAdapter adapter;

    /**
     * Keeping the id in the arguments Bundle lets it come back when the system recreates the
     * fragment, which a constructor field would not.
     */
    public static GuardianFragment newInstance(String customerId) {
        Bundle args = new Bundle();
        args.putString("customerId", customerId);
        GuardianFragment fragment = new GuardianFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guardian;
    }

    @Override
    public void initData() {
        adapter = new GuardianCustomerAdapter(new ArrayList<>());
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rcv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The first load starts as soon as the list has its adapter.
        refreshData();
    }

    /**
     * A call made before initData, while adapter is still null, does nothing at all rather than
     * loading later.
     */
    public void refreshData() {
        if (adapter == null) {
            return;
        }
        // One request with the stored customerId and the values 1, 1 and 50; no further pages are
        // fetched.
        addDisposable(MsApplication.getAppComponent().getApiService()
                .getBeWatchList(getArguments().getString("customerId"), 1, 1, 50)
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<WatchListBean>() {
                    @Override
                    public void onNext(WatchListBean bean) {
                        // setNewData replaces every row with the latest beWatchDtoList.
                        adapter.setNewData(bean.beWatchDtoList);
                    }
                }));
    }
}
