package com.melvovia.douyatang.ui.base;

import android.os.Bundle;

import com.melvovia.douyatang.app.MsApplication;

import app.util.AppContext;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * An activity without a presenter: initBeforeView runs before the layout is set, initWidget and
 * initAfterView after the views are bound. Back goes through onBackClick.
 */
public abstract class SimpleActivity extends SkinActivity {
    public AppContext appHelper;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initWidget();

    public void initBeforeView() {
    }

    public void initAfterView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appHelper = MsApplication.getSpHelper();
        initBeforeView();
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initWidget();
        initAfterView();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    public void onBackClick() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
