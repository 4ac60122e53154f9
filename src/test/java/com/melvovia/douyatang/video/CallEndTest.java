/*
 * Two talked calls in a row from user 1000007 to WOMAN, each hung up from the call screen and
 * followed by the evaluation screen. Each round places the call, reads the invite the peer
 * received, answers it, talks for 5 simulated seconds, hangs up, and then checks the server's call
 * state and the caller's coins before submitting a rating. The second round only works if the
 * first one really ended on the server, and the coin check adds up over the rounds. The rx clock
 * that VideoCallTest installs on login is removed after each test.
 */
package com.melvovia.douyatang.video;

import static com.melvovia.douyatang.video.VideoCallTest.WOMAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.msg.nim.msg.CallAttachment;
import com.melvovia.douyatang.ui.video.activity.EvaluateActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The end of a talked call: the evaluation screen ends the session at the server, which settles it,
 * so that the next call to the same user connects; then the user rates the call.
 */
@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CallEndTest {
    @After
    public void resetClock() {
        // loginWithCamera routes the rx computation scheduler to a static TestScheduler; resetting
        // the plugins keeps that hook from reaching the next test.
        RxJavaPlugins.reset();
    }

    @Test
    public void twoTalkedCallsInARowAreSettledAndRated() {
        Activity main = VideoCallTest.loginWithCamera("13800000007");
        // The starting balance is read once, before both calls, so the check below adds up the
        // charges.
        double coins = AppHost.server.coins("1000007");
        for (int call = 1; call <= 2; call++) {
            Activity live = VideoCallTest.placeCall(main);
            CallAttachment invite = null;
            // Out of everything the peer received, the loop keeps the last call message with
            // isInvite 0, that is the invite for this round's call and not one from the round
            // before.
            for (IMMessage message : VideoCallTest.asPeer(WOMAN, null, null)) {
                if (message.getAttachment() instanceof CallAttachment && ((CallAttachment) message.getAttachment()).isInvite == 0) {
                    invite = (CallAttachment) message.getAttachment();
                }
            }
            // After being answered, the call runs for 5 more simulated seconds, and the server has
            // to show it in the "talk" state before it is hung up.
            live = VideoCallTest.tick(VideoCallTest.answer(live, invite), 5);
            assertEquals("talk", AppHost.server.callState(invite.callId));
            live.findViewById(R.id.iv_video_close).performClick();
            // The close button asks for confirmation; "确定" confirms the hang-up.
            AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            // The evaluation screen fills in the call time once the server's answer arrives, so
            // the wait is for a non-empty tv_call_time and not only for the screen.
            Activity evaluate = VideoCallTest.waitFor(live, shown -> shown instanceof EvaluateActivity
                    && ((TextView) shown.findViewById(R.id.tv_call_time)).length() > 0);
            assertTrue(AppHost.visibleTexts(evaluate).containsAll(java.util.Arrays.asList("小雨", "你已挂断视频通话")));
            assertEquals("over", AppHost.server.callState(invite.callId));
            // Each talked call is expected to cost 60 coins even though only a few seconds are
            // talked: after round 1 the balance is coins - 60, after round 2 coins - 120.
            assertEquals(coins - 60 * call, AppHost.server.coins("1000007"), 0.001);

            ((RatingBar) evaluate.findViewById(R.id.rating_bar)).setRating(4);
            ((EditText) evaluate.findViewById(R.id.edt_content)).setText("聊得很开心");
            evaluate.findViewById(R.id.btn_submit).performClick();
            // Submitting the rating should close the evaluation screen and show the thank-you
            // toast.
            VideoCallTest.waitFor(evaluate, shown -> evaluate.isFinishing());
            assertEquals("评价成功，感谢你的反馈", ShadowToast.getTextOfLatestToast());
        }
    }
}
