/*
 * Tracks the soft keyboard's height for an activity by watching global layouts of its window's
 * decor view, and shows or hides the keyboard through InputMethodManager.
 * registerKeyboardHeightListener keeps one layout listener per activity in LISTENERS, and
 * callbacks go on until unregisterKeyboardHeightListener takes it off the decor view's observer.
 */
package app.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The soft keyboard: show, hide, and follow its height.
 */
public class KeyboardUtils {
    /**
     * Keyed weakly by activity, so an entry goes once its activity is collected; while attached,
     * the observer itself holds the listener.
     */
    private static final WeakHashMap<Activity, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> LISTENERS = new WeakHashMap<>();

    public interface OnKeyboardHeightListener {
        /**
         * The keyboard's height in px, 0 when it is hidden.
         */
        void onKeyboardHeightChanged(int height);
    }

    public static void registerKeyboardHeightListener(Activity activity, OnKeyboardHeightListener listener) {
        View decor = activity.getWindow().getDecorView();
        // A one-element array so the lambda can update it; starting at -1 makes the first layout
        // report even a height of 0.
        int[] lastHeight = {-1};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            Rect visible = new Rect();
            decor.getWindowVisibleDisplayFrame(visible);
            // The part of the root view below the visible frame counts as the keyboard: a root
            // 2000 px tall with the frame ending at 1200 gives 800; a negative difference becomes
            // 0.
            int height = Math.max(0, decor.getRootView().getHeight() - visible.bottom);
            if (height != lastHeight[0]) {
                lastHeight[0] = height;
                listener.onKeyboardHeightChanged(height);
            }
        };
        // Detach any listener from an earlier call first, so registering twice for one activity
        // leaves one listener, not two.
        unregisterKeyboardHeightListener(activity);
        LISTENERS.put(activity, new WeakReference<>(layoutListener));
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void unregisterKeyboardHeightListener(Activity activity) {
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> ref = LISTENERS.remove(activity);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = ref != null ? ref.get() : null;
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Shows the keyboard for the view that has the focus.
     */
    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is nothing to show the keyboard for, so nothing happens.
        if (focus != null) {
            manager(activity).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        manager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity.getWindow().getDecorView());
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
