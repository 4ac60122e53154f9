/*
 * Sends debug messages to the Android log under the caller's tag.
 */
package app.util;

import android.util.Log;

public class DebugLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
