/*
 * initData binds a click handler that opens ConfessionActivity with the user id, a sex value and a
 * title chosen by that sex. Until initData is called, clicks do nothing.
 */
package com.melvovia.douyatang.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.mine.activity.ConfessionActivity;

/**
 * Profile button that opens the confession list of the shown user.
 */
public class ConfessionView extends ImageView {

    public ConfessionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(final String customerId, final String sexType) {
        setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ConfessionActivity.class);
            intent.putExtra("customerId", customerId);
            // A null or empty sex is sent as "0", and only "1" picks the he title, so any other
            // value gets the she title.
            intent.putExtra("sex", TextUtils.isEmpty(sexType) ? "0" : sexType);
            intent.putExtra("title", getContext().getString("1".equals(sexType) ? R.string.tx_he_confession : R.string.tx_she_confession));
            getContext().startActivity(intent);
        });
    }
}
