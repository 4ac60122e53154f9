/*
 * Holds only public view fields and has no logic. The fields stay null until ButterKnife.bind runs
 * on this holder and a header view through TopicDetailHeaderHolder_ViewBinder.
 */
package com.melvovia.douyatang.ui.trend.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The header of a topic's page: cover, title, counts and hot posts.
 */
public class TopicDetailHeaderHolder {
    public ImageView mIvTopicCover;
    public TextView mTvContentCnt;
    public TextView mTvJoinCnt;
    public TextView mTvPreviewNum;
    public RelativeLayout mRlPaperContainer;
    public LinearLayout mLayoutHeaderBottom;
    public ImageView mIvTopicBg;
    public TextView mTvTopicTitle;
    public TextView mTvMoreHot;
    public RecyclerView mRecyclerHotTrend;
}
