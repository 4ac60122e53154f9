/*
 * Drives audio playback of a trend post from its card, from the mini player bar on the trend tab
 * and from the floating overlay window. A 60-second clip is registered with the shadow media
 * player and posted to the backend, then the logged-in user plays it from the card. The card, bar
 * and window all follow the single PlayerService, so pausing, resuming and seeking from the bar
 * are also checked on the card's play tag. windows() lists the views added to the window manager,
 * which is how the overlay is found and later shown to be removed.
 */
package com.melvovia.douyatang.trend;

import static com.melvovia.douyatang.trend.TrendFeedTest.tab;
import static com.melvovia.douyatang.trend.TrendPostTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.IvPlayTag;
import com.melvovia.douyatang.service.PlayerService;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.trend.activity.TrendDetailActivity;
import com.melvovia.douyatang.ui.trend.fragment.TrendFragment;
import com.melvovia.douyatang.ui.trend.widget.audio_play_view.AudioPlayerView;
import com.melvovia.douyatang.ui.trend.widget.float_view.service.FloatMonkService;
import com.melvovia.douyatang.ui.trend.widget.float_view.view.AudioTopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.List;

/**
 * The fixed screen size gives the seek bar a definite width for the touch below.
 */
@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h780dp")
public class PlaybackTest {
    @Test
    public void cardMiniBarAndFloatingWindow() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // Registering media info for the clip URL gives the shadow player a 60000 ms duration for
        // it.
        String clip = AppHost.server.baseUrl() + "oss/douyatang/voice/xiaoxiao.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The returned post id finds the post's row in the first feed tab and later checks the
        // detail screen.
        int audio = AppHost.server.post("1000004", 2, "晓晓的语音", clip, 60);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = (MainActivity) AppHost.login("13800000004", "123456");
        TrendFragment trend = TrendFeedTest.find(main.getSupportFragmentManager(), TrendFragment.class);
        AudioPlayerView card = row(tab(trend, 0).mRecyclerTrend, audio).findViewById(R.id.audio_view);
        AudioTopView bar = trend.mTopAudioView;
        // Overlay drawing is allowed before the play click, since the floating window is expected
        // after it.
        ShadowSettings.setCanDrawOverlays(true);
        card.mIvPlay.performClick();
        AppHost.run(main, 1500);
        PlayerService player = MsApplication.getPlayerService();
        assertTrue(player.isCurrentAudio(clip) && player.isPlaying());
        assertTrue(((IvPlayTag) card.mIvPlay.getTag()).isPlaying);
        // After 1500 ms of run time the card reads 58", counting down from the clip's 60 seconds.
        assertEquals("58\"", card.mTvTime.getText().toString());

        // playback starts the floating window's service, which shows the playing clip
        AudioTopView window = (AudioTopView) windows().get(windows().size() - 1);
        // The last view added to the window manager is taken as the floating window started by
        // playback.
        assertEquals(View.VISIBLE, window.getVisibility());

        // back on the trend tab, the mini player shows the clip and controls it
        AppHost.click(main.getWindow().getDecorView(), "排行");
        AppHost.click(main.getWindow().getDecorView(), "动态");
        AppHost.run(main, 500);
        assertTrue(bar.isShown());
        // The bar reads 00:02 of 01:00 after about two seconds of run time, 1500 ms plus 500 ms.
        assertEquals("00:02/01:00", bar.mTvTimeAudio.getText().toString());
        bar.mIvPausePlay.performClick();
        AppHost.run(main, 500);
        assertTrue(player.isPaused());
        assertFalse(((IvPlayTag) card.mIvPlay.getTag()).isPlaying);
        bar.mIvPausePlay.performClick();
        AppHost.run(main, 500);
        assertTrue(player.isPlaying());
        assertTrue(((IvPlayTag) card.mIvPlay.getTag()).isPlaying);
        long t = SystemClock.uptimeMillis();
        // A tap at three quarters of the bar's width, down and then up 50 ms later; the progress
        // is read at once, before playback moves it.
        float x = bar.mSeekbarAudio.getWidth() * 0.75f, y = bar.mSeekbarAudio.getHeight() / 2f;
        bar.mSeekbarAudio.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.mSeekbarAudio.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        int progress = bar.mSeekbarAudio.getProgress();
        AppHost.run(main, 600);
        assertEquals(79, progress);
        // Playback continues for 600 ms, so a drift of 2 is allowed, and the time must now show a
        // second in the forties.
        assertEquals(progress, bar.mSeekbarAudio.getProgress(), 2);
        assertTrue(bar.mTvTimeAudio.getText().toString().startsWith("00:4"));
        // The bar's photo opens the detail screen of the playing post.
        bar.mIvPhoto.performClick();
        Activity shown = AppHost.run(main, 500);
        assertEquals(TrendDetailActivity.class, shown.getClass());
        assertEquals(audio, ((TrendDetailActivity) shown).dynamicId);

        // the floating window hides when Home is pressed
        assertEquals(View.VISIBLE, window.getVisibility());
        // A close-system-dialogs broadcast with reason homekey stands for pressing Home; the
        // window hides but is still added.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        AppHost.run(main, 100);
        assertEquals(View.GONE, window.getVisibility());
        // Destroying the floating service removes its window from the window manager.
        AppHost.services.get(FloatMonkService.class).destroy();
        assertFalse(windows().contains(window));

        AppHost.click(main.getWindow().getDecorView(), "排行");
        AppHost.click(main.getWindow().getDecorView(), "动态");
        AppHost.run(main, 200);
        // Delete stops and clears the audio, which also hides the bar.
        bar.findViewById(R.id.iv_delete).performClick();
        AppHost.run(main, 100);
        assertFalse(player.hasAudio());
        assertFalse(bar.isShown());
    }

    /**
     * The test takes the last view in this list as the newest window.
     */
    static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }
}
