/*
 * Robolectric tests that drive the main screen after a login through AppHost. They cover tab
 * switching, the unread badge and its ring, taps on IM notifications, the two-press exit, forced
 * and optional update dialogs, location upload, the kick after a second login, startup prompts,
 * server alerts, teen mode and logout. Each test prepares the device, logs in with its own phone
 * number, advances the main looper through AppHost.run, and reads state from Robolectric shadows,
 * the app's views and direct HTTP calls to the server the app talks to. The private helpers at the
 * end find views and dialogs by text or class, send IM traffic to the app and fetch server JSON.
 */
package com.melvovia.douyatang.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.service.UpdateService;
import com.melvovia.douyatang.ui.common.WebViewActivity;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.main.activity.WelcomeActivity;
import com.melvovia.douyatang.ui.main.fragment.MainMessageFragment;
import com.melvovia.douyatang.ui.mine.activity.HomeBindPhoneActivity;
import com.melvovia.douyatang.ui.mine.activity.LoginActivity;
import com.melvovia.douyatang.ui.mine.fragment.NewMineFragment;
import com.melvovia.douyatang.ui.msg.activity.NIMConversationActivity;
import com.melvovia.douyatang.ui.msg.nim.msg.GiftAttachment;
import com.melvovia.douyatang.ui.ranking.fragment.RankFragment;
import com.melvovia.douyatang.ui.trend.fragment.TrendFragment;
import com.melvovia.douyatang.widget.dialog.TeenProtectDialog;
import com.melvovia.douyatang.widget.qqdrag.DragIndicatorView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.FileUtils;
import app.util.Md5Helper;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenTest {

    /**
     * Some tests set the amap.* system properties to fix the reported position. Clearing them
     * after every test, whatever its outcome, keeps one test's location out of the next.
     */
    @After
    public void clearLocation() {
        for (String key : new String[]{"amap.province", "amap.city", "amap.longitude", "amap.latitude"}) {
            System.clearProperty(key);
        }
    }

    /**
     * Checks, in order: each bottom tab shows exactly its one fragment, the server's news count
     * appears on the bottom bar, two incoming messages raise the badge and start the ring, and
     * dragging the badge clears all unread. It then checks that notification taps route by session
     * and that the back key needs two close presses to finish.
     */
    @Test
    public void tabsBadgesNotificationsAndBackTwice() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        Activity main = AppHost.login("13800000002", "123456");
        View root = main.getWindow().getDecorView();
        // tabs[i] and fragments[i] are paired by index, so both arrays must keep the same length
        // and order; tapping 排行 must leave only RankFragment visible, and so on.
        String[] tabs = {"排行", "消息", "我的", "动态"};
        Class<?>[] fragments = {RankFragment.class, MainMessageFragment.class, NewMineFragment.class, TrendFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            AppHost.click(root, tabs[i]);
            // main is replaced by the activity AppHost.run returns and that one is used from then
            // on.
            main = AppHost.run(main, 500);
            assertEquals(Collections.singletonList(fragments[i]), shownFragments(main));
        }
        // The count is read straight from the server with the app's own token, so the expected
        // badge text does not come from the app itself. It must be above zero, or the badge check
        // below would prove nothing.
        String news = get("dynamic/news/number", MsApplication.token);
        int newsNumber = JsonParser.parseString(news).getAsJsonObject().getAsJsonObject("data").get("newsNumber").getAsInt();
        assertTrue(newsNumber > 0);
        assertTrue(find(((MainActivity) main).mBottomTable, String.valueOf(newsNumber)).isShown());

        // The ring resource is given a 60000 ms media entry so the shadow media player can prepare
        // it, and the ring stream gets a non-zero volume; with both set, the test expects the
        // ringtone to be playing.
        Uri ring = Uri.parse("android.resource://" + main.getPackageName() + "/" + R.raw.im_msg_ring01);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, ring), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        MsgService msgService = NIMClient.getService(MsgService.class);
        // Taken before the two messages arrive, so with 3 unread already the badge must read 5.
        int unread = msgService.getTotalUnreadCount() + 2;
        incoming("1000009", "1000002", 2);
        main = AppHost.run(main, 500);
        DragIndicatorView badge = find(root, DragIndicatorView.class);
        assertTrue(badge.isShown());
        assertEquals(String.valueOf(unread), badge.getText().toString());
        // ringtone is a private field of MainActivity, so it is read by reflection.
        Field ringtone = MainActivity.class.getDeclaredField("ringtone");
        ringtone.setAccessible(true);
        assertTrue(((Ringtone) ringtone.get(main)).isPlaying());
        // Dragging the badge 200 px away dismisses it; afterwards the badge is hidden and the IM
        // service reports zero unread.
        drag(badge, 200);
        assertFalse(badge.isShown());
        assertEquals(0, msgService.getTotalUnreadCount());

        // Session 10000 leads to the main screen on the message tab, and a user session opens that
        // conversation with its id as sessionId. A tap carrying no messages falls back to the
        // message tab as well.
        Activity shown = openNotification(main, "10000");
        assertEquals(MainActivity.class, shown.getClass());
        assertEquals(Collections.singletonList(MainMessageFragment.class), shownFragments(shown));
        shown = openNotification(shown, "1000009");
        assertEquals(NIMConversationActivity.class, shown.getClass());
        assertEquals("1000009", shown.getIntent().getStringExtra("sessionId"));
        shown = openNotification(shown);
        assertEquals(MainActivity.class, shown.getClass());
        assertEquals(Collections.singletonList(MainMessageFragment.class), shownFragments(shown));

        // The first press only shows the exit toast. After 2100 ms that press no longer counts, so
        // the next press again only warns; the third press follows at once and finishes the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(2100);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /**
     * A forced update cannot be closed with back and offers exit instead of cancel. Confirming
     * with storage granted downloads the file through UpdateService and starts the installer;
     * after that, cancel neither closes the dialog nor finishes the app.
     */
    @Test
    public void forcedUpdateDownloadsAndInstallsAndCannotBeDismissed() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // Writes 300000 zero bytes under oss.root, or tmpdir/oss when it is unset, at the relative
        // path the update URL names, giving the download a known size to compare.
        File apk = new File(System.getProperty("oss.root", new File(System.getProperty("java.io.tmpdir"), "oss").getPath()),
                "app/douyatang-2.0.0.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[300000]);
        String url = AppHost.server.baseUrl() + "oss/app/douyatang-2.0.0.apk";
        // Version name 2.0.0, version code 99, notes, forced = true.
        AppHost.server.setUpdate("2.0.0", 99, url, "1.新增语音房", true);
        Application app = RuntimeEnvironment.getApplication();
        Activity main = AppHost.login("13800000003", "123456");
        Dialog update = dialogWith("更新内容：\n1.新增语音房");
        assertNotNull(update);
        // While the update dialog is up, the location prompt must not be showing.
        assertNull(dialogWith("开启定位权限，才能看到附近的人"));
        update.onBackPressed();
        assertTrue(update.isShowing());
        assertEquals("退出应用", ((TextView) update.findViewById(R.id.tv_cancel)).getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The download is saved as the MD5 of the URL plus .apk in the apk folder. Registering
        // archive info with this package name and version code 99 for that path lets the package
        // manager read the saved file as that build.
        File saved = new File(FileUtils.getApkDir(), Md5Helper.md5(url) + ".apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.versionCode = 99;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(saved.getPath(), archive);
        update.findViewById(R.id.tv_ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Started services are taken in order until UpdateService turns up, skipping any others
        // the app started before.
        Intent service = shadowOf(app).getNextStartedService();
        while (!UpdateService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertEquals(url, service.getStringExtra("url"));
        // The service is created by hand with the captured intent, because the shadow application
        // only records the start and does not run it.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        Intent install = null;
        // Polls at most 250 times, each a 10 ms real sleep for the download thread plus 20 ms of
        // looper time, until an activity start is recorded; that is about 2.5 s of wall time.
        for (int i = 0; i < 250 && install == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.pg_dialog)).getProgress());
        assertEquals(300000, saved.length());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a FileProvider content URI for the saved file together with a read
        // grant.
        assertEquals("content://com.melvovia.douyatang.FileProvider/external_files/apk/" + saved.getName(), install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // After a finished download, cancel leaves the dialog open and the app running.
        update.findViewById(R.id.tv_cancel).performClick();
        assertTrue(update.isShowing());
        assertFalse(main.isFinishing());
    }

    /**
     * With storage denied after confirming, a toast sends the user to settings, and the dialog's
     * exit button then finishes the main activity.
     */
    @Test
    public void forcedUpdateRefusedStorageStillQuits() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        AppHost.server.setUpdate("2.0.0", 99, AppHost.server.baseUrl() + "oss/app/douyatang-2.0.0.apk", "1.新增语音房", true);
        Activity main = AppHost.login("13800000004", "123456");
        Dialog update = dialogWith("更新内容：\n1.新增语音房");
        update.findViewById(R.id.tv_ensure).performClick();
        AppHost.denyPermission(main, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您没有授权该权限，请在设置中打开授权!", ShadowToast.getTextOfLatestToast());
        update.findViewById(R.id.tv_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    /**
     * An optional update can be put off with 下次再说. Granting location and tapping 去开启 on the
     * location prompt sends the amap.* position, and a fresh login from elsewhere makes the app
     * show the kick dialog and go back to login.
     */
    @Test
    public void locationIsUploadedAndALoginElsewhereIsKicked() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // forced = false, so the dialog offers 下次再说 instead of exit.
        AppHost.server.setUpdate("2.0.0", 99, AppHost.server.baseUrl() + "oss/app/x.apk", "1.新增语音房", false);
        System.setProperty("amap.province", "浙江省");
        System.setProperty("amap.city", "杭州市");
        System.setProperty("amap.longitude", "120.16");
        System.setProperty("amap.latitude", "30.28");
        Activity main = AppHost.login("13800000010", "123456");
        AppHost.click(dialogWith("下次再说").getWindow().getDecorView(), "下次再说");
        main = AppHost.run(main, 300);
        assertNull(dialogWith("下次再说"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppHost.click(dialogWith("开启定位权限，才能看到附近的人").getWindow().getDecorView(), "去开启");
        main = AppHost.run(main, 1500);

        // A second login over HTTP, with the MD5 of the password, yields a new token. It is used
        // to read the stored profile and is also the login the app is expected to be kicked by.
        String login = get("customer/login/mobile?mobile=13800000010&password=" + Md5Helper.md5("123456"), null);
        String token = JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        String info = get("customer/v4/customer/customerInfo?customerId=1000010", token);
        // The server is expected to store the city without the final character of the amap.city
        // value.
        assertEquals("杭州", JsonParser.parseString(info).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("baseInfo")
                .get("currentCity").getAsString());

        String kicked = "您的账号已在其他设备登录，请重新登录";
        // The kick arrives asynchronously, so this waits up to 80 rounds of a 150 ms sleep plus
        // 100 ms of looper time.
        for (int i = 0; i < 80 && dialogWith(kicked) == null; i++) {
            Thread.sleep(150);
            main = AppHost.run(main, 100);
        }
        AppHost.click(dialogWith(kicked).getWindow().getDecorView(), "好的");
        assertEquals(LoginActivity.class, AppHost.run(main, 500).getClass());
    }

    /**
     * After login the teen dialog and the home pop-up each show once, and a phone-binding prompt
     * that back cannot close leads to the bind screen. Both pop-ups return only once their stored
     * times are a day old. Server alerts over IM open screens or dialogs and post a notification,
     * teen mode turned on at resume blocks the app, and logout clears the task and the customer
     * id.
     */
    @Test
    public void startupPromptsServerAlertsTeenModeAndForcedLogout() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        AppHost.server.setRemindPhoneBinding(true);
        Activity main = AppHost.login("13800000004", "123456");
        View root = main.getWindow().getDecorView();
        // countShown matches the exact class, so the plain Dialog count is the home pop-up alone,
        // not the teen dialog.
        assertEquals(1, countShown(TeenProtectDialog.class));
        assertEquals(1, countShown(Dialog.class));
        // Waits up to 20 rounds of 500 ms for the binding prompt to appear.
        for (int i = 0; i < 20 && dialogWith("为了账号安全，请绑定手机号") == null; i++) {
            main = AppHost.run(main, 500);
        }
        Dialog bind = dialogWith("为了账号安全，请绑定手机号");
        bind.onBackPressed();
        assertTrue(bind.isShowing());
        AppHost.click(bind.getWindow().getDecorView(), "立即绑定");
        Activity shown = AppHost.run(main, 300);
        assertEquals(HomeBindPhoneActivity.class, shown.getClass());
        assertEquals("13800000004", shown.getIntent().getStringExtra("phone"));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getClass() == Dialog.class) { // the home pop-up shows the server's banner picture
                assertEquals(0xFF4FC3F7, ((BitmapDrawable) find(d.getWindow().getDecorView(), ImageView.class).getDrawable()).getBitmap().getPixel(1, 1));
            }
        }

        AppHost.click(root, "我的");
        main = AppHost.run(main, 1000);
        // The counts cover every dialog shown so far, so unchanged counts mean neither pop-up
        // showed again on return to the tab.
        assertEquals(1, countShown(TeenProtectDialog.class));
        assertEquals(1, countShown(Dialog.class));
        SharedPreferences prefs = main.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // Moves both stored times back by 25 h (90,000,000 ms), so more than a day has passed;
        // switching away and back then shows each pop-up a second time.
        long dayAgo = prefs.getLong("teen_pop_time", 0) - 25 * 3600 * 1000L;
        prefs.edit().putLong("teen_pop_time", dayAgo).putLong("sp_home_pop_time", dayAgo).commit();
        AppHost.click(root, "动态");
        AppHost.click(root, "我的");
        main = AppHost.run(main, 1000);
        assertEquals(2, countShown(TeenProtectDialog.class));
        assertEquals(2, countShown(Dialog.class));

        // the server's alerts come as system notices over IM, which ring
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A type 2 alert names WebViewActivity as clazz and passes the url in params. Tapping 好的
        // opens that screen with the url as an extra, and exactly one notification is posted.
        String url = AppHost.server.baseUrl() + "web/rule.html";
        alert("2", WebViewActivity.class.getName(), "活动通知", "充值送花瓣活动开始了", Collections.singletonMap("url", url));
        main = AppHost.run(main, 300);
        AppHost.click(dialogWith("活动通知").getWindow().getDecorView(), "好的");
        shown = AppHost.run(main, 300);
        assertEquals(WebViewActivity.class, shown.getClass());
        assertEquals(url, shown.getIntent().getStringExtra("url"));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // A type 1 alert with no class or params only shows a dialog with a 好的 button.
        alert("1", null, null, "您的头像审核未通过", null);
        main = AppHost.run(main, 300);
        assertNotNull(find(dialogWith("您的头像审核未通过").getWindow().getDecorView(), "好的"));

        get("juvenile/turnOn?password=1234", MsApplication.token);
        // Teen mode is turned on at the server with password 1234. Replaying onResume makes the
        // app check again and show the blocking dialog, which back cannot close and which has no
        // 我知道了 button.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        main = AppHost.run(main, 1000);
        Dialog blocking = dialogWith("青少年模式已开启，部分功能暂不可用。");
        blocking.onBackPressed();
        assertTrue(blocking.isShowing());
        assertNull(find(blocking.getWindow().getDecorView(), "我知道了"));

        // Logout from the settings screen opens LoginActivity with FLAG_ACTIVITY_CLEAR_TASK and
        // leaves MsApplication.customerId as an empty string.
        main.findViewById(R.id.iv_mine_setting).performClick();
        shown = AppHost.run(main, 500);
        shown.findViewById(R.id.tv_logout).performClick();
        shown = AppHost.run(shown, 500);
        assertEquals(LoginActivity.class, shown.getClass());
        assertTrue((shown.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", MsApplication.customerId);
    }

    /** The tap on the app's IM notification for the given sessions' messages; none gives an empty list. */
    private static Activity openNotification(Activity current, String... sessionIds) {
        // Each session id becomes a P2P custom gift message. The list travels under the
        // com.netease.nim.EXTRA.NOTIFY_CONTENT key to a freshly set-up WelcomeActivity, which gets
        // 2000 ms to route onward.
        ArrayList<IMMessage> messages = new ArrayList<>();
        for (String sessionId : sessionIds) {
            messages.add(MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, "", new GiftAttachment()));
        }
        Intent intent = new Intent(current, WelcomeActivity.class).putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
        return AppHost.run(Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get(), 2000);
    }

    /** The server sends the logged-in user an alert as a system notice (account 10000) over IM. */
    private static void alert(String type, String clazz, String title, String content, Map<String, String> params) {
        // For type 1 alerts the null values are stored as nulls. The message is addressed to the
        // current customer id and sent as if from account 10000.
        Map<String, Object> extension = new HashMap<>();
        extension.put("type", type);
        extension.put("clazz", clazz);
        extension.put("title", title);
        extension.put("content", content);
        extension.put("params", params);
        IMMessage message = MessageBuilder.createTextMessage(MsApplication.customerId, SessionTypeEnum.P2P, content);
        message.setRemoteExtension(extension);
        NIMClient.getService(MsgService.class).sendMessageFrom("10000", message);
    }

    /** Another user's phone sends gift messages to the given account through the IM stand-in. */
    private static void incoming(String from, String to, int count) {
        // Logs in as the sender so the messages leave from that account, then logs back in as the
        // recipient with MsApplication.tokenIm to restore the app's own IM session.
        AuthService auth = NIMClient.getService(AuthService.class);
        auth.login(new LoginInfo(from, "other-phone"));
        for (int i = 0; i < count; i++) {
            NIMClient.getService(MsgService.class).sendMessage(
                    MessageBuilder.createCustomMessage(to, SessionTypeEnum.P2P, "", new GiftAttachment()), false);
        }
        auth.login(new LoginInfo(to, MsApplication.tokenIm));
    }

    /**
     * A down, move and up at (10,10) and then (10+by,10+by), 50 ms apart, all sharing one down
     * time.
     */
    private static void drag(View view, float by) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + by, 10 + by, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + by, 10 + by, 0));
    }

    /**
     * Calls the test server directly, sending the token as x-access-token (no header when null),
     * and returns the body as UTF-8. HttpURLConnection throws on an error status, which fails the
     * test.
     */
    private static String get(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.server.baseUrl() + path).openConnection();
        if (token != null) {
            connection.setRequestProperty("x-access-token", token);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Classes of the fragments currently visible, in fragment-manager order; hidden tabs are left
     * out.
     */
    private static List<Class<?>> shownFragments(Activity activity) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f.getClass());
            }
        }
        return shown;
    }

    /**
     * Counts shown dialogs whose class is exactly type; subclasses do not count.
     */
    private static int countShown(Class<? extends Dialog> type) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d.getClass() == type ? 1 : 0;
        }
        return n;
    }

    /** The newest showing dialog that shows the given text. */
    private static Dialog dialogWith(String text) {
        // Walks from the end so the most recently shown match wins. Dialogs shown and since
        // dismissed are skipped, and null means no match.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && find(dialogs.get(i).getWindow().getDecorView(), text) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Depth-first from view, checking the view itself first. A Class argument matches any instance
     * of it; anything else must equal a TextView's full text. The first match wins, or null if
     * there is none.
     */
    private static View find(View view, Object textOrType) {
        if (textOrType instanceof Class ? ((Class<?>) textOrType).isInstance(view)
                : view instanceof TextView && textOrType.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), textOrType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The Object cast routes to the search above, and cast passes a null result through.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        return type.cast(find(view, (Object) type));
    }
}
