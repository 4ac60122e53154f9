package com.melvovia.douyatang.ui.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;

/**
 * The P2P session with the account in the "sessionId" extra, titled with that account.
 */
public class NIMConversationActivity extends SimpleActivity {
    public TextView mTvTitle;

    public static void start(Context context, String sessionId) {
        context.startActivity(new Intent(context, NIMConversationActivity.class).putExtra("sessionId", sessionId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    public void initWidget() {
        mTvTitle.setText(getIntent().getStringExtra("sessionId"));
    }

    public void onViewClicked() {
        finish();
    }
}
