/*
 * Minimal contract a presenter uses to report back to its screen.
 */
package app.inject.base;

/**
 * 抽象View层
 */
public interface MvpView {

    //显示加载
    void showLoading(boolean pullToRefresh);

    void showMessage(String msg);
}
