/*
 * Drives the paid 1:1 video call end to end, from both the caller's and the callee's side, plus
 * the beauty settings and a flash meet. Every test logs in through loginWithCamera, which also
 * swaps the rx computation scheduler for the static TestScheduler clock. tick and waitFor then
 * move that clock forward together with the main looper, so the call's timers fire at the right
 * simulated times. The peer's side is played by asPeer, which briefly logs the IM client in as the
 * peer to read the messages sent to it and send a reply. The callee's joins and video changes are
 * fed straight into CallLiveActivity's callbacks, and each step is checked against the server's
 * call state, coin balances and the texts on screen.
 */
package com.melvovia.douyatang.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.nama.ui.BeautyParameterModel;
import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.msg.nim.msg.CallAttachment;
import com.melvovia.douyatang.ui.msg.nim.msg.LiveAttachment;
import com.melvovia.douyatang.ui.video.activity.BeautySettingActivity;
import com.melvovia.douyatang.ui.video.activity.CallLiveActivity;
import com.melvovia.douyatang.ui.video.activity.EvaluateActivity;
import com.melvovia.douyatang.ui.video.activity.FlashMeetActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.db.DbManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The paid 1:1 video call, flash meet and beauty settings. The test plays the peer's phone through the IM stand-in (asPeer) and the
 * video server's report that the peer joined the channel; the call's rx timers run on the main
 * looper's simulated clock.
 */
