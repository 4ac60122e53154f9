/*
 * Shows the gift list layout with a title taken from the "title" extra. Injection runs in
 * initBeforeView, and any handled click closes the screen.
 */
package com.melvovia.douyatang.ui.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;

import app.network.api.ActivityPresenter;

/**
 * The gifts a customer received or sent, titled by the "title" extra.
 */
public class GiftReceiveActivity extends SimpleActivity {
    public TextView mTvTitle;
    public TextView mTvRight;
    public ImageView mIvTitleRight;
    public RecyclerView mRcvGiftList;

    public ActivityPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_list;
    }

    @Override
    public void initBeforeView() {
        createComponent().injectGiftReceiveActivity(this);
    }

    @Override
    public void initWidget() {
        // A missing "title" extra yields null, which TextView shows as empty text.
        mTvTitle.setText(getIntent().getStringExtra("title"));
    }

    /**
     * The view is not checked, so every view wired to this handler closes the screen.
     */
    public void onViewClicked(View view) {
        finish();
    }
}
