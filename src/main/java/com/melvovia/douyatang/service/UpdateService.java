/*
 * One download runs at a time. A start command marks the service busy, has FileDownloader write
 * the body to a .part file beside the target, and renames it on success. Both onFinish and onError
 * end in finish, which clears the busy flag, posts the result and stops the service.
 */
package com.melvovia.douyatang.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melvovia.douyatang.module.event.FileLoadEvent;
import com.melvovia.douyatang.module.event.UpdateEvent;

import java.io.File;

import app.network.api.download.DownloadCallback;
import app.network.api.download.DownloadInterceptor;
import app.network.api.download.FileDownloader;
import app.util.FileUtils;
import app.util.Md5Helper;
import app.util.RxBus;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * Downloads the new APK named by the "url" extra into the APK folder, as the MD5 of the URL.
 * Progress goes out as FileLoadEvent, the end as UpdateEvent with the file's path.
 */
public class UpdateService extends Service {
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new DownloadInterceptor()).build();
    private boolean downloading;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        // A null intent or a missing url is ignored, and so is any start while a download is busy;
        // that second URL is dropped, not queued.
        if (url == null || downloading) {
            return START_NOT_STICKY;
        }
        downloading = true;
        // The same URL always maps to the same file name, so downloading it again targets the same
        // APK path.
        final File apk = new File(FileUtils.getApkDir(), Md5Helper.md5(url) + ".apk");
        // Writing to a .part sibling means the .apk name only appears once a complete body has
        // been renamed into place.
        final File part = new File(apk.getPath() + ".part");
        new FileDownloader().download(client, url, new DownloadCallback<ResponseBody>(part.getParent(), part.getName(), false) {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long downloadProgress, long total) {
                RxBus.getInstance().post(new FileLoadEvent(total, downloadProgress));
            }

            @Override
            public void onSuccess(ResponseBody response) {
                // Success is judged afterwards in onFinish by whether the APK exists, so a rename
                // that fails is reported as a failed update.
                part.renameTo(apk);
            }

            @Override
            public void onFinish() {
                finish(new UpdateEvent(apk.exists(), apk.getAbsolutePath()));
            }

            @Override
            public void onError(Throwable e) {
                // The partial file is removed so no half-written body is left beside the APK.
                part.delete();
                finish(new UpdateEvent(false, apk.getAbsolutePath()));
            }
        });
        return START_NOT_STICKY;
    }

    private void finish(UpdateEvent event) {
        // Resetting the flag lets the next start command begin a fresh download.
        downloading = false;
        RxBus.getInstance().post(event);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
