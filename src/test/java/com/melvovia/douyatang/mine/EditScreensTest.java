/*
 * Robolectric tests for the album editor and the signature and tag pickers, each opened for a
 * result from the main screen on the mine tab. They feed in start extras and act on the views
 * through clicks, a simulated long-press drag and Robolectric result delivery. They then check the
 * adapter data, the toasts and the result intent each screen sets.
 */
package com.melvovia.douyatang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.mine.activity.AlbumActivity;
import com.melvovia.douyatang.ui.mine.activity.SignatureActivity;
import com.melvovia.douyatang.ui.mine.activity.TagActivity;
import com.melvovia.douyatang.widget.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EditScreensTest {

    /**
     * Sends one event with the shared down time and the current event time, then recycles it.
     */
    private static void touch(View view, int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Long-presses the first view and drags it a little past the second, as a finger would. */
    private static void drag(RecyclerView list, View from, View to) {
        // Presses at from's centre and holds 800 ms of looper time so the long press starts the
        // drag. It then moves in thirds of the gap dx up to 4/3 of it: dx = 300 gives offsets 100,
        // 200, 300 and 400, so the item passes the target's position.
        long down = SystemClock.uptimeMillis();
        float x = from.getX() + from.getWidth() / 2f, y = from.getY() + from.getHeight() / 2f, dx = to.getX() - from.getX();
        touch(list, MotionEvent.ACTION_DOWN, x, y, down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (int step = 1; step <= 4; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x + dx * step / 3f, y, down);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        touch(list, MotionEvent.ACTION_UP, x + dx * 4 / 3f, y, down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void albumAddsRemovesReordersAndReturnsThePhotos() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = MineTabTest.mineTab("13800000004");
        String head = AppHost.server.baseUrl() + "oss/static/head/";
        main.startActivityForResult(new Intent(main, AlbumActivity.class).putExtra("album", head + "a.jpg," + head + "b.jpg"), 5);
        Activity album = AppHost.run(main, 800);
        RecyclerView list = album.findViewById(R.id.pic_recycler);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The trailing default entry is the add cell, which is the child 2 tapped next.
        assertEquals(Arrays.asList(head + "a.jpg", head + "b.jpg", "default"), adapter.getData());

        list.getChildAt(2).findViewById(R.id.item_album_iv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(album.getCacheDir(), "c.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the ACTION_PICK request with a file URI for a 64×64 PNG; its path is inserted
        // before the add cell.
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppHost.run(album, 300);
        assertEquals(Arrays.asList(head + "a.jpg", head + "b.jpg", photo.getPath(), "default"), adapter.getData());

        // Removing a.jpg leaves [b, photo, default]; dragging the first item onto the second gives
        // [photo, b, default].
        list.getChildAt(0).findViewById(R.id.item_album_delete).performClick();
        AppHost.run(album, 300);
        drag(list, list.getChildAt(0), list.getChildAt(1));
        assertEquals(Arrays.asList(photo.getPath(), head + "b.jpg", "default"), adapter.getData());

        // Tapping a photo opens PhotoActivity. The saved result joins the paths with commas and
        // leaves out the default cell.
        assertEquals("PhotoActivity null", MineTabTest.opens(list.getChildAt(1).findViewById(R.id.item_album_iv)));
        album.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(photo.getPath() + "," + head + "b.jpg", shadowOf(album).getResultIntent().getStringExtra("album"));
    }

    @Test
    public void signatureAndTagsReturnTheirChoiceToTheCaller() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = MineTabTest.mineTab("13800000005");
        // 35 characters; the screen keeps the first 31 and shows 31/31.
        String longText = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五";
        main.startActivityForResult(new Intent(main, SignatureActivity.class).putExtra("content", longText), 6);
        SignatureActivity signature = (SignatureActivity) AppHost.run(main, 500);
        assertEquals(longText.substring(0, 31), signature.mEdtContent.getText().toString());
        assertEquals("31/31", signature.mEdtTvSum.getText().toString());
        // Appending past the limit shows the toast and leaves the length at 31.
        signature.mEdtContent.append("多");
        assertEquals("您的输入超过了字数限制", ShadowToast.getTextOfLatestToast());
        assertEquals(31, signature.mEdtContent.length());
        // An empty signature is refused. The idle after the new text lets the change settle before
        // saving.
        signature.mEdtContent.setText("");
        signature.mTvRight.performClick();
        assertEquals("请输入个性签名!", ShadowToast.getTextOfLatestToast());
        signature.mEdtContent.setText("今天也要开心");
        shadowOf(Looper.getMainLooper()).idle();
        signature.mTvRight.performClick();
        assertEquals("今天也要开心", shadowOf(signature).getResultIntent().getStringExtra("signature"));

        // 唱歌 and 旅行 start selected (children 0 and 2), and with two chosen a tap on 电影 is refused.
        // Deselecting 唱歌 and picking 美食 returns 旅行,美食 in list order.
        TagActivity.start(main, "聊天话题", "唱歌,旅行", new String[]{"唱歌", "电影", "旅行", "美食"}, 2, 7);
        TagActivity tags = (TagActivity) AppHost.run(main, 500);
        TagFlowLayout flow = tags.mFlowLayout;
        assertTrue(flow.getChildAt(0).isSelected() && flow.getChildAt(2).isSelected());
        flow.getChildAt(1).performClick();
        assertTrue(!flow.getChildAt(1).isSelected());
        flow.getChildAt(0).performClick();
        flow.getChildAt(3).performClick();
        assertEquals("聊天话题", ((TextView) tags.findViewById(R.id.tv_title)).getText().toString());
        tags.mTvRight.performClick();
        assertEquals("旅行,美食", shadowOf(tags).getResultIntent().getStringExtra("selectedTags"));
    }
}
