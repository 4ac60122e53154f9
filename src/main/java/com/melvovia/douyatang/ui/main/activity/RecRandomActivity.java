/*
 * Shows recommended customers from getRecommendAnchors in a three-column grid. loadList fetches a
 * set and replaces the adapter's data, and it runs once from initWidget and again on each refresh
 * tap. Follow-all gathers the customerId of every row the adapter currently holds, sends them in
 * one addBatchFollow call, toasts and closes. Any other view routed to onViewClicked closes the
 * screen.
 */
package com.melvovia.douyatang.ui.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.RandomListBean;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.main.adapter.MainRandomListAdapter;
import com.melvovia.douyatang.widget.LoadingStatusLayout;

import java.util.ArrayList;
import java.util.List;

import app.network.api.ActivityPresenter;
import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import app.util.ToastUtils;

/**
 * Recommended customers in three columns: refresh draws a new set, follow-all follows everyone
 * shown and closes.
 */
public class RecRandomActivity extends SimpleActivity {
    public TextView mTvTitle;
    public RecyclerView mRcvList;
    public TextView mTvFollowAll;
    public TextView mTvRefresh;
    public RelativeLayout mRlRecContainer;
    public LoadingStatusLayout mLoadingStatusLayout;

    public ActivityPresenter presenter;

    /**
     * Shared by loadList, which fills it, and follow-all, which reads its rows. It is created in
     * initWidget, so onViewClicked relies on initWidget having run.
     */
    private MainRandomListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rec_random;
    }

    @Override
    public void initBeforeView() {
        createComponent().injectRecRandomActivity(this);
    }

    @Override
    public void initWidget() {
        mTvTitle.setText("推荐");
        adapter = new MainRandomListAdapter(new ArrayList<>());
        mRcvList.setLayoutManager(new GridLayoutManager(this, 3));
        mRcvList.setAdapter(adapter);
        // The first set loads as soon as the grid is ready.
        loadList();
    }

    /**
     * Each call requests a new set and replaces all current rows, so the follow-all list always
     * matches the latest result shown.
     */
    private void loadList() {
        addDisposable(MsApplication.getAppComponent().getApiService().getRecommendAnchors()
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<RandomListBean>() {
                    @Override
                    public void onNext(RandomListBean bean) {
                        // The loading layout is switched to success before the rows are set, so
                        // the list becomes visible with its data.
                        mLoadingStatusLayout.setSuccess();
                        adapter.setNewData(bean.homeDataDtos);
                    }
                }));
    }

    public void onViewClicked(View view) {
        // Refresh and follow-all are matched by id, and every other id, such as the back view,
        // falls to the default and closes the screen.
        switch (view.getId()) {
            case R.id.tv_refresh:
                loadList();
                break;
            case R.id.tv_follow_all:
                // Only the rows currently held by the adapter are followed, so a refresh before
                // this tap changes who gets followed.
                List<String> ids = new ArrayList<>();
                for (RandomListBean.HomeDataDtosBean item : adapter.getData()) {
                    ids.add(item.customerId);
                }
                ApiService apiService = MsApplication.getAppComponent().getApiService();
                // The ids are joined with commas, for example "12" and "34" become "12,34"; with
                // no rows the joined string is empty.
                addDisposable(apiService.addBatchFollow(TextUtils.join(",", ids))
                        .compose(RxSchedulers.rxSchedulerHelper())
                        .compose(RxSchedulers.handleResult())
                        .subscribeWith(new ApiObserver<Object>() {
                            @Override
                            public void onNext(Object o) {
                                // The screen closes only after the server confirms, so a failed
                                // request leaves it open.
                                ToastUtils.show(getString(R.string.txt_follow_suc));
                                finish();
                            }
                        }));
                break;
            default:
                finish();
                break;
        }
    }
}
