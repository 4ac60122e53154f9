/*
 * Exercises the home tab's list pages and the profile screen they open, against the users, coins
 * and call state held by AppHost.server. openHome selects the fifth bottom-table entry and returns
 * the VideoFragment found by its class-name tag. list picks that fragment's child page by its
 * "type" argument, and names reads the nicknames its adapter holds. Activity starts are read in
 * order from the application's shadow through next and started rather than followed, and idle
 * advances the main looper in small steps so background work can finish. tap, row, find and shown
 * locate views by their visible text, as a user would.
 */
package com.melvovia.douyatang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaygoo.widget.RangeSeekBar;
import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.module.bean.HomeListBean;
import com.melvovia.douyatang.ui.common.WebViewActivity;
import com.melvovia.douyatang.ui.main.activity.ComplainForMainActivity;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;
import com.melvovia.douyatang.ui.main.activity.CustomerListActivity;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.main.fragment.CustomerListFragment;
import com.melvovia.douyatang.ui.main.fragment.VideoFragment;
import com.melvovia.douyatang.ui.main.fragment.VideoListFragment;
import com.melvovia.douyatang.ui.mine.activity.MarkNameActivity;
import com.melvovia.douyatang.ui.msg.activity.NIMConversationActivity;
import com.melvovia.douyatang.ui.order.activity.RechargeActivity;
import com.melvovia.douyatang.ui.video.activity.CallLiveActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeTest {
    /**
     * Twenty extra users give the activity list more than one page, and the first load must hold
     * 18 names.
     */
    @Test
    public void gridPagesTabsFiltersBannersAndOpensAProfile() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        for (int i = 0; i < 20; i++) {
            AppHost.server.addUser("女" + i, 0, "浙江省", "杭州市");
        }
        Activity main = AppHost.login("13800000007", "123456");
        VideoFragment home = openHome(main);
        List<String> active = names(list(home, "activity"));
        assertEquals(18, active.size());

        // A user added after the first load must not disturb paging: scrolling to the end loads 8
        // more, for 26 in all, with no repeats and without the newcomer.
        AppHost.server.addUser("新来的", 0, "浙江省", "杭州市");
        RecyclerView grid = list(home, "activity").mRcView;
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        AppHost.run(main, 1000);
        active = names(list(home, "activity"));
        assertEquals(26, active.size());
        assertEquals(26, new HashSet<>(active).size());
        assertFalse(active.contains("新来的"));

        home.mIvFilter.performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((RangeSeekBar) filter.findViewById(R.id.range_seek_bar)).setValue(20, 26);
        filter.findViewById(R.id.btn_ensure).performClick();
        AppHost.run(main, 1000);
        assertEquals(Arrays.asList("糖糖", "米娅"), names(list(home, "activity")));

        // The newcomer heads the 新人 list, and 关注 shows exactly the three followed users.
        AppHost.click(home.getView(), "新人");
        AppHost.run(main, 1000);
        assertEquals("新来的", names(list(home, "newPeople")).get(0));
        AppHost.click(home.getView(), "关注");
        AppHost.run(main, 1000);
        assertEquals(Arrays.asList("安琪", "糖糖", "小雨"), names(list(home, "follow")));
        // The first click opens the 同城 list. Clicking the selected tab again opens a dialog, and
        // confirming it with 确定 gives the two-name list and shows 深圳 on screen.
        AppHost.click(home.getView(), "同城");
        AppHost.run(main, 1000);
        AppHost.click(home.getView(), "同城");
        idle(300);
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHost.run(main, 1000);
        assertEquals(Arrays.asList("小雨", "安琪"), names(list(home, "city")));
        assertTrue(AppHost.visibleTexts(main).contains("深圳"));

        // The banner's first child is its ViewPager. Each page's click starts one activity,
        // recorded as its class name plus the url extra; RechargeActivity gets no url, so the
        // concatenation records "null".
        ViewPager banners = (ViewPager) home.mBanner.getChildAt(0);
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick();
            Intent intent = next();
            opened.add(intent.getComponent().getClassName() + " " + intent.getStringExtra("url"));
        }
        assertEquals(new HashSet<>(Arrays.asList(RechargeActivity.class.getName() + " null",
                WebViewActivity.class.getName() + " " + AppHost.server.baseUrl() + "web/rule.html")), opened);

        // Tapping 安琪 starts CustomerInfoActivity with the row's id, 1000003, as a string extra.
        tap(home.getView(), "安琪");
        Intent profile = next();
        assertEquals(CustomerInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1000003", profile.getStringExtra("customerId"));
    }

    /**
     * mRelTop is hidden on the first list and shown on 推荐. The first pin succeeds, and a second
     * one 1.5 s later gets the refusal 一小时内只能置顶一次 as the toast.
     */
    @Test
    public void pinToTopAnswersAsTheBackendDecides() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        Activity main = AppHost.login("13800000001", "123456");
        VideoFragment home = openHome(main);
        assertFalse(home.mRelTop.isShown());
        AppHost.click(home.getView(), "推荐");
        AppHost.run(main, 1000);
        assertTrue(home.mRelTop.isShown());
        home.mRelTop.performClick();
        AppHost.run(main, 300);
        assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
        AppHost.run(main, 1500);
        home.mRelTop.performClick();
        AppHost.run(main, 300);
        assertEquals("一小时内只能置顶一次", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileFollowsChatsCallsGivesAndHasItsMenu() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // Camera and microphone are granted up front, so the video call below reaches
        // CallLiveActivity without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity main = AppHost.login("13800000008", "123456");
        tap(openHome(main).getView(), "小雨");
        // The profile shows user 1000001's data: id, per-minute price, dynamic count and latest
        // post.
        Activity info = AppHost.run(main, 1500);
        List<String> texts = AppHost.visibleTexts(info);
        assertTrue(texts.containsAll(Arrays.asList("小雨", "ID:1000001", "60金币/分钟", "动态(1)", "「晚安」  今晚的月亮好美，晚安", "谁看过她")));

        // The same relation view toggles: the first tap follows and the second unfollows, each
        // answered by its toast.
        info.findViewById(R.id.ll_relation_container).performClick();
        idle(500);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.visibleTexts(info).contains("已关注"));
        info.findViewById(R.id.ll_relation_container).performClick();
        idle(500);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());

        // The chat button starts NIMConversationActivity with the profile's id as sessionId;
        // started consumes that intent, so the next check sees the call start.
        info.findViewById(R.id.ll_chat_im).performClick();
        assertEquals("1000001", started(NIMConversationActivity.class).getStringExtra("sessionId"));
        idle(100);
        info.findViewById(R.id.ll_chat_video).performClick();
        idle(500);
        Intent call = started(CallLiveActivity.class);
        assertEquals("1000001", call.getStringExtra("targetId"));
        // The call start must leave the server's state for the passed callId at ring.
        assertEquals("ring", AppHost.server.callState(call.getStringExtra("callId")));

        // The balance is read before the gift so the exact cost can be checked: 守护 must take 66
        // coins, so a balance of 500 would become 434.
        double coins = AppHost.server.coins("1000008");
        info.findViewById(R.id.ll_send_gift).performClick();
        idle(100);
        View gifts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(gifts, "守护");
        tap(gifts, "赠送");
        idle(500);
        assertEquals(coins - 66, AppHost.server.coins("1000008"), 0.001);
        // After the gift, the 守护 section of the profile lists 大伟.
        AppHost.click(info.getWindow().getDecorView(), "守护");
        idle(500);
        assertTrue(AppHost.visibleTexts(info).contains("大伟"));

        menu(info, "分享");
        idle(500);
        // Sharing starts a chooser, whose EXTRA_INTENT holds the share link with the profile's id
        // as code.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppHost.server.baseUrl() + "web/share.html?code=1000001", share.getStringExtra(Intent.EXTRA_TEXT));
        menu(info, "举报");
        assertEquals("1000001", started(ComplainForMainActivity.class).getStringExtra("customId"));
        menu(info, "备注");
        assertEquals("1000001", started(MarkNameActivity.class).getStringExtra("customerId"));
        // Blocking ends with the 已加入黑名单 toast and closes the profile.
        menu(info, "拉黑");
        idle(500);
        assertEquals("已加入黑名单", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
    }

    @Test
    public void profileOffersRechargeWhenCoinsLackAndClosesWithoutId() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity main = AppHost.login("13800000008", "123456");
        // With 10 coins, both the video call and the 棒棒糖 gift must show the recharge dialog, and
        // the balance stays at 10.
        AppHost.server.setCoins("1000008", 10);
        tap(openHome(main).getView(), "小雨");
        Activity info = AppHost.run(main, 1500);
        info.findViewById(R.id.ll_chat_video).performClick();
        idle(500);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足，请先充值"));
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去充值");
        started(RechargeActivity.class);

        info.findViewById(R.id.ll_send_gift).performClick();
        idle(100);
        View gifts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(gifts, "棒棒糖");
        tap(gifts, "赠送");
        idle(500);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足，请先充值"));
        assertEquals(10, AppHost.server.coins("1000008"), 0.001);

        // CustomerInfoActivity started without a customerId extra finishes at once.
        info.startActivity(new Intent(info, CustomerInfoActivity.class));
        assertTrue(AppHost.run(info, 300).isFinishing());
    }

    @Test
    public void friendListByCityAndSayHi() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        Activity main = AppHost.login("13800000001", "123456");
        // iv_say_hi on home opens the friend list, with the 全部 tab label drawn in 0xFF222222.
        openHome(main).getView().findViewById(R.id.iv_say_hi).performClick();
        Activity friends = AppHost.run(main, 1000);
        assertTrue(AppHost.visibleTexts(friends).containsAll(Arrays.asList("群打招呼", "阿杰", "大伟", "小明", "浩然")));
        assertEquals(0xFF222222, ((TextView) AppHost.find(friends.getWindow().getDecorView(), "全部")).getCurrentTextColor());
        View sayHi = row(friends.getWindow().getDecorView(), "阿杰").findViewById(R.id.iv_say_hi);
        sayHi.performClick();
        idle(500);
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        // reset clears the toast record, so a zero count shows that greeting the same user again
        // gave no toast.
        ShadowToast.reset();
        sayHi.performClick();
        idle(500);
        assertEquals(0, ShadowToast.shownToastCount());

        AppHost.click(friends.getWindow().getDecorView(), "同城");
        idle(1000);
        RecyclerView city = null;
        // Picks the CustomerListFragment whose index argument is 1, the page the 同城 click opened;
        // if several match, the last one wins.
        for (Fragment f : ((CustomerListActivity) friends).getSupportFragmentManager().getFragments()) {
            city = f instanceof CustomerListFragment && f.getArguments().getInt("index") == 1 ? ((CustomerListFragment) f).mSearchListRecycler : city;
        }
        assertEquals(1, ((BaseQuickAdapter<?, ?>) city.getAdapter()).getData().size());
        ImageView cityHi = row(city, "阿杰").findViewById(R.id.iv_say_hi);
        // The city row already shows iv_no_say_hi, because 阿杰 was greeted from the 全部 page.
        assertEquals(R.drawable.iv_no_say_hi, shadowOf(cityHi.getDrawable()).getCreatedFromResId());

        // 阿杰's phone gets the greeting over IM when he logs in, and rings
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<IMMessage> received = new ArrayList<>();
        // The observer is registered before logging in as 1000007, so the greeting from 1000001 is
        // caught on arrival. MediaInfo(1000, 0) gives every source 1000 ms of media and no
        // preparation delay, so the ring can play on Robolectric's MediaPlayer.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);
        NIMClient.getService(AuthService.class).login(new LoginInfo("1000007", "token"));
        idle(200);
        assertEquals(1, received.size());
        assertEquals("1000001", received.get(0).getSessionId());
        assertEquals("你好，很高兴认识你", received.get(0).getContent());
    }

    /**
     * The fifth child of the bottom table is the home entry. After a second of run, the
     * VideoFragment is looked up by its class-name tag, so the fragment must have been added by
     * then.
     */
    private static VideoFragment openHome(Activity main) {
        ((ViewGroup) ((MainActivity) main).mBottomTable).getChildAt(4).performClick();
        AppHost.run(main, 1000);
        return (VideoFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag(VideoFragment.class.getName());
    }

    /**
     * Returns the child page whose "type" argument matches, such as activity, newPeople, follow or
     * city; no match fails the test with the type as the message.
     */
    private static VideoListFragment list(VideoFragment home, String type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type"))) {
                return (VideoListFragment) f;
            }
        }
        throw new AssertionError(type);
    }

    /**
     * Reads the adapter's data rather than the views, so rows not yet laid out are included; every
     * item must be a HomeDataDtosBean.
     */
    private static List<String> names(VideoListFragment list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.mRcView.getAdapter()).getData()) {
            names.add(((HomeListBean.HomeDataDtosBean) item).nickName);
        }
        return names;
    }

    /**
     * Opens the profile's more menu, then taps the named item in the dialog it shows.
     */
    private static void menu(Activity info, String item) throws InterruptedException {
        info.findViewById(R.id.iv_right_more).performClick();
        idle(100);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    /**
     * Each call removes and returns the next recorded start, so calls must follow the order in
     * which the app started activities.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Consumes the next start and fails unless it targets the given class.
     */
    private static Intent started(Class<? extends Activity> type) {
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper and the background work without following the screens started. */
    private static void idle(long millis) throws InterruptedException {
        // Each step gives background threads 10 ms of real sleep, then advances the looper 20 ms.
        // millis is rounded up to a multiple of 20, so idle(30) runs two steps, or 40 ms.
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Taps the text as a finger does: the nearest view around it that takes clicks gets the click. */
    private static void tap(View root, String text) {
        // Climbs from the text view to the first ancestor that has a click listener, so some
        // ancestor must have one.
        View view = shown(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list row that shows the text. */
    private static View row(View root, String text) {
        // Climbs until the parent is the RecyclerView, so the returned view is the whole row and
        // its other children can be found by id.
        View view = shown(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Searches depth-first in child order and skips any view that is not shown, along with its
     * subtree. contentEquals compares the text exactly, styled text included, and the first match
     * wins.
     */
    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Works like find but fails the test, naming the text, instead of returning null.
     */
    private static View shown(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        return view;
    }
}
