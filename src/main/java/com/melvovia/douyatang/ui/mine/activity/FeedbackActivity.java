/*
 * Takes the trimmed text, refuses an empty one with a toast and otherwise posts it. On success it
 * shows the server's message and closes.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.CustomerFeedbackDto;
import com.melvovia.douyatang.module.bean.FeedBackBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.ui.main.activity.ComplainForMainActivity;
import com.melvovia.douyatang.ui.common.TitleActivity;

import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import app.util.ToastUtils;

/**
 * Feedback of at most 200 characters with a counter, sent to customer/feedback.
 */
public class FeedbackActivity extends TitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        EditText content = findViewById(R.id.edt_content);
        TextView sum = findViewById(R.id.edt_tv_sum);
        // Uses the same counter helper as the complaint screen, with a limit of 200 characters.
        ComplainForMainActivity.showCount(content, sum, 200);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            CustomerFeedbackDto feedback = new CustomerFeedbackDto();
            // Trimming makes whitespace-only input count as empty: "   " becomes "" and gets the
            // prompt.
            feedback.content = content.getText().toString().trim();
            if (TextUtils.isEmpty(feedback.content)) {
                ToastUtils.show("请输入您的意见或建议");
                return;
            }
            // The observer still receives the whole HttpResponse, so its message can be shown.
            addDisposable(MsApplication.getAppComponent().getApiService().submitFeedback(feedback)
                    .flatMap(RxSchedulers::unwrap)
                    .compose(RxSchedulers.rxSchedulerHelper())
                    .subscribeWith(new ApiObserver<HttpResponse<FeedBackBean>>(this) {
                        @Override
                        public void onNext(HttpResponse<FeedBackBean> response) {
                            // The toast text comes from the server, not from this screen.
                            ToastUtils.show(response.getMessage());
                            finish();
                        }
                    }));
        });
    }
}
