/*
 * Reads the trimmed text of the input when the right-hand title action is tapped and sends it as
 * the teen-mode password. A successful reply shows a toast and closes the screen.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.widget.EditText;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.ui.common.EditTextActivity;

import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import app.util.ToastUtils;

/**
 * Sets the teen-mode password, which turns teen mode on.
 */
public class SettingTeenSecretActivity extends EditTextActivity {

    @Override
    public void initWidget() {
        super.initWidget();
        // An empty password goes to the server too, which answers why it is refused.
        EditText edit = findViewById(R.id.edt_search);
        // The click calls onConfirm directly with the trimmed input, so "  1234 " is sent as
        // "1234".
        findViewById(R.id.tv_right).setOnClickListener(v -> onConfirm(edit.getText().toString().trim()));
    }

    @Override
    public void onConfirm(String password) {
        addDisposable(MsApplication.getAppComponent().getApiService().turnOnJuvenileMode(password)
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<Object>(activity) {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.show("青少年模式已开启");
                        finish();
                    }
                }));
    }
}
