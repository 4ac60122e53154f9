/*
 * Chooses the app's cache directory and builds the IM SDK options whose storage root lies inside
 * it.
 */
package lib.app.core.ui.msg.nim.config;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;

public class AppDirUtils {
    /**
     * The external cache directory when there is one, otherwise the internal one.
     */
    public static String getAppCacheDir(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static SDKOptions getSdkOptions(Context context) {
        SDKOptions options = new SDKOptions();
        // The SDK stores its files in a "nim" subfolder of that cache directory, for example
        // <cache>/nim.
        options.sdkStorageRootPath = getAppCacheDir(context) + "/nim";
        return options;
    }
}
