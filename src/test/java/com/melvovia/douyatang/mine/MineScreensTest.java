/*
 * Drives the list screens reached from the mine tab against the test backend in `AppHost.server`.
 * Each test starts from a prepared device and seeds data through `SettingsTest.backend` or the
 * server's helpers. It logs in through `MineTabTest.mineTab`, then taps views and checks visible
 * texts, the intents that were started and backend state. The screens covered are the paged
 * visitors list, the guardian, confession and visitor lists, fans and follows, and the
 * self-certification flow from camera capture through crop, upload and submit. `firstRowOpens` is
 * shared with `SettingsTest`.
 */
package com.melvovia.douyatang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.mine.activity.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import app.util.DeviceUtils;
import app.util.Md5Helper;

/**
 * With LazyApplication ON, Robolectric creates the application only when it is first accessed
 * rather than before each test starts.
 */
@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineScreensTest {

    @Test
    public void visitorsListOpensTheVisitorsProfile() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // more visitors than the first page of 18 holds
        for (int i = 10; i < 29; i++) {
            // Builds 19 accounts, for i = 10 to 28, by appending i to a nine-digit prefix to make
            // an eleven-digit mobile. Each login is sent with an empty token, because no session
            // exists yet.
            String login = SettingsTest.backend("customer/login/mobile?mobile=139000000" + i + "&password=" + Md5Helper.md5("123456"), "");
            // The greedy regex keeps only the captured token from the login JSON. If the field is
            // missing, the whole response is passed as the token unchanged.
            SettingsTest.backend("customer/initCustomerInfo?nickName=v" + i + "&sex=1&birthday=1995-01-01&city=Shenzhen&headUrl=h.jpg",
                    login.replaceAll(".*\"token\":\"(\\w+)\".*", "$1"));
            // Records a visit from the new account's customerId to 1000002, which is the account
            // whose visitors list is opened below.
            AppHost.server.visit(login.replaceAll(".*\"customerId\":\"(\\d+)\".*", "$1"), "1000002");
        }
        // This twentieth visit is recorded last, and the first-row check below expects 1000008 at
        // the top of the list.
        AppHost.server.visit("1000008", "1000002");
        MainActivity main = MineTabTest.mineTab("13800000002");
        main.findViewById(R.id.rl_foot_container).performClick();
        // The footer entry starts the visitors screen, and the activity returned after the
        // one-second wait is that screen.
        Activity visitors = AppHost.run(main, 1000);
        assertTrue(AppHost.visibleTexts(visitors).contains("大伟"));
        RecyclerView list = visitors.findViewById(R.id.access_recycler);
        list.getChildAt(0).performClick();
        // Pops the next intent from the application's queue of started activities, so the profile
        // screen is checked without ever being created.
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1000008", profile.getStringExtra("customerId"));
        // Position 18 is the first row past the 18-row first page, which makes the list ask for
        // the next page. That page adds the remaining 2 visitors, giving 18 + 2 = 20.
        list.scrollToPosition(18);
        AppHost.run(visitors, 1000);
        // 20 visitors and the load-more footer
        assertEquals(20, list.getAdapter().getItemCount() - 1);
    }

    /** Taps the first row of a list screen and answers the customer whose profile it opens. */
    static String firstRowOpens(Activity list) {
        ((RecyclerView) list.findViewById(R.id.access_recycler)).getChildAt(0).performClick();
        // If the tap starts no activity, `getNextStartedActivity` returns null and the chained
        // call throws `NullPointerException`, so the calling test fails.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("customerId");
    }

    @Test
    public void guardiansConfessionsAndVisitorsOpenTheirProfiles() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // Seeds one visit to 1000003 so that the visitors list has 1000009 as its first row.
        AppHost.server.visit("1000009", "1000003");
        MainActivity main = MineTabTest.mineTab("13800000003");
        // Each row holds the entry label, a nickname that must appear on that screen, and the
        // customerId its first row should open.
        String[][] lists = {{"我的守护", "阿杰", "1000007"}, {"向我表白", "大伟", "1000008"}, {"谁看过我", "小明", "1000009"}};
        for (String[] list : lists) {
            AppHost.click(main.getWindow().getDecorView(), list[0]);
            Activity screen = AppHost.run(main, 1000);
            assertTrue(list[0], AppHost.visibleTexts(screen).containsAll(Arrays.asList(list[0], list[1])));
            assertEquals(list[2], firstRowOpens(screen));
            // Finishing each screen hands control back to the main activity before the next label
            // is tapped there.
            screen.finish();
        }
        // Opening the visitors list marks the visits as seen, so the backend now reports zero new
        // visits.
        assertTrue(SettingsTest.backend("customer/customerVisitCountInfo").contains("\"newVisitCount\":0"));
    }

    @Test
    public void fansAndFollowsListTheirUsers() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = MineTabTest.mineTab("13800000003");
        // Follows 1000010 using the token the app holds after login, so the follows screen below
        // lists exactly that one user.
        SettingsTest.backend("customer/addFollow?targetCustomerId=1000010");
        main.findViewById(R.id.rl_fans_container).performClick();
        Activity fans = AppHost.run(main, 1000);
        assertTrue(AppHost.visibleTexts(fans).containsAll(Arrays.asList("粉丝", "阿杰", "大伟", "小明")));
        fans.finish();
        main.findViewById(R.id.rl_follow_container).performClick();
        Activity follows = AppHost.run(main, 1000);
        // The first two visible texts must be the screen title followed by the only followed user,
        // in that order.
        assertEquals(Arrays.asList("关注", "浩然"), AppHost.visibleTexts(follows).subList(0, 2));
        assertEquals("1000010", firstRowOpens(follows));
    }

    @Test
    public void selfCertificationUploadsTheCroppedPhoto() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // Signs in a fresh account at the backend directly to get a token for setting up its
        // profile before the app logs in.
        String token = SettingsTest.token("13900000001");
        // Gives the new account sex 0 and a profile before the app loads the mine tab, and the tab
        // then shows the apply entry that is clicked below.
        SettingsTest.backend("customer/initCustomerInfo?nickName=lily&sex=0&birthday=1999-01-01&headUrl=h.jpg", token);
        // With CAMERA already granted, the capture tap starts the camera intent directly instead
        // of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = MineTabTest.mineTab("13900000001");
        AppHost.click(main.getWindow().getDecorView(), "申请成为女神");
        Activity auth = AppHost.run(main, 800);
        assertEquals(AuthActivity.class, auth.getClass());
        auth.findViewById(R.id.iv_capture_auth).performClick();
        AppHost.run(auth, 200);

        // The capture request carries an `EXTRA_OUTPUT` uri. A 300×400 JPEG is written to the file
        // that uri names inside the app's image directory, so the crop step has a photo to read.
        ShadowActivity.IntentForResult camera = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(DeviceUtils.getImageDir(auth), output.getLastPathSegment()))) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns RESULT_OK with no data, so the screen has to read the photo from the output file
        // it chose itself.
        shadowOf(auth).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(auth).getNextStartedActivityForResult();
        Activity cropper = AppHost.run(auth, 300);
        // Hands the cropper's own result code and intent back to the auth screen, just as the
        // platform would when the cropper finishes.
        shadowOf(auth).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        AppHost.run(auth, 300);
        assertTrue(AppHost.visibleTexts(auth).contains("上传认证"));

        auth.findViewById(R.id.iv_upload_auth).performClick();
        Activity edit = AppHost.run(auth, 2000);
        assertEquals("EditInfoActivity", edit.getClass().getSimpleName());
        // The upload stores the image under the server's `oss/douyatang/` path and passes that URL
        // on to the edit screen.
        assertTrue(edit.getIntent().getStringExtra("imageUrl").startsWith(AppHost.server.baseUrl() + "oss/douyatang/"));
        // Uploading alone leaves certification not yet in progress. Only submitting from the edit
        // screen sets it to true, as checked at the end.
        assertTrue(SettingsTest.backend("customer/v2/customer/center").contains("\"selfCertificationIng\":false"));
        AppHost.run(edit, 500);
        edit.findViewById(R.id.tv_right).performClick();
        AppHost.run(edit, 1000);
        assertEquals("资料已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(SettingsTest.backend("customer/v2/customer/center").contains("\"selfCertificationIng\":true"));
    }
}
