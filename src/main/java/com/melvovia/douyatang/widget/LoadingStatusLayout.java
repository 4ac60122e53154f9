/*
 * Frame layout that switches between its own content children and a status panel it builds itself.
 * The constructor adds the panel as a hidden, full-size child. setLoadingFailed fills the panel's
 * image and text, then hides every other child and shows the panel; setSuccess reverses that. A
 * tap on the visible panel calls the registered listener's reLoad, and nothing happens if no
 * listener is set.
 */
package com.melvovia.douyatang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvovia.douyatang.R;

/**
 * Holds the content views and, on failure, hides them behind a status view with an image and a
 * message; tapping the status view asks the listener to load again.
 */
public class LoadingStatusLayout extends FrameLayout {

    public interface OnFailedClickListener {
        void reLoad();
    }

    private final LinearLayout statusView;
    private final ImageView statusImage;
    private final TextView statusText;
    /**
     * May stay null; the panel's click handler checks for that before calling reLoad.
     */
    private OnFailedClickListener onFailedClickListener;

    public LoadingStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        statusImage = new ImageView(context);
        statusText = new TextView(context);
        statusText.setTextColor(ContextCompat.getColor(context, R.color.main_text_grey));
        statusText.setGravity(Gravity.CENTER);
        statusView.addView(statusImage);
        statusView.addView(statusText);
        statusView.setVisibility(GONE);
        statusView.setOnClickListener(v -> {
            if (onFailedClickListener != null) {
                onFailedClickListener.reLoad();
            }
        });
        // Added in the constructor, so the panel is in place before any children inflated from
        // XML. showContent finds it by reference, not by position.
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnFiledListener(OnFailedClickListener onFailedClickListener) {
        this.onFailedClickListener = onFailedClickListener;
    }

    public void setSuccess() {
        showContent(true);
    }

    public void setLoadingFailed(String message, int imageRes) {
        statusText.setText(message);
        statusImage.setImageResource(imageRes);
        showContent(false);
    }

    private void showContent(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child except the panel is toggled, so content added at any time is covered.
            // GONE rather than INVISIBLE also frees the content's space for the panel.
            if (child != statusView) {
                child.setVisibility(show ? VISIBLE : GONE);
            }
        }
        statusView.setVisibility(show ? GONE : VISIBLE);
    }
}
