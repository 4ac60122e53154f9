/*
 * Exercises the actions on a trend post's row in the first feed tab, one after another in a single
 * session logged in as 1000005: like, follow, gift, avatar, share, paid listening, the recharge
 * offer and deleting an own post. Three posts are created on the test server first, and each step
 * clicks a view in a post's row, runs the app, then checks both the row on screen and the server's
 * JSON for that post. The steps share one feed and one account, so their order matters: the follow
 * made early is what puts the audio post into the second tab at the end. The static helpers index,
 * row, text and started are reused by the other feed tests.
 */
package com.melvovia.douyatang.trend;

import static com.melvovia.douyatang.trend.TrendFeedTest.json;
import static com.melvovia.douyatang.trend.TrendFeedTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;
import com.melvovia.douyatang.ui.main.activity.GiftShopActivity;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.order.activity.RechargeActivity;
import com.melvovia.douyatang.ui.trend.adapter.TrendAdapter;
import com.melvovia.douyatang.ui.trend.fragment.TrendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h780dp")
public class TrendPostTest {
    @Test
    public void likeFollowGiftShareAvatarPayToListenRechargeAndDelete() throws Exception {
        // The device has to be prepared before any server post is created or any login happens,
        // since both depend on AppHost.server.
        AppHost.prepareDevice(Collections.emptyMap());
        String clip = AppHost.server.baseUrl() + "oss/douyatang/voice/ruoxi.mp3";
        // The shadow player is told the clip lasts 8000 ms, so playing the audio post's URL can
        // start under Robolectric; the other clip gets no media info of its own.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(8000, 0));
        // The own post belongs to the logged-in user 1000005 and is the one deleted near the end;
        // the ids returned here are dynamicIds, which index matches against the adapter data.
        int own = AppHost.server.post("1000005", 1, "米娅要删的动态", "", 0);
        int audio = AppHost.server.post("1000006", 2, "若曦的语音", clip, 8);
        int other = AppHost.server.post("1000003", 2, "安琪的语音", AppHost.server.baseUrl() + "oss/douyatang/voice/anqi.mp3", 8);
        // Recording permission is granted up front so that no permission prompt gets in the way of
        // playing voice posts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = (MainActivity) AppHost.login("13800000005", "123456");
        TrendFragment trend = TrendFeedTest.find(main.getSupportFragmentManager(), TrendFragment.class);
        RecyclerView list = tab(trend, 0).mRecyclerTrend;

        // Every row is looked up again through row() before each click, because the recycler may
        // rebind or reuse item views after each refresh.
        row(list, audio).findViewById(R.id.layout_like).performClick();
        AppHost.run(main, 500);
        assertEquals("1", text(row(list, audio), R.id.item_trend_like_num));
        assertTrue(json("dynamic/v3/detail?dynamicId=" + audio).get("likeMySelf").getAsBoolean());

        row(list, audio).findViewById(R.id.item_trend_tv_follow).performClick();
        AppHost.run(main, 500);
        assertEquals("取消关注", text(row(list, audio), R.id.item_trend_tv_follow));
        assertTrue(json("dynamic/v3/detail?dynamicId=" + audio).get("followMySelf").getAsBoolean());

        row(list, audio).findViewById(R.id.layout_gift).performClick();
        Activity shown = AppHost.run(main, 500);
        assertEquals(GiftShopActivity.class, shown.getClass());
        assertEquals(audio, shown.getIntent().getIntExtra("dynamicId", 0));

        row(list, audio).findViewById(R.id.item_trend_iv_photo).performClick();
        shown = AppHost.run(main, 500);
        assertEquals(CustomerInfoActivity.class, shown.getClass());
        assertEquals("1000006", shown.getIntent().getStringExtra("customerId"));

        row(list, audio).findViewById(R.id.layout_share).performClick();
        // The share starts a chooser intent; the actual share intent is the one wrapped in its
        // EXTRA_INTENT, and its text has to end with the URL the server gives out for this post.
        Intent share = started(1000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(json("dynamic/share?dynamicId=" + audio).get("url").getAsString()));
        // The share count is only checked after running the app for a while, so that the app's
        // report of the share reaches the server before the detail is read.
        AppHost.run(main, 500);
        assertEquals(1, json("dynamic/v3/detail?dynamicId=" + audio).get("shareCount").getAsInt());

        // 若曦 is a paid anchor: the first play asks to pay, the backend charges, then the clip plays
        AppHost.server.setCoins("1000005", 100);
        // The balance is read back from the server after setCoins, so a charge of 10 shows up as
        // exactly coins - 10; the 0.001 delta allows for the double.
        double coins = json("customer/v2/customer/center").get("rechargeBal").getAsDouble();
        row(list, audio).findViewById(R.id.iv_play).performClick();
        AppHost.run(main, 500);
        // Clicking "是" in the latest dialog confirms paying, and only after that should the player
        // report this clip as current and playing.
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        AppHost.run(main, 500);
        assertEquals(coins - 10, json("customer/v2/customer/center").get("rechargeBal").getAsDouble(), 0.001);
        assertTrue(MsApplication.getPlayerService().isCurrentAudio(clip) && MsApplication.getPlayerService().isPlaying());

        // with 4 coins left the next paid clip offers the recharge screen
        AppHost.server.setCoins("1000005", 4);
        // The other post's clip has no media info registered, but the flow is expected to stop at
        // the recharge offer before anything is played.
        row(list, other).findViewById(R.id.iv_play).performClick();
        AppHost.run(main, 500);
        // Confirming the payment with 4 coins makes the app open a second dialog; its texts must
        // include the insufficient-balance notice before "去充值" is clicked.
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        AppHost.run(main, 500);
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TrendFeedTest.texts(offer).contains("余额不足，请先充值"));
        AppHost.click(offer, "去充值");
        assertEquals(RechargeActivity.class, AppHost.run(main, 500).getClass());

