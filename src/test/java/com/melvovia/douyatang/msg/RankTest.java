/*
 * Checks the ranking tab against the backend: backendList fetches a ranking straight from the test
 * server with the app's token, and assertPodiumAndRows compares its first three nicknames with the
 * podium and its fourth with the first list row. Every ranking tab repeats the same view ids, so
 * shown searches only visible views. The test walks the charm, gift and diamond tabs, opens
 * profiles from a row and from the podium, and, with the men's coins set to zero first, expects an
 * empty diamond podium.
 */
package com.melvovia.douyatang.msg;

import com.melvovia.douyatang.FreshAppRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RankTest {
    /** Today's list of a ranking as the backend computes it for the logged-in user. */
    private static JsonArray backendList(String kind) throws Exception {
        // type=0 selects today's list; the token is the one the app stored at login, so this must
        // run after AppHost.login.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server.baseUrl() + "ranking/" + kind + "/list?type=0").openConnection();
        c.setRequestProperty("x-access-token", MsApplication.token);
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            // The list is read from data.list of the JSON response; a response of any other shape
            // throws here and fails the test.
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list");
        }
    }

    /**
     * Throws if the list has i entries or fewer, so callers need as many entries as the ranks they
     * check.
     */
    private static String nick(JsonArray list, int i) {
        return list.get(i).getAsJsonObject().get("nickName").getAsString();
    }

    /** The shown view with the given id (each ranking tab has the same ids; one tab is shown). */
    private static View shown(View view, int id) {
        // A hidden view is skipped with its whole subtree, so a match inside a hidden tab is never
        // returned.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Depth first, children in order: the first shown match wins, and null means no shown view
        // has the id.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void assertPodiumAndRows(Activity main, JsonArray list, String label) {
        View root = main.getWindow().getDecorView();
        // The podium needs at least three entries and the row check below a fourth; for example,
        // list entry 2 is the third-place name.
        assertEquals(nick(list, 0), ((TextView) shown(root, R.id.tv_top1_name)).getText().toString());
        assertEquals(nick(list, 1), ((TextView) shown(root, R.id.tv_top2_name)).getText().toString());
        assertEquals(nick(list, 2), ((TextView) shown(root, R.id.tv_top3_name)).getText().toString());
        List<String> texts = AppHost.visibleTexts(main);
        // The fourth-place row is found by its rank text; its nickname is the next text and its
        // value label two texts further on.
        int row = texts.indexOf("第4名");
        assertEquals(nick(list, 3), texts.get(row + 1));
        assertEquals(label, texts.get(row + 3));
    }

    @Test
    public void tabsShowBackendListsWithPodiumAndOpenProfiles() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // the men have spent their coins, so nobody has any and the diamond ranking is empty
        for (String man : new String[]{"1000007", "1000008", "1000009", "1000010"}) {
            AppHost.server.setCoins(man, 0);
        }
        Activity main = AppHost.login("13800000010", "123456");
        AppHost.click(main.getWindow().getDecorView(), "排行");
        main = AppHost.run(main, 1500);
        assertPodiumAndRows(main, backendList("charm"), "收益的金币");

        AppHost.click(main.getWindow().getDecorView(), "礼物榜");
        main = AppHost.run(main, 1500);
        JsonArray gifts = backendList("gift");
        assertPodiumAndRows(main, gifts, "礼物总值");
        // Besides the row label, the gift tab also shows the label followed by a colon and a
        // space.
        assertTrue(AppHost.visibleTexts(main).contains("礼物总值: "));

        // Clicking the rank text opens the profile of that row's customer, whose id must match the
        // fourth backend entry.
        AppHost.click(main.getWindow().getDecorView(), "第4名");
        Activity profile = AppHost.run(main, 300);
        assertEquals(CustomerInfoActivity.class, profile.getClass());
        JsonObject fourth = gifts.get(3).getAsJsonObject();
        assertEquals(fourth.get("customerId").getAsString(), profile.getIntent().getStringExtra("customerId"));
        // The top-1 image is taken from the shown tab only, and opens the profile of the first
        // backend entry.
        shown(main.getWindow().getDecorView(), R.id.iv_top1).performClick();
        profile = AppHost.run(main, 300);
        assertEquals(gifts.get(0).getAsJsonObject().get("customerId").getAsString(), profile.getIntent().getStringExtra("customerId"));

        // an empty ranking leaves the podium empty
        AppHost.click(main.getWindow().getDecorView(), "钻石榜");
        main = AppHost.run(main, 1500);
        assertEquals(0, backendList("diamond").size());
        // With no entries the podium is not filled, so the first-place name stays empty.
        assertEquals("", ((TextView) shown(main.getWindow().getDecorView(), R.id.tv_top1_name)).getText().toString());
    }
}
