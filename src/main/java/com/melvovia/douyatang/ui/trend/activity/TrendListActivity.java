package com.melvovia.douyatang.ui.trend.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.HotDynamicList;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.ui.common.TitleActivity;
import com.melvovia.douyatang.ui.main.adapter.HotTrendHeaderAdapter;
import com.melvovia.douyatang.ui.trend.adapter.TrendAdapter;
import com.melvovia.douyatang.ui.trend.module.TrendListData;

import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import butterknife.ButterKnife;
import io.reactivex.Flowable;

/**
 * A list of posts in the feed's TrendAdapter under a header with hot posts, paged by the id of the
 * last post shown. A row opens the post's comments, as in the feed.
 */
public abstract class TrendListActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    public ApiService api;
    public TextView mTvTitle;
    public SwipeRefreshLayout mSwLayout;
    public RecyclerView mRecyclerTrend;
    public TrendAdapter adapter;
    private HotTrendHeaderAdapter hotAdapter;
    private int lastId;

    public abstract int getHeaderLayoutId();

    /**
     * Binds the header's holder to the inflated header and answers it.
     */
    public abstract Object createHeaderHolder();

    public abstract Flowable<HttpResponse<TrendListData>> loadPage(int beginId);

    public abstract Flowable<HttpResponse<HotDynamicList>> loadHot();

    @Override
    public int getLayoutId() {
        return R.layout.activity_trend_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        api = MsApplication.getAppComponent().getApiService();
        mTvTitle = findViewById(R.id.tv_title);
        ViewGroup header = findViewById(R.id.layout_header);
        getLayoutInflater().inflate(getHeaderLayoutId(), header, true);
        ButterKnife.bind(createHeaderHolder(), header);
        RecyclerView hot = header.findViewById(R.id.recycler_hot_trend);
        hot.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hotAdapter = new HotTrendHeaderAdapter(null);
        hotAdapter.setOnItemClickListener((a, view, position) ->
                TrendDetailActivity.start(this, hotAdapter.getData().get(position).dynamicId, 1));
        hot.setAdapter(hotAdapter);

        mSwLayout = findViewById(R.id.sw_layout);
        mRecyclerTrend = findViewById(R.id.recycler_trend);
        mRecyclerTrend.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrendAdapter(this, null);
        adapter.setOnItemClickListener((a, view, position) ->
                TrendDetailActivity.start(this, adapter.getData().get(position).dynamicId, 1));
        adapter.setOnLoadMoreListener(this, mRecyclerTrend);
        mRecyclerTrend.setAdapter(adapter);
        mSwLayout.setOnRefreshListener(this);
        mSwLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        addDisposable(loadHot()
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<HotDynamicList>() {
                    @Override
                    public void onNext(HotDynamicList hotList) {
                        hotAdapter.setNewData(hotList.dynamicHotList);
                    }
                }));
        lastId = 0;
        onLoadMoreRequested();
    }

    @Override
    public void onLoadMoreRequested() {
        final boolean first = lastId == 0;
        addDisposable(loadPage(lastId)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<TrendListData>() {
                    @Override
                    public void onNext(TrendListData data) {
                        mSwLayout.setRefreshing(false);
                        if (data.dynamics == null || data.dynamics.isEmpty()) {
                            if (first) {
                                adapter.setNewData(null);
                                adapter.setEmptyView(View.inflate(activity, R.layout.layout_list_empty, null));
                            }
                            adapter.loadMoreEnd();
                            return;
                        }
                        lastId = data.dynamics.get(data.dynamics.size() - 1).dynamicId;
                        if (first) {
                            adapter.setNewData(data.dynamics);
                        } else {
                            adapter.addData(data.dynamics);
                        }
                        adapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mSwLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                    }
                }));
    }
}
