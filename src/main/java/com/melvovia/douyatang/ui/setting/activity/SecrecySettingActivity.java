/*
 * Relabels HideSettingActivity's two switches and keeps both of them mirroring the last
 * SecrecySettingBean the server returned. The first load and every toggle go through send, and
 * each reply replaces shown and redraws both switches without firing the listeners. After a failed
 * toggle, both switches are redrawn from the previous shown, which undoes the tap. If nothing has
 * loaded yet, shown is null and the switches stay as the user left them.
 */
package com.melvovia.douyatang.ui.setting.activity;

import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.SecrecySettingBean;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.main.activity.HideSettingActivity;

import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import io.reactivex.Flowable;

/**
 * 隐私设置, in HideSettingActivity's two switches: hide the gifts I received, and the gifts I gave
 * (my spending), from my profile's gift sections (status 1 hides, 2 shows).
 */
public class SecrecySettingActivity extends HideSettingActivity {
    /**
     * The last state the server returned; it stays null until the first successful reply.
     */
    private SecrecySettingBean shown;

    @Override
    public void initWidget() {
        mTvTitle.setText("隐私设置");
        ((TextView) findViewById(R.id.tv_group_notice)).setText("隐藏收到的礼物");
        ((TextView) findViewById(R.id.tv_msg_tip)).setText("隐藏送出的礼物");
        send(appComponent.getPrivateInfoSetting().compose(RxSchedulers.handleResult()));
        // This endpoint takes no value, so the hide flag is not sent; the state in the reply is
        // what sets the switch.
        mSbtnGroupNotice.setOnCheckedChangeListener((button, hide) ->
                send(appComponent.setReceiveGiftPrivateInfo().compose(RxSchedulers.handleResult())));
        // Sends 1 to hide and 2 to show, so switching it on sends 1.
        mSbtnMsgTip.setOnCheckedChangeListener((button, hide) ->
                send(appComponent.setConsumptionPrivateInfo(hide ? 1 : 2).compose(RxSchedulers.handleResult())));
    }

    private void send(Flowable<SecrecySettingBean> request) {
        addDisposable(request.subscribeWith(new ApiObserver<SecrecySettingBean>(activity, true, false) {
            @Override
            public void onNext(SecrecySettingBean bean) {
                shown = bean;
                show();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                show();
            }
        }));
    }

    private void show() {
        if (shown != null) {
            mSbtnGroupNotice.setCheckedNoEvent(shown.receiveGiftPrivateStatus == 1);
            // The second switch is driven by privateStatus.
            mSbtnMsgTip.setCheckedNoEvent(shown.privateStatus == 1);
        }
    }
}
