/*
 * Shows the visitor history as a paged list with pull-to-refresh and load-more. initWidget wires
 * the adapter, item clicks and an empty view, then starts the first page. Refresh and a tap on the
 * empty view restart from the first page, while reaching the end of the list fetches the next one.
 * Paging is cursor-based: lastId holds the id of the last item received and is sent with a fixed
 * page size of 18. Both requests use the same mapping, scheduling and result-handling chain, and
 * their observers are registered with addDisposable.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.VisitedBean;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;
import com.melvovia.douyatang.ui.mine.adapter.VisitedAdapter;

import app.network.api.observer.ApiObserver;
import app.core.lib.util.ResponseMapper;
import app.util.ToastUtils;
import app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 访问记录
 */
public class AccessListActivity extends SimpleActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.access_recycler)
    public RecyclerView mAccessRecycler;
    @BindView(R.id.sw_layout)
    public SwipeRefreshLayout mSwLayout;
    /**
     * Backing list handed to the adapter at construction; later pages reach the adapter through
     * setNewData and addData instead.
     */
    private List<VisitedBean.DataBean> dataList;
    private VisitedAdapter adapter;
    /**
     * Cursor for the next request; 0 asks for the first page.
     */
    private int lastId = 0;
    /**
     * Shown when the first page fails or returns no usable data; its click listener reloads the
     * first page, so it also serves as a retry button.
     */
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_access_list;
    }

    private void initSwipeRefresh() {
        mSwLayout.setOnRefreshListener(this);
        mSwLayout.setColorSchemeColors(getResources().getColor(R.color.main_red));
        // Starts the spinner before the first load so the initial request shows progress; both
        // first-page callbacks turn it off again.
        mSwLayout.setRefreshing(true);
    }

    /**
     * 加载第一页的数据
     */
    private void loadFirstPage() {
        // Resetting the cursor lets refresh and retry start over instead of continuing after the
        // last loaded item.
        lastId = 0;
        addDisposable(appComponent.getVisitedList(lastId, 18)
                .map(ResponseMapper.mapResponse())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<VisitedBean>() {
                    @Override
                    public void onNext(VisitedBean response) {
                        mSwLayout.setRefreshing(false);
                        // A null response, or any lastPageType other than 2, is treated as no data
                        // and shows the empty view instead of the list.
                        if (response == null || response.lastPageType != 2) {
                            adapter.setEmptyView(emptyView);
                        } else {
                            adapter.setNewData(response.list);
                            if (response.list.size() > 0) {
                                // Example: if the last item of the page has id 57, the next
                                // load-more request becomes getVisitedList(57, 18).
                                lastId = response.list.get(response.list.size() - 1).id;
                            }
                            // Allows the adapter to request further pages once a usable first page
                            // has arrived.
                            adapter.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        mSwLayout.setRefreshing(false);
                        // On failure the empty view appears, and tapping it calls loadFirstPage
                        // again.
                        adapter.setEmptyView(emptyView);
                        ToastUtils.showError(e.getDisplayMessage());
                    }
                }));
    }

    @Override
    public void initWidget() {
        dataList = new ArrayList<>();
        mAccessRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new VisitedAdapter(dataList);
        adapter.setOnLoadMoreListener(this, mAccessRecycler);
        mTvTitle.setText("足迹");
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's current data, so the position matches what
                // is displayed even after pages were appended.
                VisitedBean.DataBean data = (VisitedBean.DataBean) adapter.getData().get(position);
                CustomerInfoActivity.start(activity, data.customerId, false);
            }
        });
        mAccessRecycler.setAdapter(adapter);
        // Inflated against the RecyclerView's parent without attaching, so it gets matching layout
        // params while the adapter decides where to show it.
        emptyView = getLayoutInflater().inflate(R.layout.layout_list_empty, (ViewGroup) mAccessRecycler.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFirstPage();
            }
        });
        initSwipeRefresh();
        loadFirstPage();
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadMoreRequested() {
        addDisposable(appComponent.getVisitedList(lastId, 18)
                .map(ResponseMapper.mapResponse())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<VisitedBean>() {

                    @Override
                    public void onNext(VisitedBean response) {
                        // A null response or a lastPageType other than 2 ends paging, so the
                        // adapter stops asking for more.
                        if (response == null || response.lastPageType != 2) {
                            // 可以显示没有更多
                            adapter.loadMoreEnd();
                        } else {
                            adapter.addData(response.list);
                            // An empty page leaves lastId unchanged, so the next request repeats
                            // the same cursor.
                            if (response.list.size() > 0) {
                                lastId = response.list.get(response.list.size() - 1).id;
                            }
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // lastId is not touched on failure, so the next load-more attempt requests
                        // the same page again.
                        adapter.loadMoreFail();
                        ToastUtils.showError(e.getDisplayMessage());
                    }
                }));
    }

    @OnClick(R.id.iv_return)
    public void onViewClicked() {
        finish();
    }
}
