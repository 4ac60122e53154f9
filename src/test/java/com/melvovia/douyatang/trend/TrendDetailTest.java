/*
 * Walks the detail screen of one voice post opened from the feed: header and gift line, comment
 * paging, text and voice comments, the like, gift and listen tabs, playback, follow and share. The
 * post is created on the server before login, and its 23 comments and a rose are added through
 * TrendFeedTest.json after login, as the logged-in user. Each UI action is then checked against
 * what the backend reports for that post id, and voice recording reuses PublishAudioTest's
 * Microphone and touch.
 */
package com.melvovia.douyatang.trend;

import static com.melvovia.douyatang.trend.TrendFeedTest.json;
import static com.melvovia.douyatang.trend.TrendFeedTest.tab;
import static com.melvovia.douyatang.trend.TrendPostTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.ui.main.activity.GiftShopActivity;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.trend.activity.TrendDetailActivity;
import com.melvovia.douyatang.ui.trend.fragment.TrendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h780dp")
public class TrendDetailTest {
    @Test
    public void tabsCommentsVoiceCommentFollowShareAndNoticeBoard() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        String clip = AppHost.server.baseUrl() + "oss/douyatang/voice/tangtang.mp3";
        // Registers the clip URL with the player shadow, 8000 ms long with no preparation delay,
        // so playback can start without real media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(8000, 0));
        ShadowAudioRecord.setSource(new PublishAudioTest.Microphone());
        // Creates a type-2 post by customer 1000002 with the clip; the returned dynamicId keys
        // every later lookup.
        int audio = AppHost.server.post("1000002", 2, "糖糖的语音", clip, 8);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = (MainActivity) AppHost.login("13800000009", "123456");
        // 小明's other phone has commented 23 times and sent a rose
        for (int i = 1; i <= 23; i++) {
            // reviewType=1 marks these as text comments, against the 2 checked for the voice
            // comment at the end; the Chinese text is URL-encoded for the query.
            json("dynamic/v3/review/save?dynamicId=" + audio + "&replyReviewId=0&reviewType=1&reviewText=" + URLEncoder.encode("评论" + i, "UTF-8"));
        }
        json("dynamic/v2/gift/save?dynamicId=" + audio + "&giftId=1");
        TrendFragment trend = TrendFeedTest.find(main.getSupportFragmentManager(), TrendFragment.class);
        // row finds the feed row for this post id; the run that follows lets the detail screen
        // open and load.
        row(tab(trend, 0).mRecyclerTrend, audio).performClick();
        TrendDetailActivity detail = (TrendDetailActivity) AppHost.run(main, 1000);
        List<String> texts = AppHost.visibleTexts(detail);
        // 23 is the comment count shown, and 评论23, the newest, is on screen.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("糖糖", "语音  糖糖的语音", "23", "小明 给 糖糖 送了玫瑰", "评论23")));
        assertEquals("糖糖 收到 小明 赠送的玫瑰", detail.mTvGiftContent.getText().toString());

        // comments: 20 come with the post, the rest page in at the end of the list
        assertEquals(20, detail.discussAdapter.getData().size());
        // Scrolling to the last row loads the next page, which brings the remaining 3: 20 + 3 =
        // 23.
        detail.mTrendDetailRecycler.scrollToPosition(detail.discussAdapter.getItemCount() - 1);
        AppHost.run(detail, 500);
        assertEquals(23, detail.discussAdapter.getData().size());
        // A comment of only spaces is refused on the device: the toast asks for text and the
        // server count stays at 23.
        detail.mTrendEdit.setText("  ");
        detail.mTrendTvSend.performClick();
        AppHost.run(detail, 500);
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        assertEquals(23, json("dynamic/v3/detail?dynamicId=" + audio).get("reviewCount").getAsInt());
        detail.mTrendEdit.setText("好听");
        detail.mTrendTvSend.performClick();
        AppHost.run(detail, 500);
        // An accepted comment is reported as under review, and the server count goes from 23 to
        // 24.
        assertEquals("评论审核中!", ShadowToast.getTextOfLatestToast());
        assertEquals(24, json("dynamic/v3/detail?dynamicId=" + audio).get("reviewCount").getAsInt());
        // The extra 5 s lets the notice board show the new comment notice and the comment list
        // reload.
        AppHost.run(detail, 5000);
        assertTrue(AppHost.visibleTexts(detail).contains("小明 评论了 糖糖 的动态"));
        // the comment list is the reloaded first page, the new comment on top
        assertEquals(20, detail.discussAdapter.getData().size());
        assertEquals("好听", detail.discussAdapter.getData().get(0).reviewText);

