/*
 * Tests the message tab end to end against the IM SDK: sendAs logs in as another account and
 * sends, then the app user logs in, sees the recent session with its unread counts, opens the
 * chat, replies, and the other account receives the reply. The IM login is shared by every caller,
 * so the sender logs out before the app logs in, and the final check logs in as the sender again
 * only after a receive observer is registered.
 */
package com.melvovia.douyatang.msg;

import com.melvovia.douyatang.FreshAppRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.msg.activity.NIMConversationActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessageTest {
    /** Another phone, logged in to IM as the given account, sends the message. */
    static void sendAs(String account, IMMessage message) {
        // Logging in switches the one shared IM client to the sender, so a caller must log out
        // again before the app logs in; false sends the message as new rather than as a resend.
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "token"));
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recentSessionsWithUnreadAndTextReachesOtherAccount() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // the phone plays the message ring
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        sendAs("1000002", MessageBuilder.createTextMessage("1000008", SessionTypeEnum.P2P, "你好呀"));
        sendAs("1000002", MessageBuilder.createTextMessage("1000008", SessionTypeEnum.P2P, "在吗"));
        NIMClient.getService(AuthService.class).logout();

        Activity main = AppHost.login("13800000008", "123456");
        AppHost.click(main.getWindow().getDecorView(), "消息");
        main = AppHost.run(main, 1000);
        List<String> texts = AppHost.visibleTexts(main);
        // The tab's unread badge is the text right after the tab label: two messages were sent and
        // none read yet.
        assertEquals("2", texts.get(texts.indexOf("消息") + 1));
        // the other side's nickname and avatar, as the IM holds them from the server
        assertEquals(Arrays.asList("糖糖", "在吗"), texts.subList(texts.indexOf("糖糖"), texts.indexOf("糖糖") + 2));
        // The last visible text is the session row's own unread count, which must also be 2.
        assertEquals("2", texts.get(texts.size() - 1));
        // The avatar is reached through the nickname view's parent, so the row's name and head
        // image must share that parent.
        ImageView head = ((View) AppHost.find(main.getWindow().getDecorView(), "糖糖").getParent()).findViewById(R.id.iv_head);
        Bitmap avatar = ((BitmapDrawable) head.getDrawable()).getBitmap();
        // A single center pixel is compared with a fixed ARGB value; reading real pixels relies on
        // the native graphics mode set on this test.
        assertEquals(0xFFF48FB1, avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));

        AppHost.click(main.getWindow().getDecorView(), "糖糖");
        Activity chat = AppHost.run(main, 1000);
        assertEquals(NIMConversationActivity.class, chat.getClass());
        assertEquals("糖糖", ((NIMConversationActivity) chat).mTvTitle.getText().toString());
        assertTrue(AppHost.visibleTexts(chat).containsAll(Arrays.asList("你好呀", "在吗")));
        ((EditText) chat.findViewById(R.id.edt_message)).setText("我在");
        AppHost.click(chat.getWindow().getDecorView(), "发送");
        chat = AppHost.run(chat, 500);
        assertTrue(AppHost.visibleTexts(chat).contains("我在"));

        // Return finishes the chat; switching to another tab and back makes the message tab
        // reload, so it shows the reply as the latest text.
        chat.findViewById(R.id.iv_return).performClick();
        assertTrue(chat.isFinishing());
        AppHost.click(main.getWindow().getDecorView(), "排行");
        AppHost.click(main.getWindow().getDecorView(), "消息");
        AppHost.run(main, 500);
        texts = AppHost.visibleTexts(main);
        assertTrue(texts.contains("我在"));
        // No visible text equals 2 any more, so both unread counts cleared once the chat was read.
        assertFalse(texts.contains("2"));

        List<IMMessage> received = new ArrayList<>();
        // The observer is registered before the sender logs in, so messages delivered at login are
        // captured; true registers it rather than removing it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);
        NIMClient.getService(AuthService.class).login(new LoginInfo("1000002", "token"));
        AppHost.run(main, 200);
        assertEquals(1, received.size());
        assertEquals("1000008", received.get(0).getSessionId());
        assertEquals("我在", received.get(0).getContent());
    }
}
