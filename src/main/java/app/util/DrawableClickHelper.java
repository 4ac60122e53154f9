/*
 * Installs a touch listener on a TextView that claims touches starting on its right compound
 * drawable and reports how they end. The touching flag carries the ACTION_DOWN decision to the
 * later move, up and cancel events. Release inside the drawable strip calls onDrawableClick.
 * Release outside it, or a cancel, calls onDrawableReset, whose default passes on to
 * onDrawableTouch.
 */
package app.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the right-hand drawable of a TextView clickable on its own; a touch there does not reach
 * the view's click listener.
 */
public class DrawableClickHelper {

    public interface Callback {
        void onDrawableClick(View view, Drawable drawable);

        /**
         * A touch that began on the drawable ended away from it.
         */
        default void onDrawableReset(View view, Drawable drawable) {
            onDrawableTouch(view, drawable);
        }

        default void onDrawableTouch(View view, Drawable drawable) {
        }
    }

    private boolean touching;

    @SuppressLint("ClickableViewAccessibility")
    public DrawableClickHelper(TextView textView, Callback callback) {
        textView.setOnTouchListener((v, event) -> {
            // Index 2 is the right-hand drawable in the left, top, right, bottom order; without
            // one, every touch goes on to the view.
            Drawable drawable = textView.getCompoundDrawables()[2];
            if (drawable == null) {
                return false;
            }
            // The strip runs from the drawable's left edge, measured inside the right padding, to
            // the view's edge: width 300, paddingRight 16 and a 24 px drawable give x from 260 to
            // 300.
            boolean onDrawable = event.getX() >= textView.getWidth() - textView.getPaddingRight()
                    - drawable.getBounds().width() && event.getX() <= textView.getWidth();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching = onDrawable;
                    return onDrawable;
                case MotionEvent.ACTION_UP:
                    if (!touching) {
                        return false;
                    }
                    touching = false;
                    if (onDrawable) {
                        callback.onDrawableClick(v, drawable);
                    } else {
                        callback.onDrawableReset(v, drawable);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (touching) {
                        touching = false;
                        callback.onDrawableReset(v, drawable);
                    }
                    return false;
                default:
                    // Moves are consumed only while a touch that started on the drawable is in
                    // progress.
                    return touching;
            }
        });
    }
}
