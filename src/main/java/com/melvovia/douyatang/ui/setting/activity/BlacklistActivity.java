package com.melvovia.douyatang.ui.setting.activity;

import com.melvovia.douyatang.ui.common.TitleActivity;

import app.network.api.ActivityPresenter;

public class BlacklistActivity extends TitleActivity {
    public ActivityPresenter presenter;

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        createComponent().injectBlacklistActivity(this);
    }
}
