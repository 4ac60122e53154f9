/*
 * Dialog that builds its whole view in code: a white rounded panel holding an optional bold title,
 * a message and a row of up to two equal-width buttons. Subclasses and the Builder create it
 * through the protected constructor and then call setUp once; the Builder only stores values until
 * create. A button with a listener passes the dialog and its BUTTON_ constant to that listener and
 * leaves closing to it. A button without a listener dismisses the dialog.
 */
package com.melvovia.douyatang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;

/**
 * A message dialog with an optional title and up to two buttons. A button without a listener
 * closes the dialog.
 */
public class CustomDialog extends Dialog {

    protected CustomDialog(Context context) {
        super(context);
        // Requested in the constructor because window features must be set before setContentView,
        // which setUp calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window lets only the rounded panel background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected void setUp(CharSequence title, CharSequence message,
                         CharSequence negativeText, DialogInterface.OnClickListener negativeListener,
                         CharSequence positiveText, DialogInterface.OnClickListener positiveListener) {
        Context context = getContext();
        int padding = UIUtil.dip2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(UIUtil.dip2px(context, 10));
        root.setBackground(background);
        // A null title adds no view, so the message becomes the top view and its own top padding
        // is the only gap above it.
        if (title != null) {
            TextView titleView = createText(title, 17, R.color.main_text_black);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(padding, padding, padding, 0);
            root.addView(titleView);
        }
        // The message is added even when null, in which case the TextView shows empty text.
        TextView messageView = createText(message, 15, R.color.main_text_black);
        // Link movement lets clickable spans in the message respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setPadding(padding, padding, padding, padding);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        // Buttons are added negative first, so the negative one sits on the left. With only one
        // button, it fills the whole row.
        if (negativeText != null) {
            addButton(buttons, negativeText, negativeListener, BUTTON_NEGATIVE, R.color.main_text_grey);
        }
        if (positiveText != null) {
            addButton(buttons, positiveText, positiveListener, BUTTON_POSITIVE, R.color.main_red);
        }
        root.addView(buttons);
        setContentView(root);
        // Called after setContentView: the width is fixed at 280 dp and the height follows the
        // content.
        getWindow().setLayout(UIUtil.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView createText(CharSequence text, int sizeSp, int colorRes) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return view;
    }

    private void addButton(LinearLayout buttons, CharSequence text, final DialogInterface.OnClickListener listener, final int which, int colorRes) {
        TextView button = createText(text, 16, colorRes);
        button.setOnClickListener(v -> {
            // With a listener, the dialog stays open unless the listener dismisses it;
            // TeenProtectDialog's forced mode depends on this.
            if (listener != null) {
                listener.onClick(this, which);
            } else {
                dismiss();
            }
        });
        // Zero width with weight 1 splits the row equally between the buttons actually added; each
        // button is 48 dp tall.
        buttons.addView(button, new LinearLayout.LayoutParams(0, UIUtil.dip2px(getContext(), 48), 1));
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Cancelable by default; create applies this after setUp.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setUp(title, message, negativeText, negativeListener, positiveText, positiveListener);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
