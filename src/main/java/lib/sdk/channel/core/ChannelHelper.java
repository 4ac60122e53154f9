/*
 * Registers the single high-importance notification channel used for IM and push notices. It does
 * nothing below Android 8, where channels do not exist.
 */
package lib.sdk.channel.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Creates the notification channel that IM and push notices are posted to (Android 8 and up).
 */
public class ChannelHelper {
    /**
     * Notifications must name this id to be shown in this channel.
     */
    public static final String CHANNEL_ID = "im_message";

    public static void init(Context context, boolean withSound) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_HIGH);
        if (!withSound) {
            // A null sound makes the channel silent. Android fixes a channel's sound once created,
            // so a later call with another withSound value does not change it.
            channel.setSound(null, null);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }
}
