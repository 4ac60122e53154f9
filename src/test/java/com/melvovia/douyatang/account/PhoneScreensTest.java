/*
 * Exercises the screens that take a phone number and an SMS code: registering, resetting a
 * password, binding a new number, and the checks the server can demand. Each test starts from a
 * fresh device, either through loginScreen, which accepts the consent dialog on LoginActivity, or
 * by logging in. fill walks any of these forms through the same steps, reading the sent code from
 * AppHost.server.smsCode. Server hooks such as failNext and setRemindPhoneBinding are set before
 * the action that triggers them.
 */
package com.melvovia.douyatang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.mine.activity.AuthPhoneActivity;
import com.melvovia.douyatang.ui.mine.activity.CompleteInfoActivity;
import com.melvovia.douyatang.ui.mine.activity.ForgetPwdActivity;
import com.melvovia.douyatang.ui.mine.activity.HomeBindPhoneActivity;
import com.melvovia.douyatang.ui.mine.activity.LoginActivity;
import com.melvovia.douyatang.ui.mine.activity.RegisterActivity;
import com.melvovia.douyatang.ui.mine.activity.VerityDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;

import app.util.Md5Helper;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PhoneScreensTest {

    /**
     * An unknown number registers with code and password and moves on to the profile form, and
     * MsApplication.userBean already holds the new number at that point.
     */
    @Test
    public void newPhoneRegistersAndReachesTheProfileForm() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.tv_register).performClick();
        Activity register = AppHost.run(login, 300);
        assertEquals(RegisterActivity.class, register.getClass());

        fill(register, "13912340001", "123456");
        assertEquals(CompleteInfoActivity.class, AppHost.run(register, 1000).getClass());
        assertEquals("13912340001", MsApplication.userBean.phoneNum);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Activity forget = AppHost.run(login, 300);
        assertEquals(ForgetPwdActivity.class, forget.getClass());

        ((EditText) forget.findViewById(R.id.edt_phone_num)).setText("13800000002");
        // The code is requested first, so the server holds one for this number; the value 99
        // entered next must be refused with 验证码错误.
        forget.findViewById(R.id.tv_get_code).performClick();
        AppHost.run(forget, 1000);
        ((EditText) forget.findViewById(R.id.edt_code)).setText("99");
        ((EditText) forget.findViewById(R.id.edt_print_pwd)).setText("654321");
        forget.findViewById(R.id.btn_submit).performClick();
        AppHost.run(forget, 1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) forget.findViewById(R.id.edt_code)).setText(AppHost.server.smsCode("13800000002"));
        // With the code the server actually sent, the reset succeeds and ForgetPwdActivity
        // finishes, leaving the login screen beneath it.
        forget.findViewById(R.id.btn_submit).performClick();
        AppHost.run(forget, 1000);
        assertTrue(forget.isFinishing());

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) login.findViewById(R.id.edt_phone_num)).setText("13800000002");
        ((EditText) login.findViewById(R.id.edt_print_pwd)).setText("123456");
        // The old password 123456 must now be refused, and 654321 must then reach MainActivity.
        login.findViewById(R.id.tv_login_phone).performClick();
        assertEquals(LoginActivity.class, AppHost.run(login, 1000).getClass());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edt_print_pwd)).setText("654321");
        login.findViewById(R.id.tv_login_phone).performClick();
        assertEquals(MainActivity.class, AppHost.run(login, 2000).getClass());
        // the new password went in the request bodies, not in the URLs that servers and proxies log
        assertFalse(AppHost.server.requestLog.toString().contains(Md5Helper.md5("654321")));
    }

    @Test
    public void bindReminderBindsTheNumber() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // The bind reminder is switched on at the server before login, so it can appear once
        // MainActivity is up.
        AppHost.server.setRemindPhoneBinding(true);
        Activity main = AppHost.login("13800000005", "123456");
        Dialog bind = null;
        // Polls for up to 20 rounds of 500 ms of app time and stops at the first round in which a
        // showing dialog contains 立即绑定; if several match in one round, the last one wins. If none
        // ever shows, bind stays null and the click below fails the test.
        for (int i = 0; i < 20 && bind == null; i++) {
            main = AppHost.run(main, 500);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                bind = d.isShowing() && AppHost.find(d.getWindow().getDecorView(), "立即绑定") != null ? d : bind;
            }
        }
        AppHost.click(bind.getWindow().getDecorView(), "立即绑定");
        Activity phone = AppHost.run(main, 300);
        assertEquals(HomeBindPhoneActivity.class, phone.getClass());
        // The bind screen comes prefilled with the current number; fill replaces it with
        // 13912340005 and passes no password.
        assertEquals("13800000005", ((EditText) phone.findViewById(R.id.edt_phone_num)).getText().toString());

        fill(phone, "13912340005", null);
        AppHost.run(phone, 1000);
        assertTrue(phone.isFinishing());
        // Finishing the bind also dismisses the reminder dialog.
        assertFalse(bind.isShowing());
        // Logging in as the new number with the old password must return the same customerId, so
        // the number moved to the existing account.
        try (InputStream in = new URL(AppHost.server.baseUrl() + "customer/login/mobile?mobile=13912340005&password="
                + Md5Helper.md5("123456")).openStream()) {
            String answer = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(answer, answer.contains("\"customerId\":\"" + MsApplication.customerId + "\""));
        }
    }

    @Test
    public void serverCallsForAPhoneCheckOrANotice() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = (MainActivity) AppHost.login("13800000003", "123456");
        // Arms the center endpoint to answer code 10030 with this message. Selecting tab 3 then
        // leads to AuthPhoneActivity, which shows the message.
        AppHost.server.failNext("customer/v2/customer/center", 10030, "请验证本账号的手机号");
        main.mBottomTable.selectedTable(3);
        Activity check = AppHost.run(main, 1500);
        assertEquals(AuthPhoneActivity.class, check.getClass());
        assertTrue(AppHost.visibleTexts(check).contains("请验证本账号的手机号"));
        // Verifying the account's own number through fill closes the check screen.
        fill(check, "13800000003", null);
        AppHost.run(check, 1000);
        assertTrue(check.isFinishing());

        // Code 10040 must instead lead to VerityDialogActivity; switching to tab 0 and back
        // selects tab 3 anew before the check.
        AppHost.server.failNext("customer/v2/customer/center", 10040, "账号存在风险，请联系客服");
        main.mBottomTable.selectedTable(0);
        AppHost.run(main, 200);
        main.mBottomTable.selectedTable(3);
        Activity notice = AppHost.run(main, 1500);
        assertEquals(VerityDialogActivity.class, notice.getClass());
        assertTrue(AppHost.visibleTexts(notice).contains("账号存在风险，请联系客服"));
    }

    /**
     * Shared start for tests that begin on the login form: a fresh device, a launch showing
     * LoginActivity with its consent dialog, and 同意并继续 clicked before the form is used.
     */
    private static Activity loginScreen() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        Activity login = AppHost.launch(3000);
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意并继续");
        return AppHost.run(login, 1000);
    }

    /** Enters the number, has the code sent, then enters it (and the password, if given) and submits. */
    private static void fill(Activity form, String phone, String password) {
        ((EditText) form.findViewById(R.id.edt_phone_num)).setText(phone);
        // A second of run follows the code request before smsCode is read, so the server already
        // holds the code for this number.
        form.findViewById(R.id.tv_get_code).performClick();
        AppHost.run(form, 1000);
        ((EditText) form.findViewById(R.id.edt_code)).setText(AppHost.server.smsCode(phone));
        // The bind and verification forms have no password field, so their callers pass null to
        // skip it.
        if (password != null) {
            ((EditText) form.findViewById(R.id.edt_print_pwd)).setText(password);
        }
        // Submits without running the app; each caller runs it and asserts on its own.
        form.findViewById(R.id.btn_submit).performClick();
    }
}
