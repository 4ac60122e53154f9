package com.melvovia.douyatang.ui.mine.activity;

import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.common.TitleActivity;

/**
 * Phone binding reached from the bind reminder; shows the number to check when one is given.
 */
public class HomeBindPhoneActivity extends TitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("phone"));
    }
}
