// Stand-in for the NetEase NIM SDK observer callback.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
