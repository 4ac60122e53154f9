/*
 * Posts status-bar notices on the single "message" channel, and a tap on any of them opens the
 * app's launch activity.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Notices in the status bar; a tap opens the app.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "message";
    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        // Holding the application context keeps an activity passed in here from being retained by
        // the helper.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on; creating one that already exists leaves the user's
        // settings for it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void showNotification(String title, String content) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_IMMUTABLE is required when targeting Android 12 or later; with request code 0,
        // every notice shares this one PendingIntent.
        PendingIntent open = PendingIntent.getActivity(context, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The current time in milliseconds, cast to int, serves as the id, so notices posted at
        // different moments get new ids and stack instead of replacing each other.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    /**
     * 0 silent, 1 vibrate, 2 ring, as the phone is set.
     */
    public static int getRingMode(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }
}
