package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.melvovia.douyatang.app.MsApplication;

/**
 * Keeps a text where the user can paste it: the system clipboard. A code copied elsewhere (an
 * invitation page) is read back from there.
 */
public class PreferenceUtils {
    private static PreferenceUtils instance;
    private final ClipboardManager clipboard;

    private PreferenceUtils(Context context) {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static synchronized PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils(MsApplication.getInstance());
        }
        return instance;
    }

    public void put(String label, String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public void putString(String label, String text) {
        put(label, text);
    }

    public String getSavedCode() {
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString().trim();
    }
}
