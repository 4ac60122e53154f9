/*
 * Keeps one AudioTopView in a static field and attaches it as an overlay window through
 * WindowManager: init adds it, show and hide act on the view, release removes it.
 */
package app.core.ui.trend.widget.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.melvovia.douyatang.ui.trend.widget.float_view.view.AudioTopView;

/**
 * The floating window: the mini player bar over other apps, shown only with the overlay
 * permission; like the in-app bar, it shows while an audio plays.
 */
public class FloatWindowHelper {
    private static WindowManager windowManager;
    private static AudioTopView floatView;

    public static void init(Context context) {
        // Does nothing if the view is already attached or overlays aren't allowed; show, hide and
        // release then find no view and do nothing.
        if (floatView != null || !Settings.canDrawOverlays(context)) {
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The type is TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before;
        // FLAG_NOT_FOCUSABLE keeps key input going to the windows beneath, and the bar spans the
        // width at the top.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        // Built on the application context so the window doesn't hold on to the caller's activity.
        floatView = new AudioTopView(context.getApplicationContext());
        windowManager.addView(floatView, params);
    }

    public static void show() {
        if (floatView != null) {
            floatView.initView();
        }
    }

    public static void hide() {
        if (floatView != null) {
            // Hiding keeps the window attached; only release removes it.
            floatView.setVisibility(View.GONE);
        }
    }

    public static void release() {
        if (floatView != null) {
            windowManager.removeView(floatView);
            // Cleared so a later init can attach a fresh view.
            floatView = null;
        }
    }
}
