/*
 * Lists the customers matching the keyword that start puts in the "keyWord" extra. initWidget uses
 * the keyword as the title, sets up a vertical list, and makes a single searchFriendsByKeywords
 * request whose searchFriendsDtos replace the list. A row tap opens CustomerInfoActivity for that
 * row's customerId.
 */
package com.melvovia.douyatang.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.SearchFriendBean;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.main.adapter.SearchResultListAdapter;

import java.util.ArrayList;

import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;

/**
 * The customers found for the "keyWord" extra; a row opens that profile.
 */
public class SearchResultActivity extends SimpleActivity {
    public ImageView mIvReturn;
    public TextView mTvTitle;
    public TextView mTvRight;
    public ImageView mIvTitleRight;
    public RecyclerView mSearchListRecycler;

    /**
     * The keyword travels under "keyWord", the same key initWidget reads back.
     */
    public static void start(Context context, String keyWord) {
        context.startActivity(new Intent(context, SearchResultActivity.class).putExtra("keyWord", keyWord));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initWidget() {
        String keyWord = getIntent().getStringExtra("keyWord");
        // The title shows the raw keyword that was searched.
        mTvTitle.setText(keyWord);
        SearchResultListAdapter adapter = new SearchResultListAdapter(R.layout.item_search_result, new ArrayList<>());
        // Passes the tapped row's customerId, with false as the third argument, to
        // CustomerInfoActivity.start.
        adapter.setOnItemClickListener((a, view, position) ->
                CustomerInfoActivity.start(this, adapter.getItem(position).customerId, false));
        mSearchListRecycler.setLayoutManager(new LinearLayoutManager(this));
        mSearchListRecycler.setAdapter(adapter);
        // Only this one request is made, with 1 and 20 ahead of the keyword, and nothing here asks
        // for further results.
        addDisposable(MsApplication.getAppComponent().getApiService().searchFriendsByKeywords(1, 20, keyWord)
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<SearchFriendBean>() {
                    @Override
                    public void onNext(SearchFriendBean bean) {
                        // setNewData replaces the empty starting list with the results.
                        adapter.setNewData(bean.searchFriendsDtos);
                    }
                }));
    }

    /**
     * Takes no view, so every view bound to it closes the screen.
     */
    public void onViewClicked() {
        finish();
    }
}
