/*
 * Downloads one URL with an OkHttp client and writes the body into the file a DownloadCallback
 * names. download() calls onStart on the calling thread, then OkHttp runs the call on its own
 * thread, where the bytes are copied. Every later event is posted to the main looper through one
 * shared Handler, so the callback only ever runs on the main thread after onStart.
 */
package app.network.api.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves a URL into the callback's file on OkHttp's threads and reports to the callback on the main
 * thread.
 */
public class FileDownloader {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void download(OkHttpClient client, String url, final DownloadCallback<ResponseBody> callback) {
        callback.onStart();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final ResponseBody body = response.body();
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply becomes an IOException so it takes the same onError path
                        // as a failed read or write.
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    File dir = new File(callback.path);
                    dir.mkdirs();
                    // contentLength is -1 when the server announces no length, so total can be -1
                    // in every onProgress call.
                    final long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    // append true adds to an existing file and false truncates it;
                    // try-with-resources closes both streams before success is posted.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, callback.name), callback.append)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // done is copied into a final local because the lambda runs later on
                            // the main thread; for example, three reads that each fill the
                            // 8192-byte buffer post 8192, 16384 and 24576.
                            final long progress = done;
                            main.post(() -> callback.onProgress(progress, total));
                        }
                    }
                    // Posted as one runnable so onFinish always runs directly after onSuccess.
                    main.post(() -> {
                        callback.onSuccess(body);
                        callback.onFinish();
                    });
                } catch (IOException e) {
                    main.post(() -> callback.onError(e));
                } finally {
                    // The response is closed on every path: after success, an HTTP error or a
                    // failed read or write.
                    response.close();
                }
            }
        });
    }
}
