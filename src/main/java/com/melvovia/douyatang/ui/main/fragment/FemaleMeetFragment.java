/*
 * Supplies the fragment_female_meet layout and holds fields for its list, swipe-refresh and
 * loading views. initData is empty.
 */
package com.melvovia.douyatang.ui.main.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.widget.LoadingStatusLayout;

/**
 * The flash-meet call list.
 */
public class FemaleMeetFragment extends SimpleFragment {
    public RecyclerView mRcvMeetList;
    public SwipeRefreshLayout mSwpView;
    public LoadingStatusLayout mLoadingLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_female_meet;
    }

    /**
     * Nothing is fetched or attached here, so no data reaches the list from this class.
     */
    @Override
    public void initData() {
    }
}
