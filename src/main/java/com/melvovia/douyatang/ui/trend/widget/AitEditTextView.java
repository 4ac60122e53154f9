/*
 * The keyword's state lives in three fields that are set and cleared together: the TrendKeyWord,
 * the inserted string and the colour span marking its range. The length filter limits only the
 * text outside the keyword. After each change the watcher first checks the keyword, then refreshes
 * the remaining count in the bound view.
 */
package com.melvovia.douyatang.ui.trend.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.TrendKeyWord;

/**
 * Post text input with an optional keyword shown highlighted at its start. The keyword text does
 * not count against MAX_LENGTH. With enableAt(true) the keyword is deleted as a whole: breaking it
 * removes it and clears the keyword.
 */
public class AitEditTextView extends EditText {

    private static final int MAX_LENGTH = 140;

    private TrendKeyWord keyWords;
    private String keyWordString;
    /**
     * Non-null exactly while a keyword is set; checkKeyWord and setKeyWords find the keyword's
     * range through it.
     */
    private ForegroundColorSpan keyWordSpan;
    private boolean atEnabled;
    private TextView inputLimitView;

    public AitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFilters replaces the whole filter array, so any filter from layout attributes, such
        // as maxLength, no longer applies.
        setFilters(new InputFilter[]{this::filterLength});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Inside checkKeyWord, text.delete fires this watcher again. keyWordSpan is
                // already null by then, so that nested pass only updates the count.
                checkKeyWord(s);
                updateInputLimit();
            }
        });
    }

    private CharSequence filterLength(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left for new text, and returning null accepts the input whole. With a
        // 6-character keyword and 130 other characters, keep is 10, so a 15-character paste is cut
        // to its first 10. At 140 other characters nothing more is accepted.
        int keep = MAX_LENGTH - (dest.length() - (dend - dstart) - keyWordLength());
        if (keep >= end - start) {
            return null;
        }
        return keep <= 0 ? "" : source.subSequence(start, start + keep);
    }

    private int keyWordLength() {
        return keyWordString == null ? 0 : keyWordString.length();
    }

    public void enableAt(boolean enable) {
        atEnabled = enable;
    }

    public void bindInputLimitView(TextView inputLimitView) {
        this.inputLimitView = inputLimitView;
        updateInputLimit();
    }

    private void updateInputLimit() {
        if (inputLimitView != null) {
            // Clamped at 0. With a 6-character keyword and 56 characters in all, 90 remain.
            int remaining = Math.max(0, MAX_LENGTH - (length() - keyWordLength()));
            inputLimitView.setText(String.format(getContext().getString(R.string.tx_can_input_limit), remaining));
        }
    }

    private void checkKeyWord(Editable text) {
        if (!atEnabled || keyWordSpan == null) {
            return;
        }
        int start = text.getSpanStart(keyWordSpan);
        int end = text.getSpanEnd(keyWordSpan);
        // A detached span or changed span text means the keyword was edited. The span excludes its
        // edges, so typing just before or after it leaves its text unchanged.
        if (start < 0 || !keyWordString.equals(text.subSequence(start, end).toString())) {
            String brokenKeyWord = keyWordString;
            clearKeyWord();
            // A shorter span means part of the keyword was deleted, so the rest is deleted too. A
            // longer span, from typing inside the keyword, is left in place as plain text.
            if (start >= 0 && end - start < brokenKeyWord.length()) {
                text.delete(start, end);
            }
        }
    }

    private void clearKeyWord() {
        getText().removeSpan(keyWordSpan);
        keyWordSpan = null;
        keyWordString = null;
        keyWords = null;
    }

    /**
     * Replaces the keyword at the start of the text; null removes it.
     */
    public void setKeyWords(TrendKeyWord keyWords) {
        Editable text = getText();
        if (keyWordSpan != null) {
            int start = text.getSpanStart(keyWordSpan);
            int end = text.getSpanEnd(keyWordSpan);
            clearKeyWord();
            if (start >= 0) {
                text.delete(start, end);
            }
        }
        if (keyWords == null) {
            return;
        }
        String value = getContext().getString(R.string.key_word_area, keyWords.keyWord);
        // Set before the insert so the length filter already excludes the keyword: with 140 other
        // characters and a 6-character keyword, keep comes out at exactly 6.
        keyWordString = value;
        this.keyWords = keyWords;
        text.insert(0, value);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_blue));
        text.setSpan(span, 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        keyWordSpan = span;
        setSelection(length());
    }

    public TrendKeyWord getKeyWords() {
        return keyWords;
    }

    public String getKeyWordString() {
        return keyWordString;
    }
}
