/*
 * Screen with one text field, prefilled from initialText (null by default, leaving it empty), and
 * a confirm button in the title bar; a subclass supplies onConfirm, which receives the field's
 * trimmed text.
 */
package com.melvovia.douyatang.ui.common;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.melvovia.douyatang.R;

/**
 * A single text field under the title bar; tv_right hands its trimmed, non-empty text to
 * onConfirm.
 */
public abstract class EditTextActivity extends TitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_text;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        EditText edit = findViewById(R.id.edt_search);
        edit.setText(initialText());
        TextView confirm = findViewById(R.id.tv_right);
        confirm.setText(R.string.ensure);
        confirm.setOnClickListener(v -> {
            String text = edit.getText().toString().trim();
            // Whitespace-only input trims to empty and is ignored, so onConfirm never gets an
            // empty string; e.g. "  ab " arrives as "ab".
            if (!TextUtils.isEmpty(text)) {
                onConfirm(text);
            }
        });
    }

    public String initialText() {
        return null;
    }

    public abstract void onConfirm(String text);
}
