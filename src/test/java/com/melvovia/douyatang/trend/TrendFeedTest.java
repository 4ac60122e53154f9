/*
 * Checks the feed screen's tabs for a logged-in account and holds helpers the other trend tests
 * share. The single test seeds 11 posts, then checks the recommend tab's paging, view counting and
 * return-to-top, the follow tab, the city tab and its picker, title scaling after fast tab
 * switching, and the news button. The helpers walk views and fragments depth-first (texts,
 * pickers, find, tab), pick the shown dialog that holds a NumberPicker, turn a wheel one step, and
 * json queries the backend with the current token, returning the data object of the answer.
 */
package com.melvovia.douyatang.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.DynamicsEntity;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.trend.activity.TrendMsgListActivity;
import com.melvovia.douyatang.ui.trend.adapter.TrendAdapter;
import com.melvovia.douyatang.ui.trend.fragment.TrendFragment;
import com.melvovia.douyatang.ui.trend.fragment.TrendIndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Scanner;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h780dp")
public class TrendFeedTest {
    @Test
    public void tabsPagingStripsCityPickerNewsAndExposure() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        for (int i = 1; i <= 11; i++) {
            // Eleven posts make the recommend list longer than its first page of 10, so paging has
            // something to load.
            AppHost.server.post("1000005", 1, "米娅的动态" + i, "", 0);
        }
        MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
        View screen = main.getWindow().getDecorView();
        TrendFragment trend = find(main.getSupportFragmentManager(), TrendFragment.class);
        List<String> texts = AppHost.visibleTexts(main);
        // The news label is built from the server's number, e.g. 3 gives 3条新消息.
        int news = json("dynamic/news/number").get("newsNumber").getAsInt();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("推荐", "关注", "同城", "#晚安#", "米娅的动态11", news + "条新消息")));
        // The hot strip shows one item per entry of dynamicHotList.
        assertEquals(json("dynamic/hot/list").getAsJsonArray("dynamicHotList").size(), trend.mRecyclerHotTrend.getAdapter().getItemCount());

        // recommend: a first page of 10, the rest when the list is scrolled to its end; resting 3 s reports the shown posts
        RecyclerView list = tab(trend, 0).mRecyclerTrend;
        TrendAdapter feed = (TrendAdapter) list.getAdapter();
        assertEquals(10, feed.getData().size());
        list.smoothScrollBy(0, 200);
        AppHost.run(main, 200);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // The last visible post after a short scroll is the one whose page views are watched.
        int shown = feed.getData().get(rows.findLastVisibleItemPosition()).dynamicId;
        // The view count stays 0 while the list has just moved; after 10 s of rest it is 1, a
        // single count rather than one per 3 s interval.
        assertEquals(0, json("dynamic/v3/detail?dynamicId=" + shown).get("pageViewCount").getAsInt());
        AppHost.run(main, 10000);
        assertEquals(1, json("dynamic/v3/detail?dynamicId=" + shown).get("pageViewCount").getAsInt());
        // scrolled more than a screen down, the return-to-top button takes the list back to its first post
        list.scrollBy(0, 2000);
        AppHost.run(main, 200);
        View top = tab(trend, 0).mIvReturnTop;
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        AppHost.run(main, 200);
        assertEquals(0, rows.findFirstVisibleItemPosition());
        assertEquals(View.GONE, top.getVisibility());
        list.scrollToPosition(feed.getItemCount() - 1);
        AppHost.run(main, 1000);
        // Scrolling to the end pages in the rest until the adapter holds the server's totalSize
        // for the same recommend query.
        assertEquals(json("dynamic/v2/list/all?beginId=0&cityQueryType=2&city=").get("totalSize").getAsInt(), feed.getData().size());

        AppHost.click(screen, "关注");
        AppHost.run(main, 1000);
        assertEquals(json("dynamic/v2/list/like?beginId=0").getAsJsonArray("dynamics").size(),
                ((TrendAdapter) tab(trend, 1).mRecyclerTrend.getAdapter()).getData().size());

        // city: the user's city, then the whole country and Beijing from the picker
        AppHost.click(screen, "同城");
        AppHost.run(main, 1000);
        RecyclerView city = tab(trend, 2).mRecyclerTrend;
        // The city tab starts on the user's currentCity from the customer centre, so every loaded
        // row has that one city.
        assertEquals(Collections.singleton(json("customer/v2/customer/center").get("currentCity").getAsString()), cities(city));
        // Tapping the selected 同城 title again opens the picker; confirming it as offered lists 10
        // posts.
        AppHost.click(screen, "同城");
        AppHost.run(main, 500);
        AppHost.click(picker().getWindow().getDecorView(), "确定");
        AppHost.run(main, 1000);
        assertEquals(10, ((TrendAdapter) city.getAdapter()).getData().size());
        AppHost.click(screen, "全国");
        AppHost.run(main, 500);
        Dialog picker = picker();
        // The first NumberPicker found depth-first is the province wheel.
        NumberPicker province = pickers(picker.getWindow().getDecorView()).get(0);
        // One step down from 全国 on the province wheel selects 北京, as the title and row cities
        // below show.
        tapBelow(province);
        AppHost.click(picker.getWindow().getDecorView(), "确定");
        AppHost.run(main, 1000);
        assertTrue(AppHost.visibleTexts(main).contains("北京"));
        assertEquals(Collections.singleton("北京市"), cities(city));

        // two tabs picked in quick succession: the title left first still ends unselected (shrunk)
        AppHost.click(trend.mMagicIndicator, "推荐");
        AppHost.click(trend.mMagicIndicator, "关注");
        AppHost.run(main, 500);
        // 0.75 is the unselected title scale; the 北京 title, left first, must end there though the
        // two clicks overlap.
        assertEquals(0.75f, AppHost.find(trend.mMagicIndicator, "北京").getScaleX(), 0.001f);

        trend.mBtnNewMsg.performClick();
        assertEquals(TrendMsgListActivity.class, AppHost.run(main, 500).getClass());
    }

    /**
     * Collects each loaded row's city; a one-element set means all rows share a city, and an empty
     * list gives an empty set.
     */
    static Set<String> cities(RecyclerView list) {
        Set<String> set = new HashSet<>();
        for (DynamicsEntity e : ((TrendAdapter) list.getAdapter()).getData()) {
            set.add(e.address.city);
        }
        return set;
    }

    /** A tap under the middle of the wheel turns it one step on; the wheel scrolls as its next frames are drawn. */
    static void tapBelow(NumberPicker wheel) {
        long t = SystemClock.uptimeMillis();
        // x at the centre and y at 90% of the height, below the middle item, so the tap moves to
        // the next value.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() * 0.9f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        View root = wheel.getRootView();
        // At least 1x1, since a bitmap can't be created with a zero size before layout.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Five 100 ms looper steps, each followed by a draw, give the wheel 500 ms of frames to
        // finish the step.
        for (int i = 0; i < 5; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.draw(new Canvas(frame));
        }
    }

    /**
     * Returns the first showing dialog, in ShadowDialog's order, that holds a NumberPicker; fails
     * the test if none is shown.
     */
    static Dialog picker() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !pickers(d.getWindow().getDecorView()).isEmpty()) {
                return d;
            }
        }
        throw new AssertionError("no picker shown");
    }

    /**
     * Depth-first in child order; any TextView, such as a Button, counts, hidden views included,
     * and only ViewGroups are searched further.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Depth-first in child order, so index 0 is the first wheel in the layout.
     */
    static List<NumberPicker> pickers(View view) {
        List<NumberPicker> all = new ArrayList<>();
        if (view instanceof NumberPicker) {
            all.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(pickers(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /**
     * Depth-first through each fragment's child manager; returns the first instance of type, or
     * null when none is attached.
     */
    static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T found = find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Matches the type argument each tab carries: this test uses 0 for 推荐, 1 for 关注 and 2 for 同城;
     * every child fragment must have arguments.
     */
    static TrendIndexFragment tab(TrendFragment trend, int type) {
        for (Fragment f : trend.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) {
                return (TrendIndexFragment) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** The data of a backend answer, asked as the logged-in user's phone would. */
    public static JsonObject json(String path) throws Exception {
        // MsApplication.token is read at call time, so the request runs as whoever is logged in at
        // that moment.
        HttpURLConnection http = (HttpURLConnection) new URL(AppHost.server.baseUrl() + path).openConnection();
        http.setRequestProperty("x-access-token", MsApplication.token);
        try (InputStream in = http.getInputStream()) {
            // The \A delimiter makes next() return the whole body as one token; the answer's data
            // object is returned, and an empty body makes next() throw.
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
