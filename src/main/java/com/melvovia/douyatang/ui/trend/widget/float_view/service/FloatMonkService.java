/*
 * Keeps the floating window alive as an Android service. onCreate registers the service as
 * FloatManager's controller, listens for ACTION_CLOSE_SYSTEM_DIALOGS through a
 * HomeWatcherReceiver, and then sets up the window through FloatWindowHelper. show and hide
 * forward straight to that helper. onDestroy undoes these steps: it releases the window, clears
 * the controller and unregisters the receiver. Binding is not supported.
 */
package com.melvovia.douyatang.ui.trend.widget.float_view.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.melvovia.douyatang.ui.trend.widget.float_view.receiver.HomeWatcherReceiver;

import app.core.ui.trend.widget.floatview.FloatController;
import app.core.ui.trend.widget.floatview.FloatManager;
import app.core.ui.trend.widget.floatview.FloatWindowHelper;

public class FloatMonkService extends Service implements FloatController {


    private HomeWatcherReceiver homeWatcherReceiver;

    private void initFloatWindow() {
        FloatWindowHelper.init(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public void hide() {
        FloatWindowHelper.hide();

    }

    @Override
    public void show() {
        FloatWindowHelper.show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FloatManager.getInstance().setController(this);
        homeWatcherReceiver = new HomeWatcherReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcherReceiver, homeFilter);
        initFloatWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FloatWindowHelper.release();
        // Clearing the controller leaves FloatManager with no reference to the destroyed service.
        FloatManager.getInstance().setController(null);
        if (homeWatcherReceiver != null)
            unregisterReceiver(homeWatcherReceiver);
    }
}
