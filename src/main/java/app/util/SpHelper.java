/*
 * Static facade that forwards each preference get and put to the object returned by
 * MsApplication.getSpHelper(), passing keys, values and defaults through unchanged, so callers
 * need no reference to that object.
 */
package app.util;

import com.melvovia.douyatang.app.MsApplication;

/**
 * Static access to the app's preferences.
 */
public class SpHelper {

    public static String getString(String key, String defValue) {
        return MsApplication.getSpHelper().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        MsApplication.getSpHelper().putString(key, value);
    }

    public static int getInt(String key, int defValue) {
        return MsApplication.getSpHelper().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        MsApplication.getSpHelper().putInt(key, value);
    }
}
