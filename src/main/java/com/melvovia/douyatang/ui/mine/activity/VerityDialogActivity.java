package com.melvovia.douyatang.ui.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.common.TitleActivity;

/**
 * A dialog-styled screen with a title and a verification notice.
 */
public class VerityDialogActivity extends TitleActivity {

    public static void start(Context context, String title, String text) {
        context.startActivity(new Intent(context, VerityDialogActivity.class)
                .putExtra("title", title).putExtra("text", text));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }
}
