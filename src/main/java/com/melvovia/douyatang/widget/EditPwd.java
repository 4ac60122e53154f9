/*
 * Sets plain text with the password variation in code, so any input type given in XML is replaced
 * and the text shows masked.
 */
package com.melvovia.douyatang.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password input; the text starts hidden.
 */
public class EditPwd extends EditText {

    public EditPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
