/*
 * onCreate runs a fixed order: window flags, layout, view binding, injection, presenter attach,
 * then initWidget, so subclasses see bound views and an attached presenter there. onDestroy
 * detaches the presenter and then unbinds the views.
 */
package com.melvovia.douyatang.ui.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.inject.base.MvpView;
import app.inject.base.Presenter;
import app.util.ToastUtils;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * An activity with a presenter: initInject injects it, then it is attached to this view before
 * initWidget. The content is laid out under a transparent status bar.
 */
public abstract class BaseActivity<T extends Presenter> extends SkinActivity implements MvpView {
    public T presenter;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initWidget();

    public abstract void initInject();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout flags let content draw under the status bar, and the transparent color lets
        // that content show through it.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initInject();
        // A subclass whose initInject leaves presenter null is allowed; attach and detach are then
        // skipped.
        if (presenter != null) {
            presenter.attachView(this);
        }
        initWidget();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        unbinder.unbind();
        super.onDestroy();
    }
}
