package com.melvovia.douyatang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.mine.activity.SignatureActivity;
import com.melvovia.douyatang.ui.mine.activity.TagActivity;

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
        ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppHost.run(to, 300);
    }

    private static File photo(Activity activity) throws Exception {
        File photo = new File(activity.getCacheDir(), "p" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Picks a new photo on the album screen and saves the album back to the screen that opened it. */
    static void addPhoto(Activity to, Activity album) throws Exception {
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
        Activity edit = AppHost.run(main, 1000);
        assertTrue(AppHost.visibleTexts(edit).containsAll(Arrays.asList("阿杰", "深圳市")));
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
        assertEquals(Arrays.asList("昵称", "阿杰哥", "个性签名", "爱唱歌的人", "城市", "杭州市", "聊天话题", "唱歌,旅行", "相册", "1张"),
                AppHost.visibleTexts(edit).subList(2, 12));
        edit.findViewById(R.id.tv_right).performClick();
        AppHost.run(edit, 1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        main.mBottomTable.selectedTable(0);
        AppHost.run(main, 200);
        main.mBottomTable.selectedTable(3);
        AppHost.run(main, 1500);
        assertEquals("阿杰哥", ((TextView) main.findViewById(R.id.tv_mine_name)).getText().toString());
        AppHost.click(main.getWindow().getDecorView(), "我的主页");
        Activity profile = AppHost.run(main, 1500);
        assertTrue(AppHost.visibleTexts(profile).containsAll(Arrays.asList("阿杰哥", "杭州市", "唱歌", "旅行")));
        String oss = AppHost.server.baseUrl() + "oss/douyatang/";
        String home = SettingsTest.backend("customer/v4/customer/customerInfo?customerId=1000007");
        assertTrue(home, home.contains("\"headUrl\":\"" + oss) && home.contains("\"imgUrls\":[\"" + oss));
    }
}
