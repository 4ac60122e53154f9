package app.util;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;

/**
 * Applies the third-party push switch that the settings screen keeps as "isOpenDisturb" in "config".
 */
public class PushHelper {
    private static final PushHelper INSTANCE = new PushHelper();

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        boolean enabled = context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isOpenDisturb", true);
        NIMClient.getService(MixPushService.class).enable(enabled);
    }
}
