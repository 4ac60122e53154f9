package com.melvovia.douyatang.ui.trend.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.DynamicNewsListBean;
import com.melvovia.douyatang.ui.common.TitleActivity;
import com.melvovia.douyatang.ui.trend.adapter.TrendDetailLikeAdapter;

import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;

/**
 * The news about one's own posts (likes, comments, gifts, listens), newest first and paged by the
 * id of the last one shown; the first page marks them seen. A row opens the post.
 */
public class TrendMsgListActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    public SwipeRefreshLayout mSwLayout;
    public BaseQuickAdapter<DynamicNewsListBean.NewsBean, BaseViewHolder> adapter;
    private int lastId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trend_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((TextView) findViewById(R.id.tv_title)).setText("动态消息");
        RecyclerView list = findViewById(R.id.recycler_trend);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<DynamicNewsListBean.NewsBean, BaseViewHolder>(R.layout.item_trend_detail, null) {
            @Override
            protected void convert(BaseViewHolder helper, DynamicNewsListBean.NewsBean item) {
                TrendDetailLikeAdapter.bindUser(mContext, helper, item.customerInfo, item.createdDate, item.content);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> TrendDetailActivity.start(this, adapter.getData().get(position).dynamicId, 1));
        adapter.setOnLoadMoreListener(this, list);
        list.setAdapter(adapter);
        mSwLayout = findViewById(R.id.sw_layout);
        mSwLayout.setOnRefreshListener(this);
        mSwLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        lastId = 0;
        onLoadMoreRequested();
    }

    @Override
    public void onLoadMoreRequested() {
        final boolean first = lastId == 0;
        addDisposable(MsApplication.getAppComponent().getApiService().getDynamicNewsList(lastId, 20)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<DynamicNewsListBean>() {
                    @Override
                    public void onNext(DynamicNewsListBean news) {
                        mSwLayout.setRefreshing(false);
                        if (news.list == null || news.list.isEmpty()) {
                            if (first) {
                                adapter.setNewData(null);
                                adapter.setEmptyView(View.inflate(activity, R.layout.layout_list_empty, null));
                            }
                            adapter.loadMoreEnd();
                            return;
                        }
                        lastId = news.list.get(news.list.size() - 1).newsId;
                        if (first) {
                            adapter.setNewData(news.list);
                        } else {
                            adapter.addData(news.list);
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
