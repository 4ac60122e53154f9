/*
 * Fetches the verification status on start and again after every submission, then shows either the
 * verified name and ID or the form. Submitting sends the two fields as typed, toasts the server's
 * message and reloads the status. A successful check therefore hides the form without leaving the
 * screen.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.NormalCertify;
import com.melvovia.douyatang.module.bean.NormalCertifyRequest;
import com.melvovia.douyatang.module.bean.RealVerifiedBean;
import com.melvovia.douyatang.ui.common.TitleActivity;

import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import app.util.ToastUtils;

/**
 * Real-name verification: the status from realVerified/home and, until verified, the name and ID
 * number form that realVerified/normalCertify checks.
 */
public class VerifiedActivity extends TitleActivity {
    /**
     * Assigned in initWidget before the click listener or loadStatus can use it.
     */
    private ApiService api;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verified;
    }

    @Override
    public void initWidget() {
        setTitle("实名认证");
        super.initWidget();
        api = MsApplication.getAppComponent().getApiService();
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            NormalCertifyRequest request = new NormalCertifyRequest();
            // Text is sent as typed, untrimmed and unchecked; empty fields are left for the server
            // to answer.
            request.realName = ((EditText) findViewById(R.id.edt_name)).getText().toString();
            request.idCard = ((EditText) findViewById(R.id.edt_id_card)).getText().toString();
            // unwrap is applied with flatMap instead of handleResult, so the observer still gets
            // the whole response and can toast its message.
            addDisposable(api.submitNormalCertify(request)
                    .flatMap(RxSchedulers::unwrap)
                    .compose(RxSchedulers.rxSchedulerHelper())
                    .subscribeWith(new ApiObserver<HttpResponse<NormalCertify>>(this) {
                        @Override
                        public void onNext(HttpResponse<NormalCertify> response) {
                            ToastUtils.show(response.getMessage());
                            // Reloading rather than assuming success lets the server's status
                            // decide whether the form stays.
                            loadStatus();
                        }
                    }));
        });
        // Runs after api is assigned above; calling it earlier would reach a null field.
        loadStatus();
    }

    private void loadStatus() {
        addDisposable(api.getRealVerifiedHome()
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<RealVerifiedBean>(this) {
                    @Override
                    public void onNext(RealVerifiedBean bean) {
                        // Only status 1 counts as verified; any other value, such as 0, shows the
                        // form.
                        boolean verified = bean.status == 1;
                        ((TextView) findViewById(R.id.tv_status)).setText(verified
                                ? "已实名认证：" + bean.realName + " " + bean.idCard : "未实名认证，请填写本人的真实姓名和身份证号码");
                        // Both inputs and the submit button are hidden or shown together.
                        for (int id : new int[]{R.id.edt_name, R.id.edt_id_card, R.id.btn_submit}) {
                            findViewById(id).setVisibility(verified ? View.GONE : View.VISIBLE);
                        }
                    }
                }));
    }
}
