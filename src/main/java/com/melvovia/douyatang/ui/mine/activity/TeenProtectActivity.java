/*
 * Shows the teen protection screen, using the juvenile mode text held by MsApplication as its tip.
 * The open button starts SettingTeenSecretActivity, and the return button closes the screen.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.InitPromptBean;
import com.melvovia.douyatang.ui.base.SimpleActivity;

public class TeenProtectActivity extends SimpleActivity {

    @BindView(R.id.iv_teen)
    public ImageView mIvTeen;
    @BindView(R.id.tv_teen_status)
    public TextView mTvTeenStatus;
    @BindView(R.id.tv_tips)
    public TextView mTvTips;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teen_protect;
    }

    @Override
    public void initWidget() {
        mTvTitle.setText(R.string.teen_protect);
        InitPromptBean.JuvenileModeBean juvenileMode = MsApplication.juvenileMode;
        // juvenileMode can be null; then the tip keeps whatever text the layout gives it.
        if (juvenileMode != null) {
            mTvTips.setText(juvenileMode.setUIText);
        }
    }

    @OnClick({R.id.iv_return, R.id.btn_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.btn_open:
                launchActivity(new Intent(activity, SettingTeenSecretActivity.class));
                break;
            default:
                break;
        }
    }
}
