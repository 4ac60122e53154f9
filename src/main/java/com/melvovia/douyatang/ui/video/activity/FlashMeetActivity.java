/*
 * initWidget finds the views and builds the VideoStatus from the extras. It hands that status to
 * the presenter, then calls startCall, registerVideoFrameListener and startSession in that order.
 * After that the presenter drives the screen through the VideoCallView callbacks. The return
 * button and onSessionEnd both finish the screen, and onDestroy then stops the timer, releases the
 * frame listener and clears the app-wide suffix.
 */
package com.melvovia.douyatang.ui.video.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.ChannelKeyBean;
import com.melvovia.douyatang.module.bean.CustomerHomeBean;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.bean.GiftChatBean;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.bean.TapeChatBean;
import com.melvovia.douyatang.module.bean.VideoStatus;
import com.melvovia.douyatang.ui.base.BaseActivity;

import app.home.VideoCallPresenterImpl;
import app.home.contract.VideoCallContract;
import app.util.ToastUtils;
import app.util.image.ImageLoader;

/**
 * The flash-meet call screen: VideoCallPresenterImpl starts the matched meeting named by the extras
 * as a paid session and reports the time, tips, the other side's profile and random photos here.
 * Leaving ends the session at the server.
 */
public class FlashMeetActivity extends BaseActivity<VideoCallPresenterImpl> implements VideoCallContract.VideoCallView {
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvContent;
    private ImageView mIvPhoto;

    @Override
    public int getLayoutId() {
        return R.layout.activity_flash_meet;
    }

    @Override
    public void initWidget() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvTime = findViewById(R.id.tv_time);
        mTvContent = findViewById(R.id.tv_content);
        mIvPhoto = findViewById(R.id.iv_photo);
        findViewById(R.id.iv_return).setOnClickListener(v -> {
            // The session check comes first; finish then leads to onDestroy, which stops the
            // timer.
            presenter.checkSession(false);
            finish();
        });
        Intent intent = getIntent();
        VideoStatus status = new VideoStatus();
        // The channel name serves as both the call id and the channel name; startTime is when this
        // screen set up, in epoch milliseconds.
        status.callId = status.channelName = intent.getStringExtra("channelName");
        status.customerId = MsApplication.customerId;
        status.opCustomerId = intent.getStringExtra("targetId");
        status.startTime = System.currentTimeMillis();
        // The status is handed over before any of the call methods below run.
        presenter.setVideoStatus(status);
        presenter.startCall(intent.getStringExtra("targetId"), intent.getStringExtra("channelName"),
                intent.getStringExtra("sessionId"), intent.getStringExtra("meetingId"),
                intent.getStringExtra("name"), intent.getBooleanExtra("isCaller", false));
        presenter.registerVideoFrameListener(this, intent.getStringExtra("targetId"), intent.getStringExtra("channelName"),
                intent.getStringExtra("sessionId"));
        presenter.startSession(intent.getStringExtra("meetingId"));
    }

    @Override
    public void initInject() {
        createComponent().injectFlashMeetActivity(this);
    }

    @Override
    public void onDestroy() {
        // Timer and listener are released before super.onDestroy, and appSuffix is reset to the
        // empty string on every destroy, whatever ended the call.
        presenter.stopTimerSafely();
        presenter.releaseVideoListener();
        MsApplication.appSuffix = "";
        super.onDestroy();
    }

    @Override
    public void updateTimer(int seconds, String time, int balance) {
        mTvTime.setText(time);
    }

    @Override
    public void onSessionEnd() {
        finish();
    }

    @Override
    public void showTip(String callerTip, String calleeTip) {
        ToastUtils.show(callerTip);
    }

    @Override
    public void showWarning() {
        // The warning replaces the content line with the recharge prompt, and nothing here clears
        // it again.
        mTvContent.setText(R.string.tx_to_recharge_1_min);
    }

    @Override
    public void onSendSuccess() {
    }

    @Override
    public void showInit(InitBean initBean) {
    }

    @Override
    public boolean isScreenshotAllowed() {
        return hasWindowFocus();
    }

    @Override
    public void onGiftSuccess(GiftBean giftBean, GiftChatBean giftChatBean) {
        ToastUtils.show(giftBean.giftName);
    }

    @Override
    public void onGiftFailure(int code, String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onTapeResult(boolean success, String text, TapeChatBean tapeChatBean) {
        ToastUtils.show(text);
    }

    @Override
    public void showRandomPhoto(int index, String url) {
        ImageLoader.load(this, url, mIvPhoto);
    }

    @Override
    public void showCustomerHome(CustomerHomeBean customerHome) {
        mTvTitle.setText(customerHome.baseInfo.nickName);
    }

    @Override
    public void showChannel(ChannelKeyBean channelKeyBean) {
    }

    @Override
    public void onStartChannel(ChannelKeyBean channelKeyBean) {
    }
}
