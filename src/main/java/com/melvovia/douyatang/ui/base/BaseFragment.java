package com.melvovia.douyatang.ui.base;

import app.inject.base.MvpView;
import app.inject.base.Presenter;
import app.util.ToastUtils;

/**
 * A fragment with a presenter: initView injects it, and it is attached to this view before
 * initData.
 */
public abstract class BaseFragment<T extends Presenter> extends SimpleFragment implements MvpView {
    public T presenter;

    @Override
    @SuppressWarnings("unchecked")
    void attachPresenter() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
