/*
 * A titled screen whose only step of its own injects its presenter after the base setup.
 */
package com.melvovia.douyatang.ui.mine.activity;

import com.melvovia.douyatang.ui.common.TitleActivity;

import app.network.api.ActivityPresenter;

public class DelCallActivity extends TitleActivity {
    public ActivityPresenter presenter;

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        createComponent().injectDelCallActivity(this);
    }
}
