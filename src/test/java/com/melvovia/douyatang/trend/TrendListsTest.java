/*
 * Opens the lists reachable from the feed and compares each with the backend page it should show.
 * Each test logs in, follows one path from the feed screen and checks the texts shown and the
 * order of post ids. assertSameIds compares the dynamicId order of a JSON page with a
 * TrendListActivity's adapter, and link takes a ClickableSpan out of a row's content text so it
 * can be fired directly.
 */
package com.melvovia.douyatang.trend;

import static com.melvovia.douyatang.trend.TrendFeedTest.json;
import static com.melvovia.douyatang.trend.TrendFeedTest.tab;
import static com.melvovia.douyatang.trend.TrendPostTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.DynamicsEntity;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.trend.activity.AudioDynamicActivity;
import com.melvovia.douyatang.ui.trend.activity.KeyWordListActivity;
import com.melvovia.douyatang.ui.trend.activity.MoreTopicActivity;
import com.melvovia.douyatang.ui.trend.activity.TopicDetailActivity;
import com.melvovia.douyatang.ui.trend.activity.TrendDetailActivity;
import com.melvovia.douyatang.ui.trend.activity.TrendListActivity;
import com.melvovia.douyatang.ui.trend.activity.TrendMsgListActivity;
import com.melvovia.douyatang.ui.trend.fragment.TrendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The lists that the feed opens: a topic's page (from the hot-topic strip and from the topic list),
 * a keyword's and the voice posts (from a row's links), and the news about one's own posts.
 */
@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h780dp")
public class TrendListsTest {
    @Test
    public void hotTopicAndTheTopicListOpenTheTopicPage() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = (MainActivity) AppHost.login("13800000009", "123456");
        TrendFragment trend = TrendFeedTest.find(main.getSupportFragmentManager(), TrendFragment.class);
        // The first hot topic, #晚安#, opens its topic page.
        trend.mRecyclerHotTopic.findViewHolderForAdapterPosition(0).itemView.performClick();
        TopicDetailActivity topic = (TopicDetailActivity) AppHost.run(main, 1000);
        List<String> texts = AppHost.visibleTexts(topic);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("#晚安#", "1条动态", "1人参与", "「晚安」  今晚的月亮好美，晚安")));
        // The page's post ids must match the server's first page in the same order.
        assertSameIds(json("dynamic/topic/dynamic/list?beginId=0&topicId=1"), topic);
        topic.mRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(TrendDetailActivity.class, AppHost.run(topic, 500).getClass());

        trend.mTvMoreTopic.performClick();
        MoreTopicActivity more = (MoreTopicActivity) AppHost.run(main, 1000);
        // The topic list shows one row per entry of the server's list.
        assertEquals(json("dynamic/topic/list").getAsJsonArray("list").size(), more.adapter.getData().size());
        assertTrue(AppHost.visibleTexts(more).containsAll(Arrays.asList("#唱歌#", "1条动态")));
        // Clicking a topic's title on the list opens that topic's page.
        AppHost.click(more.getWindow().getDecorView(), "#唱歌#");
        assertTrue(AppHost.visibleTexts(AppHost.run(more, 1000)).contains("「唱歌」  有人一起唱歌吗"));
    }

    @Test
    public void keywordAndVoiceLinksOfARowOpenTheirLists() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        int voice = AppHost.server.post("1000002", 2, "糖糖的语音", AppHost.server.baseUrl() + "oss/voice.mp3", 8);
        MainActivity main = (MainActivity) AppHost.login("13800000009", "123456");
        RecyclerView feed = tab(TrendFeedTest.find(main.getSupportFragmentManager(), TrendFragment.class), 0).mRecyclerTrend;
        DynamicsEntity keyWordPost = null;
        // Keeps the first row with a keyword id above 0; if there is none it stays null and the
        // next line throws.
        for (DynamicsEntity e : ((com.melvovia.douyatang.ui.trend.adapter.TrendAdapter) feed.getAdapter()).getData()) {
            keyWordPost = keyWordPost == null && e.keyWordId > 0 ? e : keyWordPost;
        }
        // Link 0 of a keyword row opens the keyword list; link 0 of the voice row below opens the
        // voice list.
        link(row(feed, keyWordPost.dynamicId), 0).onClick(null);
        KeyWordListActivity keyWord = (KeyWordListActivity) AppHost.run(main, 1000);
        assertTrue(AppHost.visibleTexts(keyWord).contains(keyWordPost.keyWord));
        assertSameIds(json("dynamic/keyword/list/all?beginId=0&pageSize=10&keyWordId=" + keyWordPost.keyWordId), keyWord);

        link(row(feed, voice), 0).onClick(null);
        AudioDynamicActivity voices = (AudioDynamicActivity) AppHost.run(main, 1000);
        assertTrue(AppHost.visibleTexts(voices).contains("语音  糖糖的语音"));
        assertSameIds(json("dynamic/voice/list?beginId=0&pageSize=10"), voices);
        RecyclerView hot = voices.findViewById(R.id.recycler_hot_trend);
        // The voice list's hot strip holds only the one voice post, and tapping it opens a screen
        // whose intent carries that post's id.
        assertEquals(1, hot.getAdapter().getItemCount());
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(voice, AppHost.run(voices, 500).getIntent().getIntExtra("dynamicId", 0));
    }

    @Test
    public void newsOfOnesPostsAreListedAndThenSeen() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
        TrendFragment trend = TrendFeedTest.find(main.getSupportFragmentManager(), TrendFragment.class);
        // Three unseen news items for this account before the list is opened.
        assertEquals("3条新消息", trend.mBtnNewMsg.getText().toString());
        trend.mBtnNewMsg.performClick();
        TrendMsgListActivity news = (TrendMsgListActivity) AppHost.run(main, 1000);
        List<String> texts = AppHost.visibleTexts(news);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("大伟", "送给你棒棒糖", "评论了你的动态：说得真好", "阿杰", "赞了你的动态")));
        // Opening the list marks the news seen, so the server count drops to 0.
        assertEquals(0, json("dynamic/news/number").get("newsNumber").getAsInt());
        AppHost.click(news.getWindow().getDecorView(), "赞了你的动态");
        Activity detail = AppHost.run(news, 500);
        // The 赞了你的动态 item is the third row, index 2, and the opened screen gets its dynamicId.
        assertEquals(news.adapter.getData().get(2).dynamicId, detail.getIntent().getIntExtra("dynamicId", 0));
    }

    static void assertSameIds(JsonObject page, TrendListActivity list) {
        // Space-separated id strings put both sequences in the failure message; e.g. "5 3 "
        // against "5 " fails on length, and "3 5 " against "5 3 " on order.
        StringBuilder expected = new StringBuilder(), shown = new StringBuilder();
        page.getAsJsonArray("dynamics").forEach(e -> expected.append(e.getAsJsonObject().get("dynamicId").getAsInt()).append(' '));
        list.adapter.getData().forEach(e -> shown.append(e.dynamicId).append(' '));
        assertEquals(expected.toString(), shown.toString());
    }

    /** A link in a feed row's text, as a tap on it fires it. */
    static ClickableSpan link(View row, int i) {
        TextView content = row.findViewById(R.id.item_trend_tv_content);
        // i counts spans in the order getSpans returns them; an index past the last span throws.
        return ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[i];
    }
}
