/*
 * Shows the hide settings screen with its title and two switch fields. The click handler closes
 * it, and nothing in this class reads or sets the switches.
 */
package com.melvovia.douyatang.ui.main.activity;

import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.widget.switchbtn.SwitchButton;

/**
 * The group-notice and message-tip switches.
 */
public class HideSettingActivity extends SimpleActivity {
    public SwitchButton mSbtnGroupNotice;
    public SwitchButton mSbtnMsgTip;
    public TextView mTvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hide_setting;
    }

    @Override
    public void initWidget() {
        mTvTitle.setText("隐身设置");
    }

    /**
     * Takes no view, so every view bound to it closes the screen.
     */
    public void onClick() {
        finish();
    }
}
