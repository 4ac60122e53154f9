// Stands in for ClearScreenHelper's FrameRootView (yellow5a5.clearscreenhelper.View): a FrameLayout where a swipe to the right slides the bound views out and a swipe to the left brings them back.
package yellow5a5.clearscreenhelper.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FrameRootView extends FrameLayout {
    private final List<View> clearViews = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean cleared;

    public FrameRootView(Context context) {
        this(context, null);
    }

    public FrameRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addClearViews(View... views) {
        Collections.addAll(clearViews, views);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!clearViews.isEmpty() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && (cleared ? dx < 0 : dx > 0)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return !clearViews.isEmpty();
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && (cleared ? dx < 0 : dx > 0)) {
                    dragging = true;
                }
                if (dragging) {
                    float offset = Math.max(0, Math.min(getWidth(), (cleared ? getWidth() : 0) + dx));
                    for (View view : clearViews) {
                        view.setTranslationX(offset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float released = event.getX() - downX;
                    if (cleared ? released < -getWidth() / 4f : released > getWidth() / 4f) {
                        cleared = !cleared;
                    }
                    for (View view : clearViews) {
                        view.animate().translationX(cleared ? getWidth() : 0).setDuration(200).start();
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
