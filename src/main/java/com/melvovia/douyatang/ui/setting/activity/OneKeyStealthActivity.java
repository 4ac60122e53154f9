/*
 * Reuses HideSettingActivity's two-switch screen. It relabels the switches, fills them from
 * getPrivateInfo and sends each toggle to its own endpoint. Loaded values are applied with
 * setCheckedNoEvent, so filling the screen does not fire the listeners; only a user's flip reaches
 * them. When a request's onError runs, the switch is flipped back without an event, so the screen
 * again shows the value it had before the tap.
 */
package com.melvovia.douyatang.ui.setting.activity;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.PrivateInfoBean;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.main.activity.HideSettingActivity;
import com.melvovia.douyatang.widget.switchbtn.SwitchButton;

import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import io.reactivex.Flowable;

/**
 * 一键隐身, in HideSettingActivity's two switches: keep my name out of everyone's gift notices and
 * recharge notices (privateStatus 1 hides, 2 shows).
 */
public class OneKeyStealthActivity extends HideSettingActivity {

    @Override
    public void initWidget() {
        mTvTitle.setText("一键隐身");
        ((TextView) findViewById(R.id.tv_group_notice)).setText("送礼物时隐身");
        ((TextView) findViewById(R.id.tv_msg_tip)).setText("充值时隐身");
        // The listeners are attached right after this request starts, so the reply usually lands
        // after them; setCheckedNoEvent keeps it from being sent back as a change.
        addDisposable(appComponent.getPrivateInfo()
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<PrivateInfoBean>(activity, true, false) {
                    @Override
                    public void onNext(PrivateInfoBean bean) {
                        mSbtnGroupNotice.setCheckedNoEvent(bean.giftPrivateStatus == 1);
                        mSbtnMsgTip.setCheckedNoEvent(bean.rechargePrivateStatus == 1);
                    }
                }));
        // A checked switch sends 1 and an unchecked one sends 2; for example, turning the gift
        // switch on calls setGiftNotice(1).
        mSbtnGroupNotice.setOnCheckedChangeListener((button, hide) -> send(button, appComponent.setGiftNotice(hide ? 1 : 2)));
        mSbtnMsgTip.setOnCheckedChangeListener((button, hide) -> send(button, appComponent.setRechargeNotice(hide ? 1 : 2)));
    }

    /**
     * A refused change puts the switch back.
     */
    private void send(CompoundButton button, Flowable<HttpResponse<Object>> request) {
        // The success reply carries nothing to show, so onNext is empty and the switch keeps the
        // user's choice.
        addDisposable(request.compose(RxSchedulers.handleResult()).subscribeWith(new ApiObserver<Object>(activity, true, false) {
            @Override
            public void onNext(Object result) {
            }

            @Override
            public void onError(ApiException e) {
                // isChecked is still the value the user just chose, so inverting it restores the
                // value from before the tap.
                super.onError(e);
                ((SwitchButton) button).setCheckedNoEvent(!button.isChecked());
            }
        }));
    }
}
