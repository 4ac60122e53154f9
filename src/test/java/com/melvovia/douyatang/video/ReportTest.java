/*
 * Files a report against WOMAN from her profile as user 1000008 and checks what the server stored.
 * The flow goes from the profile's more button through the "举报" dialog entry to the complaint
 * screen, where the test first submits with nothing chosen, then picks a reason, types text,
 * attaches a picture returned from a simulated picker, turns on the block switch and submits. The
 * server is then expected to hold exactly one complaint made of the reason, the text and an
 * uploaded picture URL, and to report a changed relation to her.
 */
package com.melvovia.douyatang.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.trend.TrendFeedTest;
import com.melvovia.douyatang.ui.main.activity.ComplainForMainActivity;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * The profile's report: a reason from the server's list, words, a picture and the block switch.
 */
@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReportTest {
    @Test
    public void reportWithReasonTextPictureAndBlock() throws Exception {
        // The device is prepared with an empty map before the login, as in the other tests in this
        // package.
        AppHost.prepareDevice(Collections.emptyMap());
        Activity main = AppHost.login("13800000008", "123456");
        CustomerInfoActivity.start(main, VideoCallTest.WOMAN, false);
        // The profile gets 1.5 simulated seconds to load its data before its more button is
        // clicked.
        Activity info = AppHost.run(main, 1500);
        info.findViewById(R.id.iv_right_more).performClick();
        AppHost.run(info, 100);
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        ComplainForMainActivity report = (ComplainForMainActivity) AppHost.run(info, 1000);
        View screen = report.getWindow().getDecorView();
        // The reasons shown come from the server's list; the counter starts at "0/200" while the
        // text box is empty.
        assertTrue(AppHost.visibleTexts(report).containsAll(java.util.Arrays.asList("举报", "色情低俗", "骚扰谩骂", "其他", "0/200")));
        report.mBtnSubmit.performClick();
        // Submitting before a reason is picked must only show a toast and not send a complaint.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        AppHost.click(screen, "骚扰谩骂");
        report.mEdtContent.setText("深夜骚扰");
        // The counter counts characters: the 4-character text gives "4/200".
        assertEquals("4/200", report.mEdtTvSum.getText().toString());
        // Clicking the first album item starts a picker for a result, and that result is delivered
        // by hand below.
        report.mRecyclerView.getChildAt(0).findViewById(R.id.item_album_iv).performClick();
        File picture = new File(report.getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 32×32 PNG is written to the cache directory so that the file the app receives
            // can be decoded and uploaded.
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes back for the exact intent the screen started, with the file URI as data,
        // the same way a picker would answer.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        AppHost.run(report, 200);
        // After the picture arrives, the album grid shows two items.
        assertEquals(2, report.mRecyclerView.getAdapter().getItemCount());
        report.mSbtnAddBlack.setChecked(true);
        report.mBtnSubmit.performClick();
        // The upload and the submit take up to 2 simulated seconds; the screen finishes itself
        // once the server accepts the complaint.
        AppHost.run(report, 2000);
        assertTrue(report.isFinishing());
        List<String> complaints = AppHost.server.complaints(VideoCallTest.WOMAN);
        assertEquals(1, complaints.size());
        // The stored complaint must be the reason, a full-width colon, the text, a space, and a
        // URL under the server's oss path with user_im_photo in it; the complaint itself is the
        // assertion message so a mismatch shows what was stored.
        assertTrue(complaints.get(0), complaints.get(0).matches("骚扰谩骂：深夜骚扰 " + AppHost.server.baseUrl() + "oss/.*user_im_photo/.*"));
        // With the block switch on, the relation the server reports for WOMAN is expected to be 3.
        assertEquals(3, TrendFeedTest.json("customer/v4/customer/customerInfo?customerId=" + VideoCallTest.WOMAN).get("relation").getAsInt());
    }
}
