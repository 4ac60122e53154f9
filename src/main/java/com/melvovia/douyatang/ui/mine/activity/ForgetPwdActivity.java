/*
 * The phone and SMS code form comes from PhoneFormActivity. This subclass names the code type,
 * asks for a new password and submits the reset.
 */
package com.melvovia.douyatang.ui.mine.activity;

import com.melvovia.douyatang.module.bean.ChangePwdBean;
import com.melvovia.douyatang.ui.common.PhoneFormActivity;

import app.network.api.observer.ApiObserver;
import app.util.Md5Helper;
import app.util.ToastUtils;

/**
 * Sets a new password for a phone number with its SMS code (customer/resetPassword).
 */
public class ForgetPwdActivity extends PhoneFormActivity {

    @Override
    public void initWidget() {
        super.initWidget();
        // The shared password field is relabelled for a new password.
        pwdView.setHint("请输入新密码");
    }

    @Override
    public String codeType() {
        // The same value is passed to resetPassword, so the code request and the reset use one
        // type.
        return "resetPassword";
    }

    /**
     * True, so the form shows and passes a password.
     */
    @Override
    public boolean asksPassword() {
        return true;
    }

    @Override
    public void onSubmit(String phone, String code, String password) {
        // The code is sent as an int, so "482913" becomes 482913 and a non-digit code throws
        // NumberFormatException. The password goes as its MD5 hash, not as typed.
        addDisposable(appComponent.resetPassword(phone, Integer.parseInt(code), Md5Helper.md5(password), codeType())
                .subscribeWith(new ApiObserver<ChangePwdBean>(activity) {
                    @Override
                    public void onNext(ChangePwdBean bean) {
                        ToastUtils.show("密码已重置，请用新密码登录");
                        finish();
                    }
                }));
    }
}
