/*
 * Aliases that forward straight to android.util.Log, each choosing only a level and whether the
 * caller supplies the tag.
 */
package app.util;

import android.util.Log;

/**
 * The app's log: a message without a tag goes under "douyatang".
 */
public class LogUtils2 {
    private static final String TAG = "douyatang";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * This is the only error method that takes the caller's tag; error(msg) uses the default tag.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Logs at info level, unlike the log, print, d and debug variants, which all log at debug
     * level.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * Warn level is offered only in the tagless form.
     */
    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
