/*
 * Covers the mine tab of `MainActivity`: the customer-centre figures and badges, the video-answer
 * switch, and the per-minute fee dialog, including backend failures. It also checks that every
 * entry on the tab starts its own screen. `mineTab` logs in and shows the tab, and `opens` taps a
 * view and reports what it started. Both helpers are used by the other mine test classes. `reshow`
 * reloads the customer centre, so the tests can check what the backend kept rather than what the
 * view last showed.
 */
package com.melvovia.douyatang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.mine.activity.SettingTeenSecretActivity;
import com.melvovia.douyatang.ui.mine.fragment.NewMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineTabTest {

    static MainActivity mineTab(String phone) {
        // Logs in with the shared test password. Tab index 3 is the mine tab, and the 1500 ms wait
        // lets the customer centre load, leaving the main activity in front.
        MainActivity main = (MainActivity) AppHost.login(phone, "123456");
        main.mBottomTable.selectedTable(3);
        return (MainActivity) AppHost.run(main, 1500);
    }

    /** Shows another tab and the mine tab again, which reloads the customer centre. */
    private static void reshow(MainActivity main) {
        // Switching away to tab 0 and back forces a fresh customer-centre request, so the checks
        // after it read backend state.
        main.mBottomTable.selectedTable(0);
        AppHost.run(main, 200);
        main.mBottomTable.selectedTable(3);
        AppHost.run(main, 1500);
    }

    private static String count(View grid, String label) {
        // The label's parent is the grid item, and that item holds the count badge next to the
        // label.
        View item = (View) AppHost.find(grid, label).getParent();
        TextView cnt = item.findViewById(R.id.tv_show_cnt);
        // A hidden badge gives an empty string, so "no badge" stays distinct from a count of "1".
        return cnt.isShown() ? cnt.getText().toString() : "";
    }

    @Test
    public void customerCentreChargeSwitchAndVideoFee() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // One visit and a 100-coin balance are seeded, so the tab shows a visitor badge of 1 and
        // the balance "100".
        AppHost.server.visit("1000007", "1000003");
        AppHost.server.setCoins("1000003", 100);
        MainActivity main = mineTab("13800000003");
        NewMineFragment mine = (NewMineFragment) main.getSupportFragmentManager().findFragmentByTag(NewMineFragment.class.getName());
        List<String> texts = AppHost.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("安琪", "1000003", "100", "120金币/分钟")));
        assertEquals("1", count(mine.mRecyclerBox, "谁看过我"));
        assertEquals("1", count(mine.mRecyclerBox, "我的守护"));
        assertEquals("1", count(mine.mRecyclerBox, "向我表白"));

        assertTrue(mine.mScMineVideoStatus.isChecked());
        // Turning the switch off must show the toast, and `reshow` then proves the backend stored
        // the new state.
        mine.mScMineVideoStatus.performClick();
        AppHost.run(main, 1000);
        assertEquals("已关闭视频接听", ShadowToast.getTextOfLatestToast());
        reshow(main);
        assertFalse(mine.mScMineVideoStatus.isChecked());

        // Makes the next `customerSetting` request fail with code 1 and the given message. The
        // switch must stay off, so a failed toggle is undone.
        AppHost.server.failNext("customer/v2/customerSetting", 1, "请稍后再试");
        mine.mScMineVideoStatus.performClick();
        AppHost.run(main, 1000);
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(mine.mScMineVideoStatus.isChecked());

        mine.mLayoutCoinSetting.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edt_price)).setText("501");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("价格需在49到500之间", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_price)).setText("200");
        dialog.findViewById(R.id.tv_ok).performClick();
        AppHost.run(main, 1000);
        assertEquals("200金币/分钟", mine.mTvPriceShow.getText().toString());
        // After 200 is saved, the next fee update fails. After `reshow` the price still reads 200,
        // so the rejected 300 was never kept.
        AppHost.server.failNext("app/updateVideoFees", 1, "请稍后再试");
        mine.mLayoutCoinSetting.performClick();
        ((EditText) dialog.findViewById(R.id.edt_price)).setText("300");
        dialog.findViewById(R.id.tv_ok).performClick();
        AppHost.run(main, 1000);
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        reshow(main);
        assertEquals("200金币/分钟", mine.mTvPriceShow.getText().toString());
    }

    /** Taps the view and answers the screen that the app starts, without opening it. */
    static String opens(View view) throws InterruptedException {
        // Runs pending main-thread work first, so the click acts on a fully laid-out screen.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        // Polls up to 50 times. Each pass sleeps 10 ms of real time for background threads and
        // advances the main looper by 20 ms, which gives about 500 ms real and 1000 ms looper
        // time.
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // The greedy regex drops everything up to the last dot. For example
                // ".ui.mine.activity.FanListActivity" with no url extra gives "FanListActivity
                // null", and callers strip " null".
                return next.getComponent().getShortClassName().replaceFirst(".*\\.", "") + " " + next.getStringExtra("url");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // An empty string means nothing was started within the polling window.
        return "";
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // The first customer-centre request fails, and `holdAnswers(true)` then holds back the
        // reload. The stamp entry is tapped while the centre has no data, and releasing the
        // answers only after the tap keeps that state in place.
        AppHost.server.failNext("customer/v2/customer/center", 1, "请稍后再试");
        MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
        // the customer centre failed to load: the stamp entry tapped before it loads again opens nothing
        AppHost.server.holdAnswers(true);
        main.mBottomTable.selectedTable(3);
        main.findViewById(R.id.rl_paper_container).performClick();
        AppHost.server.holdAnswers(false);
        // No activity may have started from that early tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppHost.run(main, 1500);
        View root = main.getWindow().getDecorView();
        String[][] entries = {{"我的主页", "CustomerInfoActivity"}, {"谁看过我", "WhoVisitedMeActivity"}, {"我的守护", "GuardianActivity"},
                {"向我表白", "ConfessionActivity"}, {"实名认证", "VerifiedActivity"}, {"青少年模式", "TeenProtectActivity"},
                {"美颜设置", "BeautySettingActivity"}, {"群打招呼", "CustomerListActivity"}, {"赚钱秘籍", "WebViewActivity " + AppHost.server.baseUrl() + "web/earn.html"},
                {"意见反馈", "FeedbackActivity"}, {"设置", "SettingActivity"}, {"足迹", "AccessListActivity"}, {"粉丝", "FanListActivity"},
                {"关注", "FollowListActivity"}, {"充值", "RechargeActivity"}, {"账单明细", "OrderDetailActivity"},
                {"兑换", "CashAlipayActivity"}, {"编辑资料", "EditInfoActivity"}};
        for (String[] entry : entries) {
            View view = AppHost.find(root, entry[0]);
            // The label text sits inside a clickable row, so the loop climbs parents until it
            // reaches the view that handles the tap.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            // The label is used as the failure message, so a wrong mapping names the entry that
            // broke.
            assertEquals(entry[0], entry[1], opens(view).replace(" null", ""));
        }
        assertEquals("PhotoActivity null", opens(main.findViewById(R.id.iv_mine_header)));
        // Once the centre has loaded, the same stamp entry opens the stamp web page.
        assertEquals("WebViewActivity " + AppHost.server.baseUrl() + "web/stamp.html", opens(main.findViewById(R.id.rl_paper_container)));
        shadowOf(Looper.getMainLooper()).idle();
        ((View) AppHost.find(root, "青少年模式").getParent()).performClick();
        Activity teen = AppHost.run(main, 1000);
        teen.findViewById(R.id.btn_open).performClick();
        Activity secret = AppHost.run(teen, 500);
        assertEquals(SettingTeenSecretActivity.class, secret.getClass());
        // Submitting with nothing entered must be refused with the four-digit password rule.
        secret.findViewById(R.id.tv_right).performClick();
        AppHost.run(secret, 1000);
        assertEquals("请输入4位数字密码", ShadowToast.getTextOfLatestToast());
    }
}
