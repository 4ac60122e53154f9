/*
 * Image button that opens GuardianActivity for a given customer. The click listener is set only in
 * initData, so a click does nothing until initData has been called.
 */
package com.melvovia.douyatang.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melvovia.douyatang.ui.mine.activity.GuardianActivity;

/**
 * Profile button that opens the guardian list of the shown user.
 */
public class GuardianView extends ImageView {

    public GuardianView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * customerId is passed through unchanged. A sexType of exactly "1" picks the first title, and
     * any other value, null included, picks the second.
     */
    public void initData(final String customerId, final String sexType) {
        setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), GuardianActivity.class);
            intent.putExtra("customerId", customerId);
            intent.putExtra("title", "1".equals(sexType) ? "他的守护" : "她的守护");
            getContext().startActivity(intent);
        });
    }
}
