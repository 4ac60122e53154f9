/*
 * Lifecycle pair: attachView links a screen, detachView releases it.
 */
package app.inject.base;

/**
 * Presenter层与View层保持接口
 */
public interface Presenter<T extends MvpView> {

    void attachView(T mvpView);

    void detachView();
}
