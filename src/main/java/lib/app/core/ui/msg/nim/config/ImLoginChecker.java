/*
 * Reads and writes the IM notification settings in the private "im_config" preferences file. It
 * also reports logged-in status from the application's token.
 */
package lib.app.core.ui.msg.nim.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melvovia.douyatang.app.MsApplication;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The IM switches of the settings screen, kept in their own preferences file.
 */
public class ImLoginChecker {
    /**
     * Preference keys; renaming one makes previously stored values unreadable and the defaults
     * apply.
     */
    private static final String KEY_NOTIFICATION = "notification_toggle";
    private static final String KEY_RING = "ring_toggle";
    private static final String KEY_STATUS_BAR_RING = "status_bar_ring";

    public static boolean isLoggedIn() {
        // Logged in means only that the token is neither null nor empty.
        return !TextUtils.isEmpty(MsApplication.token);
    }

    public static boolean isNotificationEnabled() {
        // The default is true, so notifications are on until the user turns them off.
        return prefs().getBoolean(KEY_NOTIFICATION, true);
    }

    public static void setNotificationToggle(boolean on) {
        prefs().edit().putBoolean(KEY_NOTIFICATION, on).apply();
    }

    public static void setRingToggle(boolean on) {
        prefs().edit().putBoolean(KEY_RING, on).apply();
    }

    public static StatusBarNotificationConfig getStatusBarConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // A fresh config is built on each call; only ring comes from preferences, and it defaults
        // to true. Every other field keeps its constructor default.
        config.ring = prefs().getBoolean(KEY_STATUS_BAR_RING, true);
        return config;
    }

    public static void setStatusBarConfig(StatusBarNotificationConfig config) {
        prefs().edit().putBoolean(KEY_STATUS_BAR_RING, config.ring).apply();
    }

    private static SharedPreferences prefs() {
        // The application instance is used, so these static methods work without a caller-supplied
        // context.
        return MsApplication.getInstance().getSharedPreferences("im_config", Context.MODE_PRIVATE);
    }
}
