package com.melvovia.douyatang.ui.trend.activity;

import android.content.Context;
import android.content.Intent;

import com.melvovia.douyatang.ui.common.TitleActivity;

/**
 * The posts under one keyword, titled with the keyword.
 */
public class KeyWordListActivity extends TitleActivity {

    public static void start(Context context, int keyWordId, String keyWord) {
        context.startActivity(new Intent(context, KeyWordListActivity.class)
                .putExtra("keyWordId", keyWordId).putExtra("title", keyWord));
    }
}
