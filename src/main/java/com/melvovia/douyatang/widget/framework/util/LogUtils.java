/*
 * Thin wrappers over android.util.Log. The tagged methods pass the caller's tag through, the
 * untagged ones use TAG, and only logInfo logs at info level instead of debug.
 */
package com.melvovia.douyatang.widget.framework.util;

import android.util.Log;

/**
 * Log lines without a tag go under "LogUtils".
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }
}
