/*
 * The phone and SMS code form comes from PhoneFormActivity. This subclass prefills the number,
 * binds it to the current customer and, on success, updates the cached bind state and tells the
 * reminder to close.
 */
package com.melvovia.douyatang.ui.mine.activity;

import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.BindMobileBean;
import com.melvovia.douyatang.module.event.DismissHomeBindDialog;
import com.melvovia.douyatang.ui.common.PhoneFormActivity;

import app.network.api.observer.ApiObserver;
import app.util.RxBus;
import app.util.ToastUtils;

/**
 * Binds a phone number to the account with its SMS code (customer/mobileBinding), from the bind
 * reminder; the "phone" extra, when given, is the number to bind. Then the reminder closes.
 */
public class HomeBindPhoneActivity extends PhoneFormActivity {

    @Override
    public void initWidget() {
        super.initWidget();
        // With no "phone" extra, setText(null) leaves the field empty.
        phoneView.setText(getIntent().getStringExtra("phone"));
    }

    @Override
    public String codeType() {
        // Passed to bindMobile as well, so the code request and the bind use one type.
        return "binding";
    }

    @Override
    public void onSubmit(String phone, String code, String password) {
        // Unlike the reset screen, the password and code are passed as entered, with no hashing or
        // parsing.
        addDisposable(appComponent.bindMobile(MsApplication.customerId, phone, codeType(), password, code)
                .subscribeWith(new ApiObserver<BindMobileBean>(activity) {
                    @Override
                    public void onNext(BindMobileBean bean) {
                        // The cached bind state is updated only if it exists, so later checks see
                        // the phone as verified with this number.
                        if (MsApplication.homePhoneBind != null) {
                            MsApplication.homePhoneBind.verifiedPhone = true;
                            MsApplication.homePhoneBind.checkPhone = phone;
                        }
                        // The event goes out over RxBus, so the reminder dialog's listener can
                        // close it.
                        RxBus.getDefault().post(new DismissHomeBindDialog());
                        ToastUtils.show("绑定成功");
                        finish();
                    }
                }));
    }
}
