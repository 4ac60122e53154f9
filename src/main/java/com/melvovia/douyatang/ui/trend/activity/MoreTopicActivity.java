/*
 * Reuses the trend list layout for a topic grid. A 120dp banner is added to the header container,
 * topics fill a two-column grid, and a swipe refresh reloads both. initWidget turns the spinner on
 * and calls onRefresh itself for the first load. Each getTopicList reply feeds both the banner,
 * from bannerList, and the grid, from list, and then stops the spinner.
 */
package com.melvovia.douyatang.ui.trend.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.TopicListBannerBean;
import com.melvovia.douyatang.module.bean.TopicListBean;
import com.melvovia.douyatang.ui.common.TitleActivity;
import com.melvovia.douyatang.ui.main.adapter.RecmendHeaderAdapter;
import com.melvovia.douyatang.widget.convenientbanner.ConvenientBanner;
import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;

import app.network.api.observer.ApiObserver;
import app.trend.binding.holder.TopicListBannerHolder;
import app.util.RxSchedulers;

/**
 * All topics, two to a row under a banner of the busiest ones; a topic opens its page.
 */
public class MoreTopicActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout mSwLayout;
    public ConvenientBanner<TopicListBannerBean.ListBean> mBanner;
    public RecmendHeaderAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trend_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((TextView) findViewById(R.id.tv_title)).setText("热门话题");
        // The banner is created in code and inserted into layout_header as a full-width child.
        mBanner = new ConvenientBanner<>(this, null);
        ((ViewGroup) findViewById(R.id.layout_header)).addView(mBanner, ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(this, 120));
        RecyclerView list = findViewById(R.id.recycler_trend);
        // The 2 puts two topic cells in each row.
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RecmendHeaderAdapter(null);
        // The topic is read at tap time, so after a refresh has replaced the data the tap opens
        // the topic now shown at that position.
        adapter.setOnItemClickListener((a, view, position) -> TopicDetailActivity.start(this, adapter.getData().get(position).topicId));
        list.setAdapter(adapter);
        mSwLayout = findViewById(R.id.sw_layout);
        mSwLayout.setOnRefreshListener(this);
        // Calling setRefreshing(true) does not notify the refresh listener, so onRefresh is called
        // directly to start the first load.
        mSwLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        addDisposable(MsApplication.getAppComponent().getApiService().getTopicList()
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<TopicListBean>() {
                    @Override
                    public void onNext(TopicListBean topics) {
                        // onNext is the only place in this class that turns the spinner off.
                        mSwLayout.setRefreshing(false);
                        // Each refresh replaces the banner pages with this reply's bannerList, and
                        // each page is built with TopicListBannerHolder.
                        mBanner.setPages(TopicListBannerHolder::new, topics.bannerList);
                        adapter.setNewData(topics.list);
                    }
                }));
    }
}
