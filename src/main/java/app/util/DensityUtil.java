package app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Sizes on this screen; init records the screen of an activity, until then the system's is used.
 */
public class DensityUtil {
    private static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    private static int screenWidth = metrics.widthPixels;

    /**
     * Records the activity's screen; in portrait the width is the screen's shorter side.
     */
    public static void init(Activity activity, boolean portrait) {
        metrics = activity.getResources().getDisplayMetrics();
        screenWidth = portrait ? Math.min(metrics.widthPixels, metrics.heightPixels) : metrics.widthPixels;
    }

    public static float dp2px(float dp) {
        return dp * metrics.density;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setVisible(boolean visible, View... views) {
        for (View view : views) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    /**
     * Dark status bar icons for a light page, or light icons.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
