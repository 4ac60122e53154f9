/*
 * Forces phone-keypad input and caps the text at 11 characters, while keeping the clear icon of
 * its parent.
 */
package com.melvovia.douyatang.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Input for an 11-digit mobile number, with a clear icon.
 */
public class EditPhoneNum extends EditTextWithDel2 {

    private static final int MAX_LENGTH = 11;

    public EditPhoneNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        // setFilters replaces any filters set before, including those from XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
    }
}
