package com.melvovia.douyatang.ui.video.activity;

import android.content.Context;
import android.content.Intent;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.common.TitleActivity;

import app.network.api.ActivityPresenter;

/**
 * Shown after a call of more than a second: the other side's name as title and the end message.
 */
public class EvaluateActivity extends TitleActivity {
    public ActivityPresenter presenter;

    public static void start(Context context, boolean inCall, String targetId, String callId, String sessionToken,
                             String nickName, String headUrl, int overStatus, double pricePerMinute,
                             String overMessage) {
        context.startActivity(new Intent(context, EvaluateActivity.class)
                .putExtra("title", nickName).putExtra("text", overMessage));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        createComponent().injectEvaluateActivity(this);
    }
}
