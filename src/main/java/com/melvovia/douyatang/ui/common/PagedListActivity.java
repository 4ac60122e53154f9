package com.melvovia.douyatang.ui.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;

import java.util.ArrayList;
import java.util.List;

import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import app.util.ToastUtils;
import io.reactivex.Flowable;

/**
 * A list screen in AccessListActivity's form (activity_access_list): pull to refresh, the next page
 * when the list is scrolled to its end, layout_list_empty (tap to retry) for an empty first page, and
 * a row that shows a user opens their profile (open(row) may do otherwise). The title comes from the
 * "title" extra, else from the activity's label. Subclasses give the adapter, the request for the page
 * after a cursor (0 for the first page), the rows of an answer, and the cursor that follows them; one
 * with its own layout gives the id of its list too.
 */
public abstract class PagedListActivity<B, T> extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    public SwipeRefreshLayout mSwLayout;
    public RecyclerView mRecycler;
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * The cursor after the rows shown: the last row's id for lists by beginId, the page number for
     * lists by page.
     */
    public int cursor;
    private View emptyView;

    public abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    public abstract Flowable<HttpResponse<B>> load(int cursor);

    public abstract List<T> rows(B bean);

    /**
     * The cursor after these rows (the answer to load(cursor)); lists by beginId answer the last
     * row's id.
     */
    public int next(List<T> rows) {
        return cursor + 1;
    }

    /**
     * The user that a row shows, whose profile a tap opens; null opens nothing.
     */
    public String customerId(T row) {
        return null;
    }

    /**
     * A tap on a row: opens the profile of the user that it shows.
     */
    public void open(T row) {
        String customerId = customerId(row);
        if (customerId != null) {
            CustomerInfoActivity.start(activity, customerId, false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_access_list;
    }

    /**
     * The list's id in getLayoutId().
     */
    public int getRecyclerId() {
        return R.id.access_recycler;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mSwLayout = findViewById(R.id.sw_layout);
        mRecycler = findViewById(getRecyclerId());
        mRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = createAdapter();
        adapter.setOnItemClickListener((quickAdapter, view, position) -> open(adapter.getItem(position)));
        adapter.setOnLoadMoreListener(this, mRecycler);
        mRecycler.setAdapter(adapter);
        emptyView = getLayoutInflater().inflate(R.layout.layout_list_empty, (ViewGroup) mRecycler.getParent(), false);
        emptyView.setOnClickListener(v -> onRefresh());
        mSwLayout.setOnRefreshListener(this);
        mSwLayout.setColorSchemeColors(getResources().getColor(R.color.main_red));
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mSwLayout.setRefreshing(true);
        request(0);
    }

    @Override
    public void onLoadMoreRequested() {
        request(cursor);
    }

    /**
     * Drops a row that the user removed; the empty view shows when none is left.
     */
    public void removeRow(int position) {
        adapter.remove(position);
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(emptyView);
        }
    }

    private void request(int from) {
        addDisposable(load(from)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<B>() {
                    @Override
                    public void onNext(B bean) {
                        mSwLayout.setRefreshing(false);
                        List<T> rows = bean == null ? null : rows(bean);
                        if (rows == null) {
                            rows = new ArrayList<>();
                        }
                        cursor = from;
                        if (from == 0) {
                            adapter.setNewData(rows);
                        } else {
                            adapter.addData(rows);
                        }
                        if (rows.isEmpty()) {
                            adapter.loadMoreEnd();
                            adapter.setEmptyView(emptyView);
                        } else {
                            cursor = next(rows);
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        mSwLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        adapter.setEmptyView(emptyView);
                        ToastUtils.showError(e.getDisplayMessage());
                    }
                }));
    }
}
