/*
 * View fields for the feed header, filled when ButterKnife binds the holder through
 * TrendListHeaderHolder_ViewBinder, plus one click handler.
 */
package com.melvovia.douyatang.ui.trend.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.trend.activity.MoreTopicActivity;

/**
 * The feed header's hot posts and hot topics; "more topics" opens the topic list.
 */
public class TrendListHeaderHolder {
    public TextView mTvMoreHot;
    public RecyclerView mRecyclerHotTrend;
    public TextView mTvMoreTopic;
    public RecyclerView mRecyclerHotTopic;
    public ImageView mIvArrow;

    /**
     * Acts only on tv_more_topic, starting MoreTopicActivity from the clicked view's context;
     * clicks on any other view are ignored.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_more_topic) {
            view.getContext().startActivity(new Intent(view.getContext(), MoreTopicActivity.class));
        }
    }
}
