/*
 * A text view the user can drag with a finger. On touch down it records the raw screen point and
 * stops its parent from taking the gesture. Each move offsets the view by the distance from that
 * point. On release it either hides itself and calls the listener, or animates back to where it
 * started. Only ACTION_UP can dismiss it, and only beyond the distance set at construction; a
 * cancel always springs back.
 */
package com.melvovia.douyatang.widget.qqdrag;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;

/**
 * A badge that can be dragged away: released farther than the dismiss distance it hides itself
 * and tells its listener, otherwise it springs back.
 */
public class DragIndicatorView extends TextView {

    public interface OnIndicatorDismiss {
        void OnDismiss(DragIndicatorView dragIndicatorView);
    }

    /**
     * Pixel threshold from UIUtil.dip2px(context, 40), compared against the straight-line drag
     * offset on release.
     */
    private final int dismissDistance;
    private OnIndicatorDismiss onIndicatorDismiss;
    private float downX;
    private float downY;

    public DragIndicatorView(Context context) {
        super(context);
        dismissDistance = UIUtil.dip2px(context, 40);
    }

    public void setOnDismissListener(OnIndicatorDismiss onIndicatorDismiss) {
        this.onIndicatorDismiss = onIndicatorDismiss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves; coordinates
                // relative to the view would shift under the finger as it is translated.
                downX = event.getRawX();
                downY = event.getRawY();
                // Without this, a scrolling parent could intercept the move events and the drag
                // would stop halfway.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: a drag of 30 px right and 40 px down gives hypot 50, so it dismisses
                // only if 50 exceeds dismissDistance.
                boolean dismiss = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.hypot(getTranslationX(), getTranslationY()) > dismissDistance;
                if (dismiss) {
                    // The offset is reset before hiding, so that if the view is made visible again
                    // it appears in its place.
                    setTranslationX(0);
                    setTranslationY(0);
                    setVisibility(GONE);
                    if (onIndicatorDismiss != null) {
                        onIndicatorDismiss.OnDismiss(this);
                    }
                } else {
                    animate().translationX(0).translationY(0).setDuration(150).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
