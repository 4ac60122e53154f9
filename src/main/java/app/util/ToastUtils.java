/*
 * Shows short toasts from any thread, and every static entry point ends in showToast(Context,
 * String). The string overloads go through show(String) with the application instance. The
 * resource-id overloads first resolve the id to its string through showRes, then take the same
 * path.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvovia.douyatang.app.MsApplication;

/**
 * Short toasts, shown on the main thread whatever thread asks; an empty text shows nothing.
 */
public class ToastUtils {
    /**
     * Bound to the main looper when the class loads, so a toast posted from a worker thread runs
     * on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Uses the application context, so a toast posted to run later holds no reference to an
        // activity that may have finished by then.
        Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void show(String text) {
        showToast(MsApplication.getInstance(), text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showSuccess(String text) {
        show(text);
    }

    public static void showAppToast(String text) {
        show(text);
    }

    public static void show(int resId) {
        showRes(resId);
    }

    public static void showError(String text) {
        show(text);
    }

    /**
     * A resource whose string is empty reaches the early return in showToast and shows nothing.
     */
    public static void showRes(int resId) {
        show(MsApplication.getInstance().getString(resId));
    }
}
