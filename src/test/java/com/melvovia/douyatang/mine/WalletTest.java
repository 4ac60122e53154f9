/*
 * Robolectric tests of the wallet entries on the mine tab, each starting from a prepared device
 * and a user logged in through MineTabTest.mineTab. The first seeds gift sends through
 * SettingsTest.backend, opens the bill list, checks its first page, scrolls to load the next page
 * and looks for a row's detail dialog. The second registers an activity for the alipays scheme so
 * a recharge can be tried, then checks the failure toast and that the backend still reports the
 * old balance. AppHost.run follows every click, and the screen it returns is the one inspected
 * next.
 */
package com.melvovia.douyatang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvovia.douyatang.AppHost;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.FreshAppRunner;
import com.melvovia.douyatang.ui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WalletTest {

    @Test
    public void billListPagesAndShowsADetail() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = MineTabTest.mineTab("13800000009");
        // Twenty-five sends are more than the first page of 20 bills holds, so the list has a
        // second page to load; each send is one backend call with the recipient and gift in its
        // query.
        for (int i = 0; i < 25; i++) {
            SettingsTest.backend("video/v2/sendGift?gainCustomerId=1000004&giftId=1");
        }
        main.findViewById(R.id.rl_bill_detail).performClick();
        Activity bills = AppHost.run(main, 1000);
        assertEquals("账单明细", ((TextView) bills.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = bills.findViewById(R.id.order_recycler);
        // The adapter counts one row beyond the bills, the load-more footer, so subtracting one
        // leaves the 20 bills of the first page.
        assertEquals(20, list.getAdapter().getItemCount() - 1);
        assertEquals("礼物-玫瑰", ((TextView) list.getChildAt(0).findViewById(R.id.item_order_name)).getText().toString());
        assertEquals("-10", ((TextView) list.getChildAt(0).findViewById(R.id.item_oder_price)).getText().toString());
        // This click on the first row is meant to open the dialog whose title is looked up at the
        // end, after the paging runs.
        list.getChildAt(0).performClick();
        // Scrolling to position 20 reaches the footer, which requests the next page; the run after
        // it lets that request finish before the count is checked.
        list.scrollToPosition(20);
        AppHost.run(bills, 1000);
        // 25 gifts, 3 more and the recharge: 29 rows and the load-more footer
        assertEquals(29, list.getAdapter().getItemCount() - 1);
        AppHost.run(bills, 800);
        // The visible texts are the failure message, so if the dialog title is missing the
        // assertion shows what was on screen instead.
        assertTrue(AppHost.visibleTexts(bills).toString(), AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账单详情") != null);
    }

    @Test
    public void alipayRechargeStaysUnpaid() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        MainActivity main = MineTabTest.mineTab("13800000010");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // An activity answering ACTION_VIEW for the alipays scheme, registered below, lets an
        // intent to that scheme resolve under Robolectric instead of finding no handler.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.SchemeLauncherActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        shadowOf(pm).addActivityIfNotPresent(alipay);
        shadowOf(pm).addIntentFilterForActivity(alipay, filter);
        // The balance text is read before recharging, because afterwards the backend must still
        // report exactly this value, written as a JSON number with a .0 suffix.
        String coins = ((TextView) main.findViewById(R.id.tv_recharge_bal)).getText().toString();

        main.findViewById(R.id.tv_recharge_btn).performClick();
        Activity recharge = AppHost.run(main, 1000);
        AppHost.click(recharge.getWindow().getDecorView(), "￥30");
        AppHost.run(recharge, 1500);
        // The payment is never completed, so the recharge screen reports failure in a toast and
        // the balance stays as it was.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(SettingsTest.backend("customer/v2/customer/center").contains("\"rechargeBal\":" + coins + ".0"));
    }
}
