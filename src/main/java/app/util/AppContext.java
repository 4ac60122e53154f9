/*
 * Wraps one preferences file in typed getters and setters. Each setter opens an editor and applies
 * a single change. getInstance creates a shared instance lazily under the class lock. The
 * constructor is public as well, and each instance opens the same file through the application
 * context.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: one SharedPreferences file shared by every instance.
 */
public class AppContext {
    private static AppContext instance;
    private final SharedPreferences preferences;

    public AppContext(Context context) {
        // The application context is used, so no instance holds an Activity even when one is
        // passed in.
        preferences = context.getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * The context only matters on the first call; later calls return the instance built then.
     */
    public static synchronized AppContext getInstance(Context context) {
        if (instance == null) {
            instance = new AppContext(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Stores a Boolean, Integer, Long or Float as itself, anything else as its string.
     */
    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Float) {
            preferences.edit().putFloat(key, (Float) value).apply();
        } else {
            // Any other type, including Double, is stored as its string; a null value becomes the
            // string "null".
            putString(key, String.valueOf(value));
        }
    }
}
