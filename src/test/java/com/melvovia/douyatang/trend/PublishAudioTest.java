/*
 * Drives the voice-post flow end to end: record opens the release dialog, holds its talk button
 * while Microphone feeds a synthetic tone, and returns the publish screen that the recording
 * opens. Each test then submits and reads the saved post back from the backend through
 * TrendFeedTest.json. The first test sets the PLACE system properties, which leavePlace clears
 * after every test, and checks the city, keyword, cover and feed refresh. The other two cover a
 * denied location permission and a submit with no place set. touch, fetch and Microphone are
 * reused by TrendDetailTest.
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
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.trend.activity.PublishAudioActivity;
import com.melvovia.douyatang.ui.trend.adapter.TrendAdapter;
import com.melvovia.douyatang.ui.trend.fragment.TrendFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h780dp")
public class PublishAudioTest {
    /**
     * Alternating key and value pairs, so every loop steps by 2: even indexes are property names
     * and odd ones their values, and the even length keeps PLACE[i + 1] in range.
     */
    private static final String[] PLACE = {"amap.province", "浙江省", "amap.city", "杭州市", "amap.latitude", "30.27", "amap.longitude", "120.15"};

    /**
     * Runs after each test so the properties set in the first test can't reach later ones;
     * clearing a property that was never set does nothing, so the other tests need no guard.
     */
    @After
    public void leavePlace() {
        for (int i = 0; i < PLACE.length; i += 2) {
            System.clearProperty(PLACE[i]);
        }
    }

    @Test
    public void recordLocateKeywordCoverAndSubmit() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        for (int i = 0; i < PLACE.length; i += 2) {
            System.setProperty(PLACE[i], PLACE[i + 1]);
        }
        // Installed before recording starts, so each AudioRecord read in this test is served by
        // Microphone's 440 Hz tone.
        ShadowAudioRecord.setSource(new Microphone());
        // Both permissions are granted before login, so the publish screen that record opens can
        // both record and locate without a prompt, unlike the second test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = (MainActivity) AppHost.login("13800000006", "123456");
        PublishAudioActivity publish = record(main);
        // The city shown here is the value set from PLACE above; keyword chips appear wrapped in
        // 「」.
        assertEquals("杭州市", publish.mTvCurrentCity.getText().toString());
        assertTrue(AppHost.visibleTexts(publish).containsAll(Arrays.asList("「晚安」", "「唱歌」", "「搞笑」")));
        publish.mEdtContent.append("今晚唱首歌");
        // Tapping a chip puts its bracketed keyword in front of the text already typed, as the
        // expected value shows.
        AppHost.click(publish.mFlowLayout, "「唱歌」");
        assertEquals("「唱歌」今晚唱首歌", publish.mEdtContent.getText().toString());

        publish.mApView.mChangeCover.performClick();
        // The started request is kept so the picked result can be delivered back to that same
        // request below.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 64x64 PNG is written so the screen has an actual image file to read for the
        // cover.
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(cover)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file as the picker's answer; the 2 s run gives the cover time to be handled
        // before submit.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        AppHost.run(publish, 2000);

        publish.mBtnSubmit.performClick();
        AppHost.run(publish, 2000);
        // The dialog shown after submit must be dismissed with 好的 before the screen finishes.
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的");
        assertTrue(publish.isFinishing());
        // Index 0 of the first page (beginId=0) of the own list is taken as the newest post.
        JsonObject post = json("dynamic/v2/list/own?beginId=0&customerId=1000006").getAsJsonArray("dynamics").get(0).getAsJsonObject();
        // Type 2 is the same type TrendDetailTest passes to server.post for a voice post; the
        // stored text has lost the 「唱歌」 prefix and the keyword is kept in its own field.
        assertEquals(2, post.get("dynamicType").getAsInt());
        assertEquals("今晚唱首歌", post.get("dynamicText").getAsString());
        assertEquals("唱歌", post.get("keyWord").getAsString());
        assertEquals("杭州市", post.getAsJsonObject("address").get("city").getAsString());
        assertTrue(post.get("voiceBackgroudImageUrl").getAsString().contains("/user_dynamic_photo/"));
        byte[] mp3 = fetch(post.get("voiceUrl").getAsString());
        // Checks for an MPEG audio frame sync: first byte 0xff and the top three bits of the
        // second set, e.g. 0xfb & 0xe0 = 0xe0; more than 1000 bytes rules out an empty or
        // header-only file.
        assertTrue(mp3.length > 1000 && (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);

        // pulled down, the feed shows the new post first
        TrendFragment trend = TrendFeedTest.find(main.getSupportFragmentManager(), TrendFragment.class);
        // A 600 px downward drag in 50 px steps on the recommend tab's swipe layout, sent as DOWN,
        // twelve MOVEs and UP.
        View pull = tab(trend, 0).mSwLayout;
        touch(pull, 0, MotionEvent.ACTION_DOWN);
        for (int y = 50; y <= 600; y += 50) {
            touch(pull, y, MotionEvent.ACTION_MOVE);
        }
        touch(pull, 600, MotionEvent.ACTION_UP);
        AppHost.run(main, 500);
        // Child 1 of the swipe layout gets its animation end played by hand, since the refresh
        // only goes on once that callback runs.
        animationEnded(((ViewGroup) pull).getChildAt(1));
        AppHost.run(main, 1000);
        // After the refresh, the recommend tab's first row must be the post just made.
        assertEquals(post.get("dynamicId").getAsInt(), ((TrendAdapter) tab(trend, 0).mRecyclerTrend.getAdapter()).getData().get(0).dynamicId);
    }

    @Test
    public void submitWithLocationDeniedAndNoCityTakesTheSubmitDialogDown() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        ShadowAudioRecord.setSource(new Microphone());
        // Only recording is granted here, so the screen must ask for location, which is then
        // denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PublishAudioActivity publish = record((MainActivity) AppHost.login("13800000006", "123456"));
        // the user denies the location permission the screen asks for
        AppHost.denyPermission(publish, Manifest.permission.ACCESS_FINE_LOCATION);
        publish.mBtnSubmit.performClick();
        AppHost.run(publish, 2000);
        // Texts of every dialog still showing are gathered, since both the tips dialog and a
        // submit progress dialog could be open.
        List<String> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                shown.addAll(AppHost.texts(d.getWindow().getDecorView()));
            }
        }
        // With location denied and no city, submit shows the address tips and the progress text
        // never appears.
        assertTrue(shown.toString(), shown.contains(publish.getString(R.string.address_trend_tips)));
        assertFalse(shown.toString(), shown.contains("正在提交请稍后....."));
    }

    @Test
    public void submitBeforeTheCityIsFoundPostsTheDefaultPlace() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        ShadowAudioRecord.setSource(new Microphone());
        // located, but the lookup has found no place yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        PublishAudioActivity publish = record((MainActivity) AppHost.login("13800000006", "123456"));
        publish.mBtnSubmit.performClick();
        AppHost.run(publish, 2000);
        JsonObject address = json("dynamic/v2/list/own?beginId=0&customerId=1000006").getAsJsonArray("dynamics").get(0).getAsJsonObject().getAsJsonObject("address");
        // The post is saved with the default-address resource string as its city.
        assertEquals(publish.getString(R.string.address_defalut), address.get("city").getAsString());
    }

    /** Holds the talk button of the release dialog for 3 s; the recording opens the publish screen. */
    static PublishAudioActivity record(MainActivity main) {
        // Opens the release dialog; the 300 ms run lets it show before its content is read.
        main.findViewById(R.id.iv_release).performClick();
        AppHost.run(main, 300);
        // The talk button is expected as the first child of the dialog's content view; the cast
        // depends on that layout.
        Button talk = (Button) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        touch(talk, 0, MotionEvent.ACTION_DOWN);
        AppHost.run(main, 3000);
        touch(talk, 0, MotionEvent.ACTION_UP);
        // The activity returned by the run after release is the publish screen that the recording
        // opened.
        return (PublishAudioActivity) AppHost.run(main, 3000);
    }

    /** Robolectric steps view animations without drawing them, so the frame that ends one (View.onAnimationEnd) is played here. */
    static void animationEnded(View view) throws Exception {
        // onAnimationEnd is protected in View, so it's reached by reflection; looking it up on
        // View.class works for any subclass passed in.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(view);
    }

    /**
     * Reads the whole response body of url into memory, 8 KiB at a time; try-with-resources closes
     * the stream even when a read fails.
     */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream; for a non-empty buffer it blocks rather than
            // returning 0, so the > 0 test ends only at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Builds one event at x 10 and y 10 + y with down time and event time both now; callers send
     * DOWN, MOVEs and UP in that order to make a drag.
     */
    static void touch(View view, float y, int action) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10 + y, 0));
    }

    /** The microphone: a 440 Hz tone, delivered at the pace a 16 kHz mono recording fills the buffer. */
    static class Microphone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Sample counter kept across reads so the sine continues without a phase jump from one
         * buffer to the next.
         */
        private long n;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            try {
                // 16-bit mono at 16 kHz is 32000 bytes a second, so a 6400-byte read sleeps 200
                // ms, pacing delivery like a real recording.
                Thread.sleep(size * 1000L / 32000);
            } catch (InterruptedException e) {
                // On interrupt nothing is written and 0 bytes are reported.
                return 0;
            }
            // Each sample is written little-endian, low byte first; with an odd size the last byte
            // is left as it was but still counted in the returned size.
            for (int i = 0; i + 1 < size; i += 2) {
                // Amplitude 8000 stays well inside the short range; e.g. n = 0 gives 0, and n = 9
                // gives phase 2π·440·9/16000 ≈ 1.555 rad, sin ≈ 0.9999, v = 7999.
                short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * n++ / 16000.0));
                data[offset + i] = (byte) v;
                data[offset + i + 1] = (byte) (v >> 8);
            }
            return size;
        }
    }
}