@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoCallTest {
    /**
     * WOMAN is the account the man calls; answer reports her in the channel with the numeric uid
     * 1000001.
     */
    static final String WOMAN = "1000001";
    /**
     * Set by loginWithCamera and read by tick and waitFor, so those two can only be used after a
     * login in the same test.
     */
    private static TestScheduler clock;

    @After
    public void resetClock() {
        // Removes the scheduler hook installed in loginWithCamera so the TestScheduler does not
        // carry over to other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void callerIsAnsweredAndTheCallEndsWhenCoinsRunOut() {
        Activity main = loginWithCamera("13800000007");
        // With 100 coins at 60 per minute, the caller can pay for less than two minutes, which
        // brings up the low-balance warning as soon as the call is answered.
        AppHost.server.setCoins("1000007", 100);
        Activity call = placeCall(main);
        assertTrue(AppHost.visibleTexts(call).containsAll(Arrays.asList("小雨", "60金币/分钟", "正在呼叫，请稍候…")));
        // The first message the peer receives is the invite (isInvite 0), and its callId is the
        // session the server is tracking.
        CallAttachment invite = (CallAttachment) asPeer(WOMAN, null, null).get(0).getAttachment();
        assertEquals(0, invite.isInvite);
        assertEquals("ring", AppHost.server.callState(invite.callId));

        call = answer(call, invite);
        assertEquals("talk", AppHost.server.callState(invite.callId));
        // Right after the answer, a dialog warns that less than one minute is left.
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足1分钟，请及时充值"));
        call = tick(call, 30);
        // After 30 seconds, the stored video status for this call must include a 60-second limit.
        assertTrue(DbManager.getInstance().getVideoStatusDao().load(invite.callId).updateInfo.contains("\"maxSeconds\":60"));
        // 28 more seconds run the call toward its 60-second limit, and waitFor then lets the end
        // and the move to the evaluation screen finish.
        call = waitFor(tick(call, 28), shown -> shown instanceof EvaluateActivity);
        assertTrue(AppHost.visibleTexts(call).contains("你的余额不足，通话已结束"));
        // The peer is told the call ended because the caller ran out of coins.
        assertEquals("对方余额不足，通话已结束", ((LiveAttachment) last(asPeer(WOMAN, null, null)).getAttachment()).msgText);
    }

    @Test
    public void callerHangsUpOrNobodyAnswers() {
        Activity main = loginWithCamera("13800000007");
        Activity call = placeCall(main);
        // Hanging up while it still rings must send the peer a message with isInvite 1, and the
        // server's state becomes "cancel".
        call.findViewById(R.id.iv_call_hand_up).performClick();
        main = tick(call, 1);
        CallAttachment cancel = (CallAttachment) last(asPeer(WOMAN, null, null)).getAttachment();
        assertEquals(1, cancel.isInvite);
        assertEquals("cancel", AppHost.server.callState(cancel.callId));

        call = placeCall(main);
        // With nobody answering, 61 seconds pass the ringing timeout: the caller sees the
        // no-answer toast, the screen finishes, and the server again shows "cancel".
        call = tick(call, 61);
        assertEquals("对方无人接听", ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
        cancel = (CallAttachment) last(asPeer(WOMAN, null, null)).getAttachment();
        assertEquals("cancel", AppHost.server.callState(cancel.callId));
    }

    @Test
    public void calleeRefusesOrAcceptsAndSwapsViews() {
        // Logged in as the callee this time; invite() makes user 1000007 open a call with the
        // logged-in user and send her the invite over IM.
        Activity main = loginWithCamera("13800000001");
        String refused = invite(main);
        // Two seconds are enough for the incoming call screen to come up over main.
        Activity call = tick(main, 2);
        assertTrue(AppHost.visibleTexts(call).containsAll(Arrays.asList("阿杰", "邀请你视频通话")));
        call.findViewById(R.id.iv_call_refuse).performClick();
        main = tick(call, 1);
        CallAttachment answer = (CallAttachment) last(asPeer("1000007", null, null)).getAttachment();
        // Refusing must send the caller a message with isInvite 2 and set the server's state to
        // "refused".
        assertEquals(2, answer.isInvite);
        assertEquals("refused", AppHost.server.callState(refused));

        String accepted = invite(main);
        CallLiveActivity callee = (CallLiveActivity) tick(main, 2);
        callee.findViewById(R.id.iv_call_accept).performClick();
        tick(callee, 1);
        answer = (CallAttachment) last(asPeer("1000007", null, null)).getAttachment();
        // Accepting must send isInvite 3 with the same callId, and a connecting toast shows until
        // the caller joins.
        assertEquals(3, answer.isInvite);
        assertEquals(accepted, answer.callId);
        assertTrue(ShadowToast.showedToast("正在连接....."));
        // The caller's join is fed in by hand, as uid 1000007, and the server's state must become
        // "talk" after 3 seconds.
        callee.onUserJoined(1000007, 0);
        tick(callee, 3);
        assertEquals("talk", AppHost.server.callState(accepted));
        // Once the caller's video is reported unmuted, clicking the small window swaps the views:
        // the remote SurfaceView goes into the large container and the local view into the small
        // one.
        callee.onUserMuteVideo(1000007, false);
        tick(callee, 2);
        callee.mFlSmallContainer.performClick();
        assertTrue(callee.mFlLagerContainer.getChildAt(0) instanceof SurfaceView);
        assertEquals(callee.mLocalVideoView, callee.mFlSmallContainer.getChildAt(0));
    }

    @Test
    public void inCallControlsFollowGiftsAndPaidText() {
        Activity main = loginWithCamera("13800000008");
        CallLiveActivity call = (CallLiveActivity) placeCall(main);
        answer(call, (CallAttachment) asPeer(WOMAN, null, null).get(0).getAttachment());
        // The camera, switch and microphone buttons are each given a second so their toasts and
        // effects settle before the next click.
        call.findViewById(R.id.iv_bt_video).performClick();
        assertEquals("已开启摄像头", ShadowToast.getTextOfLatestToast());
        tick(call, 1);
        call.findViewById(R.id.iv_bt_switch_cam).performClick();
        tick(call, 1);
        call.findViewById(R.id.iv_bt_audio).performClick();
        assertEquals("已关闭麦克风", ShadowToast.getTextOfLatestToast());
        tick(call, 1);
        call.findViewById(R.id.tv_focus).performClick();
        // Clicking follow on the call screen must make the follow-success view show once the
        // server answers.
        waitFor(call, shown -> call.mTvFocusSuccess.isShown());

        double coins = AppHost.server.coins("1000008");
        call.findViewById(R.id.iv_bt_gift).performClick();
        tick(call, 1);
        View gifts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.click(gifts, "玫瑰");
        AppHost.click(gifts, "赠送");
        // A 10-coin rose must show its line in the call and lower the server balance by exactly
        // 10.
        waitFor(call, shown -> AppHost.visibleTexts(call).contains("你送给小雨一个玫瑰，花费10花瓣"));
        assertEquals(coins - 10, AppHost.server.coins("1000008"), 0.001);
        call.findViewById(R.id.iv_bt_im).performClick();
        ((EditText) ShadowDialog.getLatestDialog().getCurrentFocus()).setText("你好微信");
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送");
        // The sent text comes back masked as "你好***", and it costs 5 coins more: 15 in total since
        // the balance was read.
        waitFor(call, shown -> AppHost.visibleTexts(call).contains("你好***"));
        assertEquals(coins - 15, AppHost.server.coins("1000008"), 0.001);
        List<IMMessage> got = asPeer(WOMAN, null, null);
        // The peer receives the gift with msgType "2" as the second-last message and the masked
        // text as the last one.
        assertEquals("2", ((LiveAttachment) got.get(got.size() - 2).getAttachment()).msgType);
        assertEquals("你好***", ((LiveAttachment) last(got).getAttachment()).msgText);

        Map<String, Object> gift = new HashMap<>();
        gift.put("name", "香水");
        gift.put("id", "3");
        gift.put("price", "52");
        gift.put("image", "");
        gift.put("amt", "36");
        // The gift comes from the peer: the LiveAttachment has msgType "2", and the gift's fields
        // travel in the remote extension map.
        asPeer(WOMAN, new LiveAttachment("2", ""), gift);
        tick(call, 1);
        assertTrue(AppHost.visibleTexts(call).contains("小雨送给你一个香水，你获得36花瓣"));
        // a sender that leaves out the amount: the amount is worked out from the price
        gift.remove("amt");
        gift.put("name", "表白");
        gift.put("id", "4");
        asPeer(WOMAN, new LiveAttachment("2", ""), gift);
        tick(call, 1);
        assertTrue(AppHost.visibleTexts(call).contains("小雨送给你一个表白，你获得36花瓣"));
    }

    @Test
    public void reportWithScreenshotAndModerationEndsTheCall() {
        Activity main = loginWithCamera("13800000007");
        CallLiveActivity call = (CallLiveActivity) placeCall(main);
        CallAttachment invite = (CallAttachment) asPeer(WOMAN, null, null).get(0).getAttachment();
        answer(call, invite);
        call.findViewById(R.id.iv_video_report).performClick();
        // The first report, once confirmed, must show the success toast; a second click during the
        // same call only says it was already reported.
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(call, shown -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        tick(call, 1);
        call.findViewById(R.id.iv_video_report).performClick();
        assertEquals("你已经举报过了", ShadowToast.getTextOfLatestToast());

        // Once the server flags an image for this call, running 6 seconds must end it: the
        // evaluation screen shows the moderation notice, the server state is "over", and the
        // peer's last call message has isInvite 4.
        AppHost.server.flagImage(invite.callId);
        Activity evaluate = waitFor(tick(call, 6), shown -> shown instanceof EvaluateActivity);
        assertEquals("over", AppHost.server.callState(invite.callId));
        assertTrue(AppHost.visibleTexts(evaluate).contains("检测到违规内容，通话已结束"));
        assertEquals(4, ((CallAttachment) last(asPeer(WOMAN, null, null)).getAttachment()).isInvite);
    }

    @Test
    public void beautySettingsChangeTheRendererAndAreKeptForTheNextCall() {
        MainActivity main = (MainActivity) loginWithCamera("13800000007");
        // Table 3 of the bottom bar is where the "美颜设置" entry is clicked.
        main.mBottomTable.selectedTable(3);
        tick(main, 2);
        AppHost.click(main.getWindow().getDecorView(), "美颜设置");
        BeautySettingActivity beauty = (BeautySettingActivity) tick(main, 1);
        // The sliders are collected depth first in the order they sit in the view tree, so the
        // positions used below depend on the layout of the beauty control.
        List<SeekBar> sliders = sliders(beauty.mBeautyControlView, new ArrayList<>());
        sliders.get(1).setProgress(80);
        // Slider 1 at progress 80 gives a filter level of 0.8, and reset brings it back to 0.
        assertEquals(0.8f, BeautyParameterModel.getLocalParams().filterLevel, 0.001f);
        beauty.mTvReset.performClick();
        assertEquals(0f, BeautyParameterModel.getLocalParams().filterLevel, 0.001f);
        // Slider 0 set to 3 and slider 3 set to 50 are what the next call's beauty control must
        // start with: filter position 3 and a make level of 0.5.
        sliders.get(0).setProgress(3);
        sliders.get(3).setProgress(50);
        tick(beauty, 1);
        // Leaving through the back button finishes the settings screen, and the next call is
        // placed from whatever screen is shown then.
        beauty.mTvBack.performClick();
        Activity shown = tick(beauty, 1);
        assertTrue(beauty.isFinishing());

        CallLiveActivity call = (CallLiveActivity) placeCall(shown);
        assertEquals(3, call.mFaceunityControl.beautyControlView.mFilterPositionSelect);
        assertEquals(0.5f, call.mFaceunityControl.getMakeLevel(), 0.001f);
        assertEquals(3, sliders(call.mFaceunityControl, new ArrayList<>()).get(0).getProgress());
    }

    @Test
    public void flashMeetRunsAPaidSessionUntilLeft() {
        Activity main = loginWithCamera("13800000007");
        AppHost.server.setCoins("1000007", 100);
        // The flash meet is started directly with its extras; its channelName, "M1-flash", is also
        // the id the server tracks the session under.
        main.startActivity(new Intent(main, FlashMeetActivity.class).putExtra("targetId", WOMAN).putExtra("channelName", "M1-flash")
                .putExtra("sessionId", "").putExtra("meetingId", "M1").putExtra("name", "M1").putExtra("isCaller", true));
        Activity meet = waitFor(tick(main, 2), shown -> AppHost.visibleTexts(shown).contains("小雨"));
        assertEquals("talk", AppHost.server.callState("M1-flash"));
        // Starting the meet takes 60 of the caller's 100 coins at once, leaving 40 and bringing up
        // the low-balance notice.
        assertEquals(40, AppHost.server.coins("1000007"), 0.001);
        assertTrue(AppHost.visibleTexts(meet).contains("余额不足1分钟，请及时充值"));
        meet = tick(meet, 5);
        // After 5 simulated seconds the timer is allowed anywhere from 00:04 to 00:07, to allow
        // for when it started counting.
        assertTrue(((TextView) meet.findViewById(R.id.tv_time)).getText().toString().matches("00:0[4-7]"));
        // Leaving the meet through the return button must make the server's state for it "over".
        meet.findViewById(R.id.iv_return).performClick();
        waitFor(meet, shown -> "over".equals(AppHost.server.callState("M1-flash")));
    }

    /**
     * Walks the view tree depth first and adds each SeekBar to found in tree order; found is
     * returned so calls can start with an empty list.
     */
    private static List<SeekBar> sliders(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sliders(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    static Activity loginWithCamera(String phone) {
        try {
            // The IOException from preparing the device is rethrown unchecked so that the test
            // helpers don't have to declare it.
            AppHost.prepareDevice(Collections.emptyMap());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Every media source reports one hour (3,600,000 ms), so any sound the call plays can
        // start without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        Activity main = AppHost.login(phone, "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The IM client connects on its own after the login; the loop runs the app in 100 ms
        // steps, up to 50 times (5 simulated seconds), until its status is LOGINED.
        for (int i = 0; i < 50 && NIMClient.getStatus() != StatusCode.LOGINED; i++) {
            main = AppHost.run(main, 100);
        }
        // A fresh TestScheduler replaces the computation scheduler, so rx timers only move when
        // tick or waitFor advance it.
        clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        return main;
    }

    /** From the woman's profile, the video call button. */
    static Activity placeCall(Activity main) {
        CustomerInfoActivity.start(main, WOMAN, false);
        // The profile is given 2 seconds to load before its video call button is clicked; waitFor
        // then waits for the call screen, and 300 ms more let it settle.
        Activity profile = tick(main, 2);
        profile.findViewById(R.id.ll_chat_video).performClick();
        return AppHost.run(waitFor(profile, shown -> shown instanceof CallLiveActivity), 300);
    }

    /** The woman accepts over IM and the video server reports her in the channel. */
    static Activity answer(Activity call, CallAttachment invite) {
        // The acceptance is a CallAttachment with isInvite 3, built from the invite's channel,
        // key, token and callId and addressed to the signed-in user.
        asPeer(WOMAN, new CallAttachment(invite.channelName, MsApplication.customerId, invite.channelKey, invite.sessionToken,
                invite.callId, 3, 1, 1), null);
        CallLiveActivity screen = (CallLiveActivity) tick(call, 1);
        // The callee's join is reported right after the accept is delivered; the call counts as
        // connected once the call time text shows, and 2 more seconds follow.
        screen.onUserJoined(1000001, 0);
        return tick(waitFor(screen, shown -> screen.mTvCallTime.getText().length() > 0), 2);
    }

    /** The man 1000007 asks the backend for a call with the signed-in woman and invites her over IM. */
    private static String invite(Activity main) {
        // The call is opened on the server first, so that the invite carries the channel, key,
        // token and session number the server handed out.
        Map<String, Object> c = AppHost.server.openCall("1000007", WOMAN);
        asPeer("1000007", new CallAttachment((String) c.get("agoraChannel"), WOMAN, (String) c.get("agoraChannelKey"),
                (String) c.get("sessionToken"), (String) c.get("sessionNo"), 0, 1, 1), null);
        // The session number is the callId the server's call state is checked under.
        return (String) c.get("sessionNo");
    }

    /** Runs the app for the given seconds, the rx timers on the same simulated clock as the main looper. */
    static Activity tick(Activity current, int seconds) {
        // Each step moves the rx clock 200 ms and the looper 180 + 20 ms, so the two stay
        // together: tick(call, 30) is 150 steps and 30 seconds on both clocks.
        for (int i = 0; i < seconds * 5; i++) {
            clock.advanceTimeBy(200, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(180));
            // The app is run after each step and the shown activity is kept, so a screen change in
            // the middle of a tick is followed.
            current = AppHost.run(current, 20);
        }
        return current;
    }

    /** Runs the app in small steps until the backend's answers have made the shown screen meet the condition. */
    static Activity waitFor(Activity current, Predicate<Activity> condition) {
        // At most 300 steps of 20 ms, that is 6 simulated seconds; the assertion after the loop
        // fails the test if the condition still isn't met by then.
        for (int i = 0; i < 300 && !condition.test(current); i++) {
            clock.advanceTimeBy(20, TimeUnit.MILLISECONDS);
            current = AppHost.run(current, 20);
        }
        assertTrue(condition.test(current));
        return current;
    }

    private static IMMessage last(List<IMMessage> messages) {
        // Expects a non-empty list; callers use it for the newest message the peer received.
        return messages.get(messages.size() - 1);
    }

    /** Plays the peer in the IM stand-in: logs in as the peer, takes what was sent to it, sends the reply, logs back in. */
    static List<IMMessage> asPeer(String peer, MsgAttachment reply, Map<String, Object> extension) {
        AuthService auth = NIMClient.getService(AuthService.class);
        // The own account is read before the login as the peer, so the reply can be addressed to
        // it and the login can be switched back afterwards.
        String me = auth.getAccount();
        List<IMMessage> got = new ArrayList<>();
        Observer<List<IMMessage>> observer = got::addAll;
        // The observer is registered before the switch to the peer, so the messages delivered to
        // the peer on login end up in got.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, true);
        auth.login(new LoginInfo(peer, "peer"));
        // Idling the main looper lets the login and the delivery of waiting messages finish before
        // the reply is sent.
        shadowOf(Looper.getMainLooper()).idle();
        if (reply != null) {
            // The reply is a custom P2P message to the own account, and the extension map travels
            // as its remote extension.
            IMMessage message = MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, "", reply);
            message.setRemoteExtension(extension);
            NIMClient.getService(MsgService.class).sendMessage(message, false);
        }
        // The observer is removed before logging back in, so messages for the own account don't
        // end up in the peer's list.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, false);
        auth.login(new LoginInfo(me, MsApplication.tokenIm));
        return got;
    }
}
