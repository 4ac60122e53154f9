// Stand-in for the Sobot customer-service SDK: no service is reached.
package com.sobot.chat;

import android.content.Context;

public class SobotApi {
    public static void initSobotSDK(Context context, String appKey, String partnerId) {
    }

    public static void initSobotChannel(Context context, String partnerId) {
    }

    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) {
    }
}
