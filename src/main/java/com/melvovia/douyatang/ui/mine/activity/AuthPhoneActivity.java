package com.melvovia.douyatang.ui.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.melvovia.douyatang.module.bean.CheckPhoneBean;
import com.melvovia.douyatang.ui.common.PhoneFormActivity;

import app.network.api.observer.ApiObserver;
import app.util.ToastUtils;

/**
 * Asks the user, with the server's prompt, to verify the account's phone number with its SMS code
 * (customer/check/checkPhone). After a third-party login (fromLogin) the login would go on from
 * here; that sign-in is an outside service that only has a plain stand-in here, so the screen closes
 * in both cases.
 */
public class AuthPhoneActivity extends PhoneFormActivity {

    public static void start(Context context, String text, boolean fromLogin) {
        context.startActivity(new Intent(context, AuthPhoneActivity.class).putExtra("text", text));
    }

    @Override
    public String codeType() {
        return "check";
    }

    @Override
    public void onSubmit(String phone, String code, String password) {
        addDisposable(appComponent.checkPhone(phone, code).subscribeWith(new ApiObserver<CheckPhoneBean>(activity) {
            @Override
            public void onNext(CheckPhoneBean bean) {
                ToastUtils.show("验证成功");
                finish();
            }
        }));
    }
}
