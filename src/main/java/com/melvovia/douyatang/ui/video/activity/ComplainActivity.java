/*
 * A titled screen whose only addition is injection: after the base setup in initBeforeView, the
 * component fills the public presenter field.
 */
package com.melvovia.douyatang.ui.video.activity;

import com.melvovia.douyatang.ui.common.TitleActivity;

import app.network.api.ActivityPresenter;

public class ComplainActivity extends TitleActivity {
    public ActivityPresenter presenter;

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        createComponent().injectComplainActivity(this);
    }
}
