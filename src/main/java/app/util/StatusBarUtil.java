package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * The status bar over the app's content.
 */
public class StatusBarUtil {
    /**
     * Lets the content run under a status bar of black at the given alpha (0 to 255), and moves
     * offsetView down by the status bar's height.
     */
    public static void setTranslucentForView(Activity activity, int alpha, View offsetView) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        if (offsetView != null) {
            offsetView.setPadding(offsetView.getPaddingLeft(),
                    offsetView.getPaddingTop() + DeviceUtils.getStatusBarHeight(activity),
                    offsetView.getPaddingRight(), offsetView.getPaddingBottom());
        }
    }

    public static void setStatusBar(Activity activity, int alpha, View offsetView) {
        setTranslucentForView(activity, alpha, offsetView);
    }

    public static void setPadding(Activity activity, int alpha, View offsetView) {
        setTranslucentForView(activity, alpha, offsetView);
    }

    public static void setStatusBarColor(Activity activity, int alpha, View offsetView) {
        setTranslucentForView(activity, alpha, offsetView);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
