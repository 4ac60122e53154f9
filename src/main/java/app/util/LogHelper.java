/*
 * Forwards to android.util.Log at debug level; d, debug and log(tag, msg) keep the caller's tag,
 * while log(msg) uses "LogHelper".
 */
package app.util;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "LogHelper";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