        // On the user's own post, the follow view opens a confirm dialog instead; "好的" confirms,
        // and the post must then disappear both from the adapter (index -1) and from the server's
        // own-posts list.
        row(list, own).findViewById(R.id.item_trend_tv_follow).performClick();
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的");
        AppHost.run(main, 1000);
        assertTrue(index(list, own) < 0);
        // The trailing comma in the search text makes sure a longer id that starts with the same
        // digits does not count as a match.
        assertFalse(json("dynamic/v2/list/own?beginId=0&customerId=1000005").toString().contains("\"dynamicId\":" + own + ","));

        // Clicking the "关注" text on the main window switches to the second tab, which must now
        // list the audio post from 1000006 because that user was followed above.
        AppHost.click(main.getWindow().getDecorView(), "关注");
        AppHost.run(main, 1000);
        assertTrue(index(tab(trend, 1).mRecyclerTrend, audio) >= 0);
    }

    /**
     * Searches the adapter data from the start for the first item with this dynamicId and returns
     * its position, or -1 when the post is not loaded.
     */
    static int index(RecyclerView list, int dynamicId) {
        TrendAdapter adapter = (TrendAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).dynamicId == dynamicId) {
                return i;
            }
        }
        return -1;
    }

    /** The row of a post, scrolled into view. */
    static View row(RecyclerView list, int dynamicId) {
        // row expects the post to be present: it scrolls to that position and idles the main
        // looper for 100 ms so the row gets laid out and bound before its view holder is read.
        int i = index(list, dynamicId);
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View row, int id) {
        // Works only for ids whose view in the row is a TextView; the cast fails otherwise.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the next started intent while the app runs. */
    static Intent started(long millis) throws InterruptedException {
        // Each pass sleeps 10 ms in real time and moves the looper forward 20 ms, so started(1000)
        // makes 50 checks and covers one simulated second before it fails with "nothing started".
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("nothing started");
    }
}
