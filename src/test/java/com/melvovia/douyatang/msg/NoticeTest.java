/*
 * Tests system notices: notice sends a text from account 10000 to the user, with a remote
 * extension whose type decides what tapping it does. Type 1 with h5Link opens a web page, type 1
 * without one stays on the list, and type 2 opens the class named in androidClassName, whose
 * customerId from androidParams fills the tool's target field. The opened log tool then sends a
 * command, first with a rejected day count and then an accepted one, and the target account's
 * receipt of the command is checked.
 */
package com.melvovia.douyatang.msg;

import com.melvovia.douyatang.FreshAppRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.common.WebViewActivity;
import com.melvovia.douyatang.ui.msg.activity.NIMSystemNoticeActivity;
import com.melvovia.douyatang.ui.msg.activity.VideoLogActivity;
import com.melvovia.douyatang.ui.msg.nim.msg.SystemLogAttachment;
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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoticeTest {
    /**
     * Every notice goes to account 1000009 through MessageTest.sendAs, which leaves the IM client
     * logged in as 10000 until the logout below.
     */
    private static void notice(String text, Map<String, Object> extension) {
        IMMessage message = MessageBuilder.createTextMessage("1000009", SessionTypeEnum.P2P, text);
        message.setRemoteExtension(extension);
        MessageTest.sendAs("10000", message);
    }

    @Test
    public void noticeOpensNamedScreenAndLogToolSendsItsCommand() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Map<String, Object> web = new HashMap<>();
        web.put("type", "1");
        web.put("h5Link", "http://127.0.0.1/web/rule.html");
        notice("新的活动规则", web);
        Map<String, Object> screen = new HashMap<>();
        screen.put("type", "2");
        screen.put("androidClassName", VideoLogActivity.class.getName());
        screen.put("androidParams", Collections.singletonMap("customerId", "1000003"));
        notice("请查看用户日志", screen);
        // The sender must log out so the app's own login can take the shared IM client.
        NIMClient.getService(AuthService.class).logout();

        Activity main = AppHost.login("13800000009", "123456");
        AppHost.click(main.getWindow().getDecorView(), "消息");
        main = AppHost.run(main, 1000);
        List<String> texts = AppHost.visibleTexts(main);
        // The unread count sits three texts after the notice entry's label and counts only the two
        // notices sent before login.
        assertEquals("2", texts.get(texts.indexOf("系统通知") + 3));
        IMMessage noLink = MessageBuilder.createTextMessage("1000009", SessionTypeEnum.P2P, "活动规则更新中");
        noLink.setRemoteExtension(Collections.singletonMap("type", "1"));
        // This third notice arrives while the app is logged in, through sendMessageFrom, and has a
        // type but no h5Link.
        NIMClient.getService(MsgService.class).sendMessageFrom("10000", noLink);
        AppHost.click(main.getWindow().getDecorView(), "系统通知");
        Activity notices = AppHost.run(main, 1000);
        assertEquals(NIMSystemNoticeActivity.class, notices.getClass());
        texts = AppHost.visibleTexts(notices);
        // Notices are listed in the order they were sent, the web notice above the tool notice.
        assertTrue(texts.indexOf("新的活动规则") < texts.indexOf("请查看用户日志"));

        AppHost.click(notices.getWindow().getDecorView(), "新的活动规则");
        Activity shown = AppHost.run(notices, 300);
        assertEquals(WebViewActivity.class, shown.getClass());
        assertEquals("http://127.0.0.1/web/rule.html", shown.getIntent().getStringExtra("url"));
        AppHost.click(notices.getWindow().getDecorView(), "活动规则更新中");
        // A type 1 notice without a link opens nothing, so run returns the notice list itself.
        assertEquals(notices, AppHost.run(notices, 300));
        AppHost.click(notices.getWindow().getDecorView(), "请查看用户日志");
        Activity tool = AppHost.run(notices, 300);
        assertEquals(VideoLogActivity.class, tool.getClass());
        assertEquals("1000003", ((EditText) tool.findViewById(R.id.edit_target_id)).getText().toString());

        ((EditText) tool.findViewById(R.id.edit_target_id2)).setText("1000009");
        ((EditText) tool.findViewById(R.id.edit_log_day)).setText("99999999999");
        // The day count typed just above has eleven digits, which the tool rejects with a toast; 3
        // is then accepted.
        AppHost.click(tool.getWindow().getDecorView(), "发送");
        AppHost.run(tool, 100);
        assertEquals("请输入正确的天数", ShadowToast.getTextOfLatestToast());
        ((EditText) tool.findViewById(R.id.edit_log_day)).setText("3");
        AppHost.click(tool.getWindow().getDecorView(), "发送");
        AppHost.run(tool, 300);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        List<IMMessage> received = new ArrayList<>();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);
        // The command went to 1000003, the target filled in from the notice; logging in as that
        // account delivers it to the observer registered above.
        NIMClient.getService(AuthService.class).login(new LoginInfo("1000003", "token"));
        AppHost.run(tool, 200);
        assertEquals(1, received.size());
        SystemLogAttachment command = (SystemLogAttachment) received.get(0).getAttachment();
        assertEquals("1", command.type);
        assertEquals("1000009", received.get(0).getRemoteExtension().get("targetId"));
        // logDay arrives as the integer 3 although it was typed as text, so the tool converts it
        // before sending.
        assertEquals(3, received.get(0).getRemoteExtension().get("logDay"));
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }
}
