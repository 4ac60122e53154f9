/*
 * Declares what the mine tab's presenter can load (the video fee for a price string, the user data
 * for a customer id, the apply status) and the view methods through which each result, and each
 * failed charge switch request, comes back.
 */
package app.home.contract;

import com.melvovia.douyatang.module.bean.ApplyGoddessBean;
import com.melvovia.douyatang.module.bean.CustomerCenterBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.NewConfessionNumberBean;
import com.melvovia.douyatang.module.bean.NewWatchNumberBean;
import com.melvovia.douyatang.module.bean.VideoFeeBean;
import com.melvovia.douyatang.module.bean.VisitCountBean;

import app.inject.base.MvpView;

/**
 * The "mine" tab and its presenter.
 */
public interface MineContract {

    interface MineView extends MvpView {
        /**
         * A charge switch request failed; tag ("video" or "message") names the switch to put back.
         */
        void onSwitchCallback(String tag);

        void toggleVideoSwitch();

        void showVideoFee(HttpResponse<VideoFeeBean> response);

        void showCustomerInfo(CustomerCenterBean userInfo);

        void showVisitCount(VisitCountBean response);

        void showWatchNumber(NewWatchNumberBean watchNumberBean);

        void showConfessionNumber(NewConfessionNumberBean confessionNumBean);

        void showApplyGoddess(ApplyGoddessBean response);
    }

    interface Presenter extends app.inject.base.Presenter<MineView> {
        /**
         * price is a String, like ActivityPresenter.getVideoFee, whose whole HttpResponse envelope
         * is the type showVideoFee takes.
         */
        void loadVideoFee(String price);

        void loadUserData(String customerId);

        /**
         * Takes no id; ActivityPresenter.getApplyGoddessStatus also sends none and yields the bare
         * ApplyGoddessBean that showApplyGoddess takes.
         */
        void loadApplyStatus();
    }
}
