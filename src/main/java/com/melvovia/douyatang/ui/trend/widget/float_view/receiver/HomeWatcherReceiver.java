package com.melvovia.douyatang.ui.trend.widget.float_view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.ui.trend.widget.floatview.FloatWindowHelper;

/**
 * Hides the floating window when the user presses Home or opens the recent apps.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                FloatWindowHelper.hide();
            }
        }
    }
}
