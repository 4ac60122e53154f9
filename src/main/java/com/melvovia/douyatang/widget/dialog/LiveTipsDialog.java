/*
 * Title-less dialog holding one ImageView that Glide fills from the given URL. The window is 300
 * dp wide with a transparent background, and tapping the image dismisses the dialog.
 */
package com.melvovia.douyatang.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;

/**
 * Shows a tip image during a call; a tap closes it.
 */
public class LiveTipsDialog extends Dialog {

    public LiveTipsDialog(Activity activity, String imageUrl) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(activity);
        // Keeps the image's aspect ratio, so the WRAP_CONTENT height follows the fixed 300 dp
        // width.
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(v -> dismiss());
        Glide.with(activity).load(imageUrl).into(imageView);
        setContentView(imageView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(UIUtil.dip2px(activity, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
