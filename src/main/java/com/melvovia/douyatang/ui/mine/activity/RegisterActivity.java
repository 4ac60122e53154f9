/*
 * Supplies the settings PhoneFormActivity asks for, a code type and a password field. On submit it
 * sends the phone, code and hashed password in one request, and the login it gets back goes
 * through LoginActivity's handler before the form closes.
 */
package com.melvovia.douyatang.ui.mine.activity;

import com.melvovia.douyatang.module.bean.LoginBean;
import com.melvovia.douyatang.module.bean.RegisterRequest;
import com.melvovia.douyatang.ui.common.PhoneFormActivity;

import app.network.api.observer.ApiObserver;
import app.util.Md5Helper;

/**
 * Registers a phone number with its SMS code and a password (customer/register); the answer is a
 * login, handled as LoginActivity handles one.
 */
public class RegisterActivity extends PhoneFormActivity {

    @Override
    public String codeType() {
        return "register";
    }

    @Override
    public boolean asksPassword() {
        return true;
    }

    @Override
    public void onSubmit(String phone, String code, String password) {
        RegisterRequest request = new RegisterRequest();
        request.mobile = phone;
        request.code = code;
        // Only the MD5 digest from Md5Helper is sent, never the typed password.
        request.password = Md5Helper.md5(password);
        addDisposable(appComponent.registerCustomer(request).subscribeWith(new ApiObserver<LoginBean>(activity) {
            @Override
            public void onNext(LoginBean bean) {
                // The phone is passed along with the login result; finish follows so that Back
                // does not return to the filled form.
                LoginActivity.onPhoneLogin(RegisterActivity.this, bean, phone);
                finish();
            }
        }));
    }
}
