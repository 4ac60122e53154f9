/*
 * Dialog built from an inflated layout. The Builder inflates the layout in setContentView, and
 * setText and setClickListener look up views inside it, so setContentView must come first. show()
 * passes the collected options to the private constructor, which applies them to the window before
 * the dialog is shown. findView reaches views in the same layout afterwards.
 */
package com.melvovia.douyatang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog around a layout resource. The Builder fills texts and click listeners by view id and
 * sets the window size and position.
 */
public class AlertDialog extends Dialog {

    private final View contentView;

    private AlertDialog(Builder builder) {
        super(builder.context, builder.themeResId);
        // This is the same view object the Builder changed, so texts and listeners set there
        // appear in the dialog.
        contentView = builder.view;
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        setCancelable(builder.cancelable);
        Window window = getWindow();
        // The transparent window background lets the layout's own shape and corners show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (builder.fullScreen) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        if (builder.bottom) {
            window.setGravity(Gravity.BOTTOM);
        }
        // Without setSize, the window keeps the dialog's default layout size.
        if (builder.sizeSet) {
            window.setLayout(builder.width, builder.height);
        }
    }

    /**
     * Unchecked cast to whatever view type the caller expects; a wrong type fails at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) contentView.findViewById(id);
    }

    public static class Builder {

        private final Context context;
        private final int themeResId;
        private View view;
        /**
         * True by default, so a back press cancels the dialog unless setCancleable(false) is
         * called.
         */
        private boolean cancelable = true;
        private boolean fullScreen;
        private boolean bottom;
        private boolean sizeSet;
        private int width;
        private int height;

        public Builder(Context context) {
            // Theme 0 lets Dialog use the context's default dialog theme.
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setContentView(int layoutId) {
            // Inflated with a null parent, so layout attributes on the layout's root element are
            // not applied.
            view = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            ((TextView) view.findViewById(viewId)).setText(text);
            return this;
        }

        public Builder setClickListener(int viewId, View.OnClickListener listener) {
            view.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            sizeSet = true;
            return this;
        }

        public Builder setCancleable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Drops the window's own padding, so a MATCH_PARENT width reaches the screen edges.
         */
        public Builder fullScreen() {
            fullScreen = true;
            return this;
        }

        public Builder setBottom() {
            bottom = true;
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = new AlertDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
