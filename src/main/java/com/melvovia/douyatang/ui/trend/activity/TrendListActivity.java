/*
 * Subclasses supply the header layout, its holder, loadHot and the page request, and
 * PagedListActivity pages the list through rows, next and open. initWidget inflates the header
 * into layout_header, binds the holder to it and sets up a horizontal hot-post row before the base
 * setup runs. Each onRefresh reloads the hot row alongside the list, and a tap on either list
 * opens the post on its comment tab.
 */
package com.melvovia.douyatang.ui.trend.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.DynamicsEntity;
import com.melvovia.douyatang.module.bean.HotDynamicList;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.ui.common.PagedListActivity;
import com.melvovia.douyatang.ui.main.adapter.HotTrendHeaderAdapter;
import com.melvovia.douyatang.ui.trend.adapter.TrendAdapter;
import com.melvovia.douyatang.ui.trend.module.TrendListData;

import java.util.List;

import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import butterknife.ButterKnife;
import io.reactivex.Flowable;

/**
 * A list of posts in the feed's TrendAdapter under a header with hot posts, paged by the id of the
 * last post shown. A row opens the post's comments, as in the feed.
 */
public abstract class TrendListActivity extends PagedListActivity<TrendListData, DynamicsEntity> {
    /**
     * Taken from the app component in initWidget, so it is null until that has run.
     */
    public ApiService api;
    public TextView mTvTitle;
    private HotTrendHeaderAdapter hotAdapter;

    /**
     * The layout must contain recycler_hot_trend, because initWidget looks it up in the header and
     * sets its layout manager.
     */
    public abstract int getHeaderLayoutId();

    /**
     * Binds the header's holder to the inflated header and answers it.
     */
    public abstract Object createHeaderHolder();

    public abstract Flowable<HttpResponse<HotDynamicList>> loadHot();

    @Override
    public int getLayoutId() {
        return R.layout.activity_trend_list;
    }

    @Override
    public int getRecyclerId() {
        return R.id.recycler_trend;
    }

    @Override
    public void initWidget() {
        api = MsApplication.getAppComponent().getApiService();
        mTvTitle = findViewById(R.id.tv_title);
        ViewGroup header = findViewById(R.id.layout_header);
        // attachToRoot is true, so the header's views become children of layout_header and the
        // lookups below find them.
        getLayoutInflater().inflate(getHeaderLayoutId(), header, true);
        ButterKnife.bind(createHeaderHolder(), header);
        RecyclerView hot = header.findViewById(R.id.recycler_hot_trend);
        hot.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hotAdapter = new HotTrendHeaderAdapter(null);
        // Reads the adapter's current rows at tap time, so it follows each setNewData.
        hotAdapter.setOnItemClickListener((a, view, position) ->
                TrendDetailActivity.start(this, hotAdapter.getData().get(position).dynamicId, TrendDetailActivity.TYPE_DISCUSS));
        hot.setAdapter(hotAdapter);
        // Runs last, once the header, its holder and hotAdapter exist.
        super.initWidget();
    }

    @Override
    public BaseQuickAdapter<DynamicsEntity, BaseViewHolder> createAdapter() {
        return new TrendAdapter(this, null);
    }

    @Override
    public List<DynamicsEntity> rows(TrendListData data) {
        return data.dynamics;
    }

    @Override
    public int next(List<DynamicsEntity> rows) {
        // Rows must not be empty, since get(-1) throws. Posts with ids 90, 85 and 80 make 80 the
        // lastId of the next request.
        return rows.get(rows.size() - 1).dynamicId;
    }

    @Override
    public void open(DynamicsEntity row) {
        TrendDetailActivity.start(this, row.dynamicId, TrendDetailActivity.TYPE_DISCUSS);
    }

    @Override
    public void onRefresh() {
        // handleResult turns the HttpResponse into its HotDynamicList. This request and the list
        // refresh started below run independently and may finish in either order.
        addDisposable(loadHot()
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<HotDynamicList>() {
                    @Override
                    public void onNext(HotDynamicList hotList) {
                        hotAdapter.setNewData(hotList.dynamicHotList);
                    }
                }));
        super.onRefresh();
    }
}
