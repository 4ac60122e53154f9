/*
 * start packs the call details into the intent, and initWidget reads them back. It fixes the
 * asking and answering ids from the call direction and ends the session at once. submit later
 * reuses those ids with the same call id and session token to send the rating. Both requests are
 * tied to the screen's disposables.
 */
package com.melvovia.douyatang.ui.video.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.ChannelKeyBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.ui.common.TitleActivity;

import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import app.util.DateUtils;
import app.util.RxSchedulers;
import app.util.ToastUtils;
import app.util.image.ImageLoader;

/**
 * Shown after a call of more than a second: ends the session at the server, which settles it, then
 * shows the other side, the end message and the call's length, and sends the stars and words the
 * user gives the call.
 */
public class EvaluateActivity extends TitleActivity {
    /**
     * Filled by the createComponent() injection in initBeforeView, which runs before initWidget
     * uses it.
     */
    public ActivityPresenter presenter;
    private String ask;
    private String answer;

    /**
     * Opens the screen from any context; the fixed title and the end message go in the title and
     * text extras.
     */
    public static void start(Context context, boolean inCall, String targetId, String callId, String sessionToken,
                             String nickName, String headUrl, int overStatus, double pricePerMinute,
                             String overMessage) {
        context.startActivity(new Intent(context, EvaluateActivity.class)
                .putExtra("inCall", inCall).putExtra("targetId", targetId).putExtra("callId", callId)
                .putExtra("sessionToken", sessionToken).putExtra("nickName", nickName).putExtra("headUrl", headUrl)
                .putExtra("pricePerMinute", pricePerMinute).putExtra("title", "通话结束").putExtra("text", overMessage));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        createComponent().injectEvaluateActivity(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        final Intent intent = getIntent();
        final boolean inCall = intent.getBooleanExtra("inCall", false);
        String targetId = intent.getStringExtra("targetId");
        // With inCall true, target "B" and current user "A", ask is B and answer is A; with inCall
        // false the two swap.
        ask = inCall ? targetId : MsApplication.customerId;
        answer = inCall ? MsApplication.customerId : targetId;
        ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra("nickName"));
        ImageLoader.loadCircle(this, intent.getStringExtra("headUrl"), R.drawable.ic_load_none, findViewById(R.id.iv_head));
        // The session is ended as soon as the screen opens; the reply's maxSeconds gives the shown
        // duration, for example 125 seconds passed to formatDuration as 125000 ms.
        addDisposable(presenter.endVideo(ask, answer, intent.getStringExtra("callId"), intent.getStringExtra("sessionToken"))
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<ChannelKeyBean>() {
                    @Override
                    public void onNext(ChannelKeyBean bean) {
                        // The price suffix appears only when inCall is false and the price is
                        // positive; a missing extra reads as 0 and hides it.
                        double price = intent.getDoubleExtra("pricePerMinute", 0);
                        ((TextView) findViewById(R.id.tv_call_time)).setText("通话时长 " + DateUtils.formatDuration(bean.maxSeconds * 1000)
                                + (inCall || price <= 0 ? "" : "，" + getString(R.string.tx_pay_min, DateUtils.formatAmount(price))));
                    }
                }));
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // getRating is truncated, so 3.5 stars is sent as "3"; the words are trimmed and may be
        // empty.
        String score = String.valueOf((int) ((RatingBar) findViewById(R.id.rating_bar)).getRating());
        String words = ((EditText) findViewById(R.id.edt_content)).getText().toString().trim();
        addDisposable(MsApplication.getAppComponent().getApiService()
                .evaluateVideo(ask, answer, score, words, getIntent().getStringExtra("callId"), getIntent().getStringExtra("sessionToken"))
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new ApiObserver<HttpResponse<Object>>(this, true, true) {
                    @Override
                    public void onNext(HttpResponse<Object> response) {
                        ToastUtils.show(response.getMessage());
                        // The server's message is shown either way, but the screen closes only on
                        // code 0 and otherwise stays open to submit again.
                        if (response.getCode() == 0) {
                            finish();
                        }
                    }
                }));
    }
}
