/*
 * Robolectric tests for the mine tab's forms: profile editing across its sub-screens, the goddess
 * application checklist, withdrawal and the bill list, feedback and real-name checks, and the
 * share and poster screens. openRow taps a row and returns the screen it started; that screen sets
 * its result, and back hands the result to the opener. Each sub-screen must therefore set its
 * result before back runs. Server state is arranged through SettingsTest and AppHost and read back
 * to confirm what was saved.
 */
package com.melvovia.douyatang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.mine.activity.SignatureActivity;
import com.melvovia.douyatang.ui.mine.activity.TagActivity;
import com.melvovia.douyatang.ui.mine.fragment.NewMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import app.util.DateUtils;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineFormsTest {

    /** Taps the row that shows this value's view and answers the screen that it starts. */
    private static Activity openRow(Activity from, int valueId) {
        ((View) from.findViewById(valueId).getParent()).performClick();
        return AppHost.run(from, 600);
    }

    /** Hands the result that the screen set back to the screen that started it. */
    private static void back(Activity to, Activity from) {
        // Takes the next for-result start recorded on to, which must be the one that opened from;
        // from must already have set its result.
        ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppHost.run(to, 300);
    }

    private static File photo(Activity activity) throws Exception {
        // The nanoTime suffix gives each call its own file, so several picks in one test do not
        // overwrite each other; the content is a 64×64 PNG.
        File photo = new File(activity.getCacheDir(), "p" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Picks a new photo on the album screen and saves the album back to the screen that opened it. */
    private static void addPhoto(Activity to, Activity album) throws Exception {
        // Clicks the first item_album_iv the view tree yields, answers the pick, then saves the
        // album.
        album.findViewById(R.id.item_album_iv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(album))));
        AppHost.run(album, 300);
        album.findViewById(R.id.tv_right).performClick();
        back(to, album);
    }

    @Test
    public void editInfoSavesWhatTheMineTabAndTheProfileShow() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = MineTabTest.mineTab("13800000007");
        main.findViewById(R.id.tv_edit).performClick();
        Activity edit = AppHost.run(main, 20);
        // an avatar picked before the profile arrives
        edit.findViewById(R.id.iv_head).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(edit))));
        AppHost.run(edit, 1000);
        // After 1000 ms the server's profile must still show, even though an avatar was picked
        // earlier.
        assertTrue(AppHost.visibleTexts(edit).containsAll(Arrays.asList("阿杰", "深圳市")));
        // Fixes the position and grants the location permissions before the relocation button on
        // the signature screen is used.
        for (String[] place : new String[][]{{"province", "浙江省"}, {"city", "杭州市"}, {"longitude", "120.15"}, {"latitude", "30.28"}}) {
            System.setProperty("amap." + place[0], place[1]);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);

        Activity nick = openRow(edit, R.id.tv_nickname);
        ((EditText) nick.findViewById(R.id.edt_search)).setText("阿杰哥");
        nick.findViewById(R.id.tv_right).performClick();
        back(edit, nick);
        SignatureActivity signature = (SignatureActivity) openRow(edit, R.id.tv_signature);
        signature.mEdtContent.setText("爱唱歌的人");
        signature.findViewById(R.id.tv_relocation).performClick();
        AppHost.run(signature, 300);
        signature.mTvRight.performClick();
        back(edit, signature);
        TagActivity tags = (TagActivity) openRow(edit, R.id.tv_tags);
        tags.mFlowLayout.getChildAt(0).performClick();
        tags.mFlowLayout.getChildAt(2).performClick();
        tags.mTvRight.performClick();
        back(edit, tags);
        addPhoto(edit, openRow(edit, R.id.tv_album));
        edit.findViewById(R.id.iv_head).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(edit))));
        AppHost.run(edit, 1000);
        // From index 2 on the texts read as label/value pairs. Tags show 唱歌,旅行 after taps on
        // children 0 and 2, and the album counts the one added photo.
        assertEquals(Arrays.asList("昵称", "阿杰哥", "个性签名", "爱唱歌的人", "城市", "杭州市", "聊天话题", "唱歌,旅行", "相册", "1张"),
                AppHost.visibleTexts(edit).subList(2, 12));
        edit.findViewById(R.id.tv_right).performClick();
        AppHost.run(edit, 1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Switching to tab 0 and back to tab 3 makes the mine tab load again.
        main.mBottomTable.selectedTable(0);
        AppHost.run(main, 200);
        main.mBottomTable.selectedTable(3);
        AppHost.run(main, 1500);
        assertEquals("阿杰哥", ((TextView) main.findViewById(R.id.tv_mine_name)).getText().toString());
        AppHost.click(main.getWindow().getDecorView(), "我的主页");
        Activity profile = AppHost.run(main, 1500);
        assertTrue(AppHost.visibleTexts(profile).containsAll(Arrays.asList("阿杰哥", "杭州市", "唱歌", "旅行")));
        String oss = AppHost.server.baseUrl() + "oss/douyatang/";
        // The stored avatar and album must both start with the oss/douyatang/ prefix of the
        // server.
        String home = SettingsTest.backend("customer/v4/customer/customerInfo?customerId=1000007");
        assertTrue(home, home.contains("\"headUrl\":\"" + oss) && home.contains("\"imgUrls\":[\"" + oss));
    }

    @Test
    public void goddessChecklistShowsItsStepsSavesThemAndApplies() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        // Before the app logs in, the account is set up over HTTP as a female profile with a
        // pending selfie check, giving 2 of 4 steps done.
        String token = SettingsTest.token("13900000002");
        SettingsTest.backend("customer/initCustomerInfo?nickName=lucy&sex=0&birthday=1999-01-01&city=Shenzhen&headUrl=h.jpg", token);
        SettingsTest.backend("customer/anchorInfo/authentication?imageUrl=self.jpg", token);
        MainActivity main = MineTabTest.mineTab("13900000002");
        NewMineFragment mine = (NewMineFragment) main.getSupportFragmentManager().findFragmentByTag(NewMineFragment.class.getName());
        // loadApplyStatus opens the application screen with status 1 in its intent.
        mine.presenter.loadApplyStatus();
        Activity apply = AppHost.run(main, 1000);
        assertEquals(1, apply.getIntent().getIntExtra("status", 0));
        assertEquals(Arrays.asList("申请成为女神", "完善个人资料", "2/4", "已完善", "上传个人照片", "去上传", "添加聊天话题", "去添加", "自拍认证", "审核中"),
                AppHost.visibleTexts(apply).subList(0, 10));
        // Submitting while steps are still open shows the upload-photo message.
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals(apply.getString(R.string.tx_upload_pic), ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        apply.findViewById(R.id.rl_add_chat_theme).performClick();
        TagActivity tags = (TagActivity) AppHost.run(apply, 600);
        tags.mFlowLayout.getChildAt(1).performClick();
        tags.mTvRight.performClick();
        back(apply, tags);
        apply.findViewById(R.id.rl_upload_self_pic).performClick();
        addPhoto(apply, AppHost.run(apply, 600));
        // A topic and a photo bring the checklist to 4/4. Submitting then finishes the screen, and
        // loading the status again shows a dialog with apply_god_next.
        AppHost.run(apply, 1500);
        assertTrue(AppHost.visibleTexts(apply).containsAll(Arrays.asList("4/4", "已上传", "已添加")));
        apply.findViewById(R.id.btn_submit).performClick();
        AppHost.run(apply, 1000);
        assertTrue(apply.isFinishing());
        mine.presenter.loadApplyStatus();
        AppHost.run(main, 1000);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.apply_god_next)));
    }

    @Test
    public void withdrawalTakesTheIncomeAndShowsInTheBills() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        String token = SettingsTest.token("13800000008");
        // User 1000008 gets 10000 coins and sends gift 7 fourteen times to 1000001, the account
        // that logs in next, so it has income to withdraw.
        AppHost.server.setCoins("1000008", 10000);
        for (int i = 0; i < 14; i++) {
            SettingsTest.backend("video/v2/sendGift?gainCustomerId=1000001&giftId=7", token);
        }
        MainActivity main = MineTabTest.mineTab("13800000001");
        String gains = ((TextView) main.findViewById(R.id.tv_gain_bal)).getText().toString();
        main.findViewById(R.id.tv_excharge_rmb).performClick();
        Activity cash = AppHost.run(main, 1000);
        assertEquals("可提现金币：" + gains, ((TextView) cash.findViewById(R.id.tv_gains_bal)).getText().toString());
        assertEquals("RuleActivity null", MineTabTest.opens(cash.findViewById(R.id.tv_right)));

        ((EditText) cash.findViewById(R.id.edt_account_name)).setText("李小雨");
        ((EditText) cash.findViewById(R.id.edt_account_no)).setText("13800000001");
        ((EditText) cash.findViewById(R.id.edt_amount)).setText("500");
        // 500 is below the 5000 minimum named in the toast, so it is refused.
        cash.findViewById(R.id.btn_submit).performClick();
        AppHost.run(cash, 1000);
        assertEquals("单笔提现金额5000~500000金币", ShadowToast.getTextOfLatestToast());
        // an amount that is no number counts as none
        ((EditText) cash.findViewById(R.id.edt_amount)).setText(".");
        cash.findViewById(R.id.btn_submit).performClick();
        AppHost.run(cash, 1000);
        assertEquals("单笔提现金额5000~500000金币", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.edt_amount)).setText("5000");
        cash.findViewById(R.id.btn_submit).performClick();
        AppHost.run(cash, 1000);
        // 5000 is accepted. The shown balance becomes gains minus 5000, passed through
        // DateUtils.formatNumber as the app formats it.
        assertEquals("提现申请已提交，预计到账48.0元", ShadowToast.getTextOfLatestToast());
        String left = DateUtils.formatNumber(Double.parseDouble(gains) - 5000);
        assertEquals("可提现金币：" + left, ((TextView) cash.findViewById(R.id.tv_gains_bal)).getText().toString());

        main.findViewById(R.id.rl_bill_detail).performClick();
        Activity bills = AppHost.run(main, 1000);
        // The bill list shows the withdrawal as a debit of 5000.
        assertTrue(AppHost.visibleTexts(bills).containsAll(Arrays.asList("提现-支付宝", "-5000")));
        // The cash screen is closed before the tab reloads, and the reloaded tab must show the
        // same reduced balance.
        cash.finish();
        main.mBottomTable.selectedTable(0);
        AppHost.run(main, 200);
        main.mBottomTable.selectedTable(3);
        AppHost.run(main, 1500);
        assertEquals(left, ((TextView) main.findViewById(R.id.tv_gain_bal)).getText().toString());
    }

    @Test
    public void feedbackAndRealNameFormsSendWhatIsTyped() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = MineTabTest.mineTab("13800000008");
        AppHost.click(main.getWindow().getDecorView(), "意见反馈");
        Activity feedback = AppHost.run(main, 800);
        ((EditText) feedback.findViewById(R.id.edt_content)).setText("希望增加夜间模式");
        // The counter shows typed length over the limit of 200; 希望增加夜间模式 is 8 characters.
        assertEquals("8/200", ((TextView) feedback.findViewById(R.id.edt_tv_sum)).getText().toString());
        feedback.findViewById(R.id.btn_submit).performClick();
        AppHost.run(feedback, 800);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        AppHost.click(main.getWindow().getDecorView(), "实名认证");
        Activity verified = AppHost.run(main, 800);
        assertTrue(AppHost.visibleTexts(verified).contains("未实名认证，请填写本人的真实姓名和身份证号码"));
        ((EditText) verified.findViewById(R.id.edt_name)).setText("王大伟");
        ((EditText) verified.findViewById(R.id.edt_id_card)).setText("11010119900818123");
        verified.findViewById(R.id.btn_submit).performClick();
        AppHost.run(verified, 800);
        // A 17-character number is refused. 18 characters ending in a lower-case x pass, and the
        // confirmed line masks the name and number and shows the x in upper case.
        assertEquals("请填写真实姓名和18位身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) verified.findViewById(R.id.edt_id_card)).setText("11010119900818123x");
        verified.findViewById(R.id.btn_submit).performClick();
        AppHost.run(verified, 1000);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.visibleTexts(verified).contains("已实名认证：*大伟 110***********123X"));
        // Once verified, the submit button is gone.
        assertEquals(View.GONE, verified.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void posterAndInvitationsShowMyShareLink() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = MineTabTest.mineTab("13800000001");
        String link = AppHost.server.baseUrl() + "web/share.html?code=1000001";
        AppHost.click(main.getWindow().getDecorView(), "分享赚钱");
        Activity share = AppHost.run(main, 1000);
        // Three invitations, each worth +10, make 30 coins.
        assertTrue(AppHost.visibleTexts(share).containsAll(Arrays.asList("已邀请3人，共获得30金币", "我的邀请码：1000001", "浩然", "+10")));
        assertEquals(3, ((RecyclerView) share.findViewById(R.id.rv_invited)).getAdapter().getItemCount());
        // Sharing goes through a chooser, so the text is read from the wrapped EXTRA_INTENT and
        // must end with the link.
        share.findViewById(R.id.btn_submit).performClick();
        Intent sheet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(sheet.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        AppHost.click(main.getWindow().getDecorView(), "海报");
        Activity poster = AppHost.run(main, 1000);
        assertTrue(AppHost.visibleTexts(poster).containsAll(Arrays.asList("小雨", link)));
        // The QR image is decoded with ZXing and must hold the same link.
        Bitmap qr = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels(qr))));
        assertEquals(link, new QRCodeReader().decode(image).getText());
    }

    /**
     * Copies the ARGB pixels row by row with the width as stride, the layout RGBLuminanceSource
     * reads.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}
