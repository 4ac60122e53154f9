package app.home.contract;

import com.melvovia.douyatang.module.bean.HomeListBean;

import app.inject.base.MvpView;

/**
 * The home user grid and its presenter.
 */
public interface HomeListContract {

    interface HomeListView extends MvpView {
        /**
         * Pinning to the top was accepted; the list reloads a second later.
         */
        default void onHomeRequestSuccess() {
        }

        void showLoading();

        void showHomeList(HomeListBean listBean);

        void appendHomeList(HomeListBean listBean);
    }

    interface Presenter extends app.inject.base.Presenter<HomeListView> {
        void loadFirstPage();

        void loadNextPage();
    }
}