        // After the like, the like tab's first entry must be the logged-in user, 1000009.
        detail.mLayoutLike.performClick();
        AppHost.run(detail, 100);
        detail.mIvDoMore.performClick();
        AppHost.run(detail, 500);
        assertEquals("1000009", detail.likeAdapter.getData().get(0).customerInfo.customerId);
        assertTrue(json("dynamic/v3/detail?dynamicId=" + audio).get("likeMySelf").getAsBoolean());

        // The gift tab holds the one rose; its more button opens the gift shop.
        detail.mLayoutGift.performClick();
        AppHost.run(detail, 100);
        assertEquals(1, detail.giftAdapter.getData().size());
        detail.mIvDoMore.performClick();
        assertEquals(GiftShopActivity.class, AppHost.run(detail, 500).getClass());

        // Play first shows a dialog answered with 是; after that the shared player service must
        // hold this clip and be playing, and the listen tab lists the user.
        detail.mAudioPlayerView.mIvPlay.performClick();
        AppHost.run(detail, 500);
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        AppHost.run(detail, 1000);
        assertTrue(MsApplication.getPlayerService().isCurrentAudio(clip) && MsApplication.getPlayerService().isPlaying());
        assertEquals("1000009", detail.listenAdapter.getData().get(0).customerInfo.customerId);

        // Following flips the button text to 取消关注 and the server reports followMySelf.
        detail.mTrendDetailTvFollow.performClick();
        AppHost.run(detail, 500);
        assertEquals("取消关注", detail.mTrendDetailTvFollow.getText().toString());
        assertTrue(json("dynamic/v3/detail?dynamicId=" + audio).get("followMySelf").getAsBoolean());

        detail.mLayoutShare.performClick();
        // The started intent is taken through TrendPostTest.started, and its wrapped EXTRA_INTENT
        // carries share text ending with the server's share url.
        Intent share = TrendPostTest.started(1000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(json("dynamic/share?dynamicId=" + audio).get("url").getAsString()));
        AppHost.run(detail, 500);
        // Once the share is reported, the server's shareCount is 1.
        assertEquals(1, json("dynamic/v3/detail?dynamicId=" + audio).get("shareCount").getAsInt());

        // a voice comment: held to talk, encoded to MP3, stored at the OSS stand-in, saved at the backend
        detail.mIvVoiceText.performClick();
        PublishAudioTest.touch(detail.mBtnVoiceInput, 0, MotionEvent.ACTION_DOWN);
        AppHost.run(detail, 3000);
        PublishAudioTest.touch(detail.mBtnVoiceInput, 0, MotionEvent.ACTION_UP);
        AppHost.run(detail, 2000);
        // The newest review is fetched as a one-item first page.
        JsonObject voice = json("dynamic/v2/review/list?dynamicId=" + audio + "&beginId=0&pageSize=1").getAsJsonArray("dynamicReviewDtos")
                .get(0).getAsJsonObject();
        assertEquals(2, voice.get("reviewType").getAsInt());
        // The recorded length must be at least 1 s for a 3 s hold.
        assertTrue(voice.get("voiceTime").getAsInt() >= 1);
        byte[] mp3 = PublishAudioTest.fetch(voice.get("reviewVoiceUrl").getAsString());
        assertTrue(mp3.length > 1000 && (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);
        assertEquals("评论审核中!", ShadowToast.getTextOfLatestToast());
    }
}
