/*
 * Shows a bottom-anchored gift dialog and forwards pay and send actions to a listener. The first
 * show builds the dialog and inflates a GiftPanel from the gift list into its container; later
 * calls only reshow it, so the list and listener passed then are not used. The context field is
 * refreshed on every call, and the recharge action casts it to Activity.
 */
package app.binding.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.widget.dialog.AlertDialog;

import app.ui.gift.GiftPanel;
import app.util.DeviceUtils;

import java.util.List;

public class GiftDialog {

    /**
     * onSend receives the open dialog so the receiver can close it once the gift is sent.
     */
    public interface GiftActionListener {
        void onPay();

        void onSend(GiftBean gift, String num, AlertDialog alertDialog);
    }

    private AlertDialog dialog;
    /**
     * Holds the last gift reported by the panel.
     */
    private GiftBean gift;
    private Context context;

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show(Context context, List<GiftBean> giftList, final GiftActionListener listener) {
        this.context = context;
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentView(R.layout.dialog_gift)
                    .setClickListener(R.id.tv_gift_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    })
                    .setClickListener(R.id.tv_gift_pay, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is called without a null check, so show must be given a
                            // non-null listener.
                            listener.onPay();
                            dialog.dismiss();
                        }
                    }).fullScreen().setBottom().show();
            GiftPanel giftPanel = new GiftPanel();
            giftPanel.setListener(new GiftPanel.GiftPanelListener() {
                @Override
                public void onRechargeClick() {
                    // Reads the field, so it uses the context from the latest show call; a context
                    // that is not an Activity fails the cast.
                    DeviceUtils.openRecharge((Activity) GiftDialog.this.context);
                }

                @Override
                public void onGiftSend(GiftBean bean, String num) {
                    gift = bean;
                    // A null bean from the panel is skipped, so onSend only ever receives a gift.
                    if (gift != null) {
                        listener.onSend(gift, num, dialog);
                    }
                }
            });
            View view = giftPanel.createView(this.context, giftList);
            // The container must be a FrameLayout in dialog_gift, and the panel view is added to
            // it only once, on the first build.
            FrameLayout frameLayout = (FrameLayout) dialog.findView(R.id.fl_gift_container);
            frameLayout.addView(view);
        } else {
            dialog.show();
        }
    }
}
