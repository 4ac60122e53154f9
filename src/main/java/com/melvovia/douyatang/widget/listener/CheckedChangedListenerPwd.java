package com.melvovia.douyatang.widget.listener;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Shows the password of the given edit text while the button is checked and hides it otherwise.
 */
public class CheckedChangedListenerPwd implements CompoundButton.OnCheckedChangeListener {

    private final EditText editText;

    public CheckedChangedListenerPwd(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        editText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.length());
    }
}
