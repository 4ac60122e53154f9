/*
 * Drives the app's account screens end to end under FreshAppRunner. Each test prepares the device
 * through AppHost and logs in or launches, then clicks views. AppHost.run advances the app, and
 * the test asserts on the activity it returns, on dialogs and toasts, and on static state such as
 * MsApplication.token. The private backend helper calls the same server over plain HTTP, either to
 * act as a second client or to read back what the app stored. submit and tap pair each click with
 * a fixed run, so the next assertion sees the app's answer.
 */
package com.melvovia.douyatang.account;

import com.melvovia.douyatang.FreshAppRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.mine.activity.CompleteInfoActivity;
import com.melvovia.douyatang.ui.mine.activity.LoginActivity;
import com.melvovia.douyatang.ui.mine.activity.NickNameActivity;
import com.melvovia.douyatang.ui.setting.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.db.DbManager;
import app.util.Md5Helper;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountTest {

    /**
     * A stored session lets the second launch go straight to MainActivity. Logging the same
     * account in from another client through backend makes the server refuse that session, so the
     * third launch lands on LoginActivity with the token cleared.
     */
    @Test
    public void storedUserLogsInAtNextStartUntilTheServerRefusesIt() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        assertEquals(MainActivity.class, AppHost.login("13800000008", "123456").getClass());

        assertEquals(MainActivity.class, AppHost.launch(3000).getClass());

        // the account logs in on another phone: the stored session is refused
        backend("customer/login/mobile?mobile=13800000008&password=" + Md5Helper.md5("123456"), null);
        assertEquals(LoginActivity.class, AppHost.launch(3000).getClass());
        assertEquals("", MsApplication.token);
    }

    @Test
    public void loginErrorsShowTheCodesMessages() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        Activity login = AppHost.launch(3000);
        assertEquals(LoginActivity.class, login.getClass());
        // A fresh device shows the consent dialog over LoginActivity first, and 同意并继续 is clicked
        // before the form is touched.
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意并继续");
        login = AppHost.run(login, 1000);

        // The checkbox is still unchecked here, so even a valid number and password must answer
        // with the privacy-policy dialog instead of logging in.
        submit(login, "13800000008", "123456");
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请认真阅读并同意隐私政策后再次登录。"));

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // A seven-digit number is refused with the app's own phone_num_illegal string in a dialog.
        submit(login, "1380000", "123456");
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(login.getString(R.string.phone_num_illegal)));

        // The wrong password gives the 手机号或密码错误 toast and keeps LoginActivity on top.
        submit(login, "13800000008", "654321");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, AppHost.run(login, 500).getClass());
    }

    @Test
    public void newAccountCompletesItsProfileThenReachesMain() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // 13912345678 has no profile yet, so logging in lands on CompleteInfoActivity rather than
        // MainActivity.
        Activity info = AppHost.login("13912345678", "123456");
        assertEquals(CompleteInfoActivity.class, info.getClass());

        tap(info, R.id.btn_submit);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入昵称"));
        tap(info, R.id.info_tv_nickname);
        // Robolectric records a for-result start but does not run it. The test therefore builds
        // NickNameActivity from the recorded intent itself and hands its result code and data back
        // through receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        Activity nick = Robolectric.buildActivity(NickNameActivity.class, request.intent).setup().get();
        ((EditText) nick.findViewById(R.id.edt_search)).setText("小豆芽");
        nick.findViewById(R.id.tv_right).performClick();
        shadowOf(info).receiveResult(request.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());

        tap(info, R.id.btn_submit);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择性别"));
        tap(info, R.id.rb_girl);
        tap(info, R.id.tv_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so updateDate(1998, 4, 20) means 20 May and the label
        // must read 1998-05-20.
        picker.updateDate(1998, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(info, 100);
        assertEquals("1998-05-20", ((TextView) info.findViewById(R.id.tv_birthday)).getText().toString());

        tap(info, R.id.btn_submit);
        // With nickname, gender and birthday set, the missing photo is the next check, and the ok
        // button in its dialog starts an ACTION_PICK gallery request.
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("去相册选择头像"));
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), info.getString(R.string.ok));
        request = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // the gallery answers the photo's content:// Uri in the media store
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = info.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        try (OutputStream out = info.getContentResolver().openOutputStream(picked)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Two seconds of run let the app handle the picked photo before the final submit.
        info = AppHost.run(info, 2000);

        info.findViewById(R.id.btn_submit).performClick();
        assertEquals(MainActivity.class, AppHost.run(info, 2000).getClass());
        // Reads the profile back with the app's own token. sexType "0" is what choosing rb_girl
        // stored, and headUrl must point under /oss/douyatang/ and serve a non-empty body.
        String me = backend("customer/v4/customer/customerInfo?customerId=" + MsApplication.customerId, MsApplication.token);
        assertTrue(me, me.contains("\"nickName\":\"小豆芽\"") && me.contains("\"sexType\":\"0\""));
        Matcher head = Pattern.compile("\"headUrl\":\"([^\"]+/oss/douyatang/[^\"]+)\"").matcher(me);
        assertTrue(me, head.find());
        assertTrue(new URL(head.group(1)).openConnection().getContentLengthLong() > 0);
        // The user is also kept locally: DbManager's stored user carries the registered phone
        // number.
        assertEquals("13912345678", DbManager.getInstance().getUserBean().phoneNum);
    }

    @Test
    public void logoutFromSettingsClearsTheSession() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        Activity main = AppHost.login("13800000008", "123456");
        // 我的 is the bottom tab whose page holds iv_mine_setting.
        AppHost.click(main.getWindow().getDecorView(), "我的");
        main = AppHost.run(main, 1000);
        main.findViewById(R.id.iv_mine_setting).performClick();
        Activity settings = AppHost.run(main, 1000);
        assertEquals(SettingActivity.class, settings.getClass());
        settings.findViewById(R.id.tv_logout).performClick();

        Activity login = AppHost.run(settings, 1000);
        assertEquals(LoginActivity.class, login.getClass());
        // After logout the login form keeps the last phone number but not the password, and both
        // the stored user and the token are gone.
        assertEquals("13800000008", ((EditText) login.findViewById(R.id.edt_phone_num)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.edt_print_pwd)).getText().toString());
        assertNull(DbManager.getInstance().getUserBean());
        assertEquals("", MsApplication.token);
    }

    /**
     * Fills both fields and taps the login button; the one-second run lets the dialog or toast
     * appear before the caller asserts.
     */
    private static void submit(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.edt_phone_num)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_print_pwd)).setText(password);
        login.findViewById(R.id.tv_login_phone).performClick();
        AppHost.run(login, 1000);
    }

    /**
     * Clicks the view, then runs 200 ms so the caller reads dialogs and started activities after
     * the click was handled.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.run(activity, 200);
    }

    /** Calls the backend as another client would; answers the response text. */
    private static String backend(String path, String token) throws Exception {
        // baseUrl() is joined to path directly, so paths are written without a leading slash, as
        // in customer/login/mobile.
        HttpURLConnection http = (HttpURLConnection) new URL(AppHost.server.baseUrl() + path).openConnection();
        // A null token sends no x-access-token header, which is how the login call acts as a
        // separate anonymous client.
        if (token != null) {
            http.setRequestProperty("x-access-token", token);
        }
        // getInputStream throws IOException on an HTTP error status, failing the test. The \A
        // delimiter makes Scanner return the whole body as one token; an empty body would make
        // next() throw NoSuchElementException.
        try (InputStream in = http.getInputStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
