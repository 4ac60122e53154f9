package com.melvovia.douyatang.ui.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.common.TitleActivity;

/**
 * Asks the user to verify the phone number, showing the server's prompt.
 */
public class AuthPhoneActivity extends TitleActivity {

    public static void start(Context context, String text, boolean fromLogin) {
        context.startActivity(new Intent(context, AuthPhoneActivity.class).putExtra("text", text));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }
}
