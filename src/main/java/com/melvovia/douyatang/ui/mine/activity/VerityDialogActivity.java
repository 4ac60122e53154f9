/*
 * start puts the title and text into the launching intent. The screen drops the window title bar
 * before its content view is built and turns tv_right into the OK button.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.common.TitleActivity;

/**
 * A dialog-styled screen with a title, a verification notice and an OK that closes it.
 */
public class VerityDialogActivity extends TitleActivity {

    public static void start(Context context, String title, String text) {
        context.startActivity(new Intent(context, VerityDialogActivity.class)
                .putExtra("title", title).putExtra("text", text));
    }

    @Override
    public void initBeforeView() {
        // A window feature must be requested before the content view is set, which is why this
        // call sits in initBeforeView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The layout's tv_right serves as the OK button.
        TextView ok = findViewById(R.id.tv_right);
        ok.setText(R.string.ensure);
        ok.setOnClickListener(v -> finish());
    }
}
