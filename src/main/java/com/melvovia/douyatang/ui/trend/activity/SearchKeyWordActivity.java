package com.melvovia.douyatang.ui.trend.activity;

import android.app.Activity;
import android.content.Intent;

import com.melvovia.douyatang.ui.common.EditTextActivity;

/**
 * Lets the user type a keyword for a new post and returns it as the "keyWord" extra.
 */
public class SearchKeyWordActivity extends EditTextActivity {

    public static void launchForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SearchKeyWordActivity.class), requestCode);
    }

    @Override
    public void onConfirm(String keyWord) {
        setResult(RESULT_OK, new Intent().putExtra("keyWord", keyWord));
        finish();
    }
}
