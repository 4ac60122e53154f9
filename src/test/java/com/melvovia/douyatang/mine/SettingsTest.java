/*
 * Tests the settings screen opened from the mine tab, along with the screens it leads to. The
 * switches are checked against the backend, shared preferences and the NIM friend service. Other
 * tests cover cache and call-log clearing, the permission request, the location update, the list
 * screens that remove rows, and privacy and stealth options hiding the account. The last test
 * covers the about screen's update check and download. `backend` and `token` send raw HTTP
 * requests to the test server with the app's token header. Every mine test uses them to seed data
 * and to read back state without going through the UI.
 */
package com.melvovia.douyatang.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.DeleteCallLogEvent;
import com.melvovia.douyatang.ui.main.activity.HideSettingActivity;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.setting.activity.AboutActivity;
import com.melvovia.douyatang.ui.setting.activity.SettingActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import app.util.FileUtils;
import app.util.Md5Helper;
import app.util.RxBus;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {

    /** The signed-in user's request to the backend, as the app sends it. */
    static String backend(String path) throws Exception {
        // Uses the token the app stored at login, so it only works after the app has signed in.
        return backend(path, MsApplication.token);
    }

    static String backend(String path, String token) throws Exception {
        // `HttpURLConnection` defaults to GET. An HTTP error status makes `getInputStream` throw
        // an `IOException`, which fails the caller.
        HttpURLConnection http = (HttpURLConnection) new URL(AppHost.server.baseUrl() + path).openConnection();
        http.setRequestProperty("x-access-token", token);
        try (InputStream in = http.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The `\A` delimiter makes the whole body one token. An empty body makes `next()`
            // throw `NoSuchElementException`.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** The token of a login at the backend with 123456, the app left out. */
    static String token(String phone) throws Exception {
        // Logs in with an empty token and uses the same greedy regex to keep only the returned
        // token.
        return backend("customer/login/mobile?mobile=" + phone + "&password=" + Md5Helper.md5("123456"), "")
                .replaceAll(".*\"token\":\"(\\w+)\".*", "$1");
    }

    private static void tap(Activity activity, int id) {
        // Idling first lets earlier work, such as a dialog closing, finish before the click lands.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static void confirm() {
        // Confirms the most recently shown dialog by its "确定" button.
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    @Test
    public void switchesAndEntries() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = MineTabTest.mineTab("13800000007");
        main.findViewById(R.id.iv_mine_setting).performClick();
        SettingActivity settings = (SettingActivity) AppHost.run(main, 800);

        // The group-notice switch starts off. Turning it on shows "已开启" and sets
        // `harassSwitchStatus` to "1" at the backend.
        assertFalse(settings.mSbtnGroupNotice.isChecked());
        settings.mSbtnGroupNotice.performClick();
        AppHost.run(settings, 800);
        assertEquals("已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(backend("customer/v2/customer/center").contains("\"harassSwitchStatus\":\"1\""));
        settings.mSbtnEmojiSearch.performClick();
        // The stored preference is false even though the read default is true, so the switch must
        // have written the key.
        assertFalse(MsApplication.getSpHelper().getBoolean("emoji_search", true));
        settings.mSbtnBillNotice.performClick();
        // The bill-notice switch turns off message notification for account 10001 in the NIM
        // friend service.
        assertFalse(NIMClient.getService(FriendService.class).isNeedMessageNotify("10001"));

        File junk = new File(FileUtils.getCacheDirPath(), "junk");
        // Makes sure the cache directory holds a file, so emptying it can be observed. The file is
        // gone right after the confirm, with no extra waiting.
        assertTrue(junk.createNewFile());
        tap(settings, R.id.rl_clear_cache);
        confirm();
        assertFalse(junk.exists());

        // A one-element array lets the subscriber lambda record that the call-log delete event was
        // posted on the RxBus.
        boolean[] deleted = {false};
        RxBus.getInstance().toFlowable(DeleteCallLogEvent.class).subscribe(e -> deleted[0] = true);
        tap(settings, R.id.rl_clear_call);
        confirm();
        AppHost.run(settings, 800);
        assertTrue(deleted[0]);

        tap(settings, R.id.rl_open_permission);
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去开启");
        // Robolectric records a runtime permission request as a started activity that carries the
        // requested names in this extra.
        String[] asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)));

        // The location step reads these properties. The update turns "杭州市" into "杭州" in both the
        // toast and the backend's `currentCity`.
        System.setProperty("amap.province", "浙江省");
        System.setProperty("amap.city", "杭州市");
        System.setProperty("amap.longitude", "120.15");
        System.setProperty("amap.latitude", "30.28");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        tap(settings, R.id.rl_location);
        AppHost.run(settings, 1500);
        assertEquals("地址更新成功: 杭州", ShadowToast.getTextOfLatestToast());
        assertTrue(backend("customer/v2/customer/center").contains("\"currentCity\":\"杭州\""));

        String[][] entries = {{"黑名单", "BlacklistActivity"}, {"一键隐身", "OneKeyStealthActivity"}, {"备注列表", "MarkListActivity"},
                {"隐私设置", "SecrecySettingActivity"}, {"关于我们", "AboutActivity"}};
        for (String[] entry : entries) {
            android.view.View view = AppHost.find(settings.getWindow().getDecorView(), entry[0]);
            while (!view.isClickable()) {
                view = (android.view.View) view.getParent();
            }
            assertEquals(entry[0], entry[1], MineTabTest.opens(view).replace(" null", ""));
        }
        // the ids that onViewClicked's @OnClick names by number
        assertArrayEquals(new int[]{2131297045, 2131297567, 2131297573, 2131297605, 2131297606, 2131297582, 2131297584, 2131297583,
                        2131297603, 2131297566, 2131297590, 2131297628, 2131297607, 2131298366, 2131297619, 2131297158, 2131297615,
                        2131297600, 2131297599},
                new int[]{R.id.iv_return, R.id.rl_accept_notify, R.id.rl_black_list, R.id.rl_open_notification, R.id.rl_open_permission,
                        R.id.rl_clear_cache, R.id.rl_clear_chated, R.id.rl_clear_call, R.id.rl_one_step_gone, R.id.rl_about_hk,
                        R.id.rl_group_im, R.id.rl_switch_emoji, R.id.rl_order, R.id.tv_logout, R.id.rl_secrecy_setting, R.id.layout_pay,
                        R.id.rl_reset_app, R.id.rl_mark_list, R.id.rl_location});
    }

    @Test
    public void blacklistAndRemarksRemoveTheirRows() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = MineTabTest.mineTab("13800000003");
        // Blocks 1000008 and gives 1000009 a remark before settings opens, so each list screen has
        // exactly one row.
        backend("customer/addBlackList?targetCustomerId=1000008");
        backend("remark/save?markCustomerId=1000009&remark=" + URLEncoder.encode("老朋友", "UTF-8"));
        main.findViewById(R.id.iv_mine_setting).performClick();
        Activity settings = AppHost.run(main, 800);
        // Each row holds the entry label, the text expected in the list, the label of the remove
        // button and the backend path that lists the same data.
        String[][] lists = {{"黑名单", "大伟", "移除", "customer/findMyBlackList"}, {"备注列表", "老朋友", "删除", "remark/list"}};
        for (String[] list : lists) {
            AppHost.click(settings.getWindow().getDecorView(), list[0]);
            Activity screen = AppHost.run(settings, 1000);
            assertTrue(AppHost.visibleTexts(screen).contains(list[1]));
            // The remark list's first row opens 1000009 and the blacklist's first row opens
            // 1000008. The backend path decides which one is expected.
            assertEquals(list[3].startsWith("remark") ? "1000009" : "1000008", MineScreensTest.firstRowOpens(screen));
            AppHost.click(screen.getWindow().getDecorView(), list[2]);
            AppHost.run(screen, 800);
            // After the row is removed, the screen shows its empty-state text and the backend list
            // is empty.
            assertTrue(AppHost.visibleTexts(screen).contains("暂无数据"));
            assertTrue(backend(list[3]).contains("\"list\":[]"));
            screen.finish();
        }
    }

    @Test
    public void privacyHidesMyProfileGiftsAndStealthMyNameInNotices() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = MineTabTest.mineTab("13800000010");
        // `server.post` returns the new post's id, and a gift is sent to that post. Both notice
        // feeds list 1000010 before any privacy switch is changed.
        backend("dynamic/v2/gift/save?giftId=1&dynamicId=" + AppHost.server.post("1000001", 1, "早安", "", 0));
        assertTrue(backend("app/notice/gift").contains("\"customerId\":\"1000010\""));
        assertTrue(backend("app/notice/recharge").contains("\"customerId\":\"1000010\""));
        main.findViewById(R.id.iv_mine_setting).performClick();
        Activity settings = AppHost.run(main, 800);
        // The privacy and stealth entries both open `HideSettingActivity`. On each, both switches
        // are turned on, then the screen is reopened to check they stayed on.
        for (int id : new int[]{R.id.rl_secrecy_setting, R.id.rl_one_step_gone}) {
            tap(settings, id);
            HideSettingActivity screen = (HideSettingActivity) AppHost.run(settings, 800);
            screen.mSbtnGroupNotice.performClick();
            screen.mSbtnMsgTip.performClick();
            AppHost.run(screen, 800);
            screen.finish();
            tap(settings, id);
            screen = (HideSettingActivity) AppHost.run(settings, 800);
            assertTrue(screen.mSbtnGroupNotice.isChecked() && screen.mSbtnMsgTip.isChecked());
            screen.finish();
        }
        // With those switches on, 1000010 no longer appears in either notice feed.
        assertFalse(backend("app/notice/gift").contains("\"customerId\":\"1000010\""));
        assertFalse(backend("app/notice/recharge").contains("\"customerId\":\"1000010\""));
        settings.finish();
        AppHost.click(main.getWindow().getDecorView(), "我的主页");
        Activity profile = AppHost.run(main, 1500);
        // The user's own profile now tells them their received and sent gifts are hidden.
        assertTrue(AppHost.visibleTexts(profile).containsAll(Arrays.asList("你隐藏了收到的礼物", "你隐藏了送出的礼物")));
    }

    @Test
    public void aboutChecksDownloadsAndRefusesAnUpdateNotSignedAsTheApp() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = MineTabTest.mineTab("13800000008");
        main.findViewById(R.id.iv_mine_setting).performClick();
        Activity settings = AppHost.run(main, 800);
        tap(settings, R.id.rl_about_hk);
        AboutActivity about = (AboutActivity) AppHost.run(settings, 800);
        assertEquals("版本V1.0.25", about.mAboutTvVersion.getText().toString());
        // The protocol link opens the web screen at the protocol URL from `initHttpBean`.
        assertEquals("WebViewActivity " + MsApplication.initHttpBean.aboutProtocolUrl, MineTabTest.opens(about.mTvProtocol));
        // the test page opens only on a phone that holds the developers' marker file
        assertEquals("", MineTabTest.opens(about.findViewById(R.id.tv_copyright)));

        tap(about, R.id.update_check);
        AppHost.run(about, 800);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Writes a 64 KiB zero-filled file under the server's oss root, which defaults to an `oss`
        // folder in the temp directory, so that the update URL below serves it.
        File apk = new File(System.getProperty("oss.root", new File(System.getProperty("java.io.tmpdir"), "oss").getPath()), "update/v58.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[64 * 1024]);
        // Offers version 1.0.26, code 58, as an optional update. The last argument is false here
        // and true for the forced update further down.
        AppHost.server.setUpdate("1.0.26", 58, AppHost.server.baseUrl() + "oss/update/v58.apk", "修复已知问题", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(about, R.id.update_check);
        AppHost.run(about, 800);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog shows the update notes after the "更新内容：" heading and a line break.
        assertEquals("更新内容：\n修复已知问题", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.tv_ensure).performClick();
        AppHost.run(about, 1700);
        // The download runs to 100, and all 65536 bytes are saved under the apk directory as the
        // MD5 of the URL plus ".apk". Even so, the toast reports 下载失败, so the downloaded file is
        // not accepted.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pg_dialog)).getProgress());
        assertEquals(64 * 1024, new File(FileUtils.getApkDir(), Md5Helper.md5(AppHost.server.baseUrl() + "oss/update/v58.apk") + ".apk").length());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());

        // a forced update that is refused storage can still quit
        AppHost.server.setUpdate("1.0.27", 59, AppHost.server.baseUrl() + "oss/update/v58.apk", "修复已知问题", true);
        // With storage denied, tapping ensure asks for the permission again, and `denyPermission`
        // answers that request with a denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(about, R.id.update_check);
        AppHost.run(about, 800);
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.tv_ensure).performClick();
        AppHost.denyPermission(about, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cancel on a forced update finishes the about screen, so the user can still quit.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(about.isFinishing());
    }
}
