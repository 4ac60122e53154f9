/*
 * Resolves the app's named folders under external app storage, with internal storage as the
 * fallback, and gives recursive deletion and MD5 helpers. Each folder getter goes through appDir,
 * which creates the folder, so a returned path can be written to at once. The cache paths point at
 * the internal cache directory instead. getFileMd5 streams the file through Md5Helper's digest and
 * hex helpers.
 */
package app.util;

import android.content.Context;

import com.melvovia.douyatang.app.MsApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The app's folders (downloaded APKs, screenshots, logs, cache) and file helpers.
 */
public class FileUtils {

    public static void init() {
        getApkDir();
        new File(getScreenShotDir()).mkdirs();
    }

    private static File appDir(String name) {
        Context context = MsApplication.getInstance();
        // getExternalFilesDir returns null when shared storage is not available, hence the
        // fallback to the internal files dir.
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    public static File getApkDir() {
        return appDir("apk");
    }

    public static File getDownloadDir() {
        return getApkDir();
    }

    public static String getScreenShotDir() {
        return appDir("screenshot").getAbsolutePath();
    }

    public static String getRtcLogFile() {
        return new File(appDir("log"), "agora-rtc.log").getAbsolutePath();
    }

    public static String getCacheDirPath() {
        return MsApplication.getInstance().getCacheDir().getAbsolutePath();
    }

    public static String getCacheDir() {
        return getCacheDirPath();
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, which ends the recursion; children go first
        // because a folder must be empty to be deleted.
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static String getMd5(File file) {
        return getFileMd5(file);
    }

    /**
     * Lower-case hex MD5 of the file's bytes, or null if it can't be read.
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest digest = Md5Helper.digest();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            return null;
        }
        return Md5Helper.toHex(digest.digest());
    }
}
