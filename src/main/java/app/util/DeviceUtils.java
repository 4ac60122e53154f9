package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.ui.order.activity.RechargeActivity;

import app.core.common.util.KeyboardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * The phone and the app on it: ids, screen, network, package and signature, plus view captures.
 */
public class DeviceUtils {
    /**
     * The SHA-1 of the release certificate, which checkAppSignature compares the app's signature
     * with. It is not part of this source, so no build made here passes the check.
     */
    private static final String RELEASE_SIGNATURE_SHA1 = "";

    /**
     * A stable id of this phone: its Android id, or else one made once and kept in the settings.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        AppContext settings = AppContext.getInstance(context);
        id = settings.getString("device_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            settings.putString("device_id", id);
        }
        return id;
    }

    public static String getDeviceInfo(Context context) {
        return getDeviceId(context);
    }

    public static String getPackageInfo(Context context) {
        return getDeviceId(context);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getModel(Context context) {
        return getDeviceModel();
    }

    /**
     * The system's HTTP agent, with anything that isn't printable ASCII left out.
     */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent", "Android");
        return agent.replaceAll("[^\\x20-\\x7e]", "");
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * The package an APK file holds, or null if it isn't a readable APK.
     */
    public static PackageInfo getApkInfo(String path, Context context) {
        return context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
    }

    public static PackageInfo getApkPackageInfo(String path, Context context) {
        return getApkInfo(path, context);
    }

    /**
     * Whether the app is signed with the release certificate.
     */
    public static boolean checkAppSignature(Context context) {
        String expected = RELEASE_SIGNATURE_SHA1;
        if (TextUtils.isEmpty(expected)) {
            return false;
        }
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return false;
            }
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            for (Signature signature : signatures) {
                if (Md5Helper.toHex(sha1.digest(signature.toByteArray())).equalsIgnoreCase(expected.replace(":", ""))) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return false;
        }
        return false;
    }

    /**
     * Closes every screen and ends the process.
     */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) MsApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g", or "none" without a network.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "3g";
        }
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Where the camera's photos for the app go.
     */
    public static File getImageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir;
    }

    public static void openRecharge(Activity activity) {
        activity.startActivity(new Intent(activity, RechargeActivity.class));
    }

    /**
     * Opens the app's notification settings, if notifications are off or when forced.
     */
    public static void startPay(Activity activity) {
        openRecharge(activity);
    }

    public static void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
    }

    public static void openNotificationSetting(Context context, boolean force) {
        if (!force && NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks the user to turn notifications on, if they are off or when forced.
     */
    public static void showNotificationTip(Context context, boolean force) {
        if (!force && NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        DialogUtils.showConfirmDialog(context, "开启通知，及时收到消息和来电提醒", "去开启",
                (dialog, which) -> {
                    dialog.dismiss();
                    openNotificationSetting(context, true);
                }, "以后再说", null);
    }

    /**
     * What the view shows, drawn into a bitmap of its size; null before it is laid out.
     */
    public static Bitmap captureView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The video frame with the captured screen drawn over it, at the screen capture's size; the
     * frame alone if there is no capture.
     */
    public static Bitmap mergeBitmap(Bitmap frame, Bitmap overlay) {
        if (overlay == null) {
            return frame;
        }
        Bitmap result = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(frame, null, new Rect(0, 0, overlay.getWidth(), overlay.getHeight()), null);
        canvas.drawBitmap(overlay, 0, 0, null);
        return result;
    }

    public static Bitmap mergeBitmaps(Bitmap frame, Bitmap overlay) {
        return mergeBitmap(frame, overlay);
    }

    public static String saveBitmapAsJpeg(Bitmap bitmap, String dir, String name) {
        return saveBitmap(bitmap, dir, name);
    }

    /**
     * Saves the bitmap as dir/name.jpg and returns the path, or null if it can't be written.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        File file = new File(dir, name + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
