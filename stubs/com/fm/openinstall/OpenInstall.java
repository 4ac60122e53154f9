// Stand-in for the OpenInstall attribution service: the install parameters are the system property openinstall.data (empty by default).
package com.fm.openinstall;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    public static void init(Application application) {
    }

    public static void getInstall(final AppInstallListener listener) {
        final AppData data = new AppData(System.getProperty("openinstall.data", ""));
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallFinish(data, null));
    }
}
