/*
 * Form screen for a phone number, an SMS code and an optional password. The code button checks the
 * phone and asks the server, through the data manager, to send a code of the subclass's codeType.
 * The submit button checks the phone, the code and, only when asksPassword is true, the password,
 * then passes all three to onSubmit.
 */
package com.melvovia.douyatang.ui.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.GetCodeBean;
import com.melvovia.douyatang.widget.listener.CheckedChangedListenerPwd;

import app.network.api.observer.ApiObserver;
import app.util.DateUtils;
import app.util.ToastUtils;

/**
 * A phone number, the SMS code that tv_get_code has the server send to it (system/sendSmsCode) and,
 * where the screen asks for one, a password; btn_submit hands them to onSubmit. The "text" extra is
 * the prompt above them.
 */
public abstract class PhoneFormActivity extends TitleActivity {
    public EditText phoneView;
    public EditText codeView;
    public EditText pwdView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_form;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TextView prompt = findViewById(R.id.tv_content);
        // TitleActivity's initWidget, called just above, has already filled this view from the
        // "text" extra, so it is hidden when that extra is missing or empty.
        prompt.setVisibility(TextUtils.isEmpty(prompt.getText()) ? View.GONE : View.VISIBLE);
        phoneView = findViewById(R.id.edt_phone_num);
        codeView = findViewById(R.id.edt_code);
        pwdView = findViewById(R.id.edt_print_pwd);
        ((CheckBox) findViewById(R.id.checkbox_pwd)).setOnCheckedChangeListener(new CheckedChangedListenerPwd(pwdView));
        findViewById(R.id.ll_pwd).setVisibility(asksPassword() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_get_code).setOnClickListener(v -> sendCode());
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    /**
     * Re-reads the field through DateUtils.formatPhone on each call, so sendCode and submit always
     * check the current text.
     */
    private String phone() {
        return DateUtils.formatPhone(phoneView.getText().toString());
    }

    private void sendCode() {
        if (!DateUtils.isPhoneNum(phone())) {
            ToastUtils.show(getString(R.string.phone_num_illegal));
            return;
        }
        // The toast appears only for a successful answer; error handling is left to the
        // ApiObserver built with the activity.
        addDisposable(appComponent.sendSmsCode(phone(), codeType()).subscribeWith(new ApiObserver<GetCodeBean>(activity) {
            @Override
            public void onNext(GetCodeBean bean) {
                ToastUtils.show("验证码已发送");
            }
        }));
    }

    private void submit() {
        String code = codeView.getText().toString().trim(), pwd = pwdView.getText().toString();
        if (!DateUtils.isPhoneNum(phone())) {
            ToastUtils.show(getString(R.string.phone_num_illegal));
        } else if (!code.matches("\\d{1,9}")) {
            ToastUtils.show(codeView.getHint().toString());
        } else if (asksPassword() && !DateUtils.isPassword(pwd)) {
            ToastUtils.show(getString(R.string.PWD_point));
        } else {
            // pwd is passed untrimmed, and also when no password is asked, in which case it is the
            // hidden field's text.
            onSubmit(phone(), code, pwd);
        }
    }

    /** The "type" that system/sendSmsCode is told the code is for. */
    public abstract String codeType();

    public boolean asksPassword() {
        return false;
    }

    public abstract void onSubmit(String phone, String code, String password);
}
