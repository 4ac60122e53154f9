/*
 * Agreement dialog that reuses CustomDialog's panel with a fixed title and two fixed button
 * labels. Each button dismisses the dialog and then calls the matching AgreementListener method.
 */
package com.melvovia.douyatang.widget.dialog;

import android.content.Context;

/**
 * The privacy and service agreement dialog. It can only be left through its two buttons.
 */
public class CustomAgreementDialog extends CustomDialog {

    private CustomAgreementDialog(Context context) {
        super(context);
    }

    public static class Builder {

        public interface AgreementListener {
            void agree();

            void notAgree();
        }

        private final Context context;
        private CharSequence content;
        private AgreementListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setListener(AgreementListener listener) {
            this.listener = listener;
            return this;
        }

        public CustomAgreementDialog create() {
            CustomAgreementDialog dialog = new CustomAgreementDialog(context);
            dialog.setUp("用户协议与隐私政策", content, "不同意", (d, which) -> {
                d.dismiss();
                // The listener is called without a null check, so setListener must be called
                // before a button can be tapped.
                listener.notAgree();
            }, "同意并继续", (d, which) -> {
                d.dismiss();
                listener.agree();
            });
            // Not cancelable, so a back press cannot close it without a choice.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
