/*
 * startForResult passes the customer and their current name. The name prefills the editor. On
 * confirm the remark is saved on the server. Only after the save succeeds is the result set and
 * the screen closed, so it stays open if the save fails.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;

import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.MarkResult;
import com.melvovia.douyatang.ui.common.EditTextActivity;

import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;

/**
 * Edits the remark for the customer in the "customerId" extra: saves it on the server and returns
 * it as the "markName" result.
 */
public class MarkNameActivity extends EditTextActivity {

    /**
     * The shown name goes in as "markName", which initialText reads back as the starting text.
     */
    public static void startForResult(Activity activity, String customerId, String displayName, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MarkNameActivity.class)
                .putExtra("customerId", customerId).putExtra("markName", displayName), requestCode);
    }

    @Override
    public String initialText() {
        return getIntent().getStringExtra("markName");
    }

    @Override
    public void onConfirm(String markName) {
        // The remark is saved for the customer passed at start.
        addDisposable(MsApplication.getAppComponent().getApiService()
                .saveRemark(getIntent().getStringExtra("customerId"), markName)
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<MarkResult>() {
                    @Override
                    public void onNext(MarkResult result) {
                        // The result uses the same "markName" key as the input extra.
                        setResult(RESULT_OK, new Intent().putExtra("markName", markName));
                        finish();
                    }
                }));
    }
}
