package com.melvovia.douyatang.ui.trend.activity;

import android.content.Context;
import android.content.Intent;

import com.melvovia.douyatang.ui.common.TitleActivity;

/**
 * One topic's page.
 */
public class TopicDetailActivity extends TitleActivity {

    public static void start(Context context, int topicId) {
        context.startActivity(new Intent(context, TopicDetailActivity.class).putExtra("topicId", topicId));
    }
}
