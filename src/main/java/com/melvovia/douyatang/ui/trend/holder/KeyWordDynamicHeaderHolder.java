package com.melvovia.douyatang.ui.trend.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list header with hot posts.
 */
public class KeyWordDynamicHeaderHolder {
    public TextView mTvMoreHot;
    public RecyclerView mRecyclerHotTrend;
}
