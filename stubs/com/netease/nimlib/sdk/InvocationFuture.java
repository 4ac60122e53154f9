// Stand-in for the NetEase NIM SDK call result: hands the outcome to the callback on the main thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class InvocationFuture<T> {
    public static final int SUCCESS = 200;
    public static final int LOCAL_ERROR = 1000;

    private final int code;
    private final T result;

    private InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public static <T> InvocationFuture<T> success(T result) {
        return new InvocationFuture<>(SUCCESS, result);
    }

    public static <T> InvocationFuture<T> failed(int code) {
        return new InvocationFuture<>(code, null);
    }

    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == SUCCESS) {
                    callback.onSuccess(result);
                } else {
                    // Failures always arrive through onFailed; this stub never calls onException,
                    // which the real SDK uses for thrown errors.
                    callback.onFailed(code);
                }
            }
        });
    }
}
