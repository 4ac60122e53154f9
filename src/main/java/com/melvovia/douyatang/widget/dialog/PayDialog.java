/*
 * Plain Dialog subclass with only a constructor; it adds no content or behaviour.
 */
package com.melvovia.douyatang.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class PayDialog extends Dialog {

    public PayDialog(Context context) {
        super(context);
    }
}
