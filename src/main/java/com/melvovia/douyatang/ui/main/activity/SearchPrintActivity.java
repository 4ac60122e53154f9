/*
 * Takes a search keyword. A TextWatcher mirrors the trimmed input into the tip row and hides the
 * row while the input is blank. The keyboard's search action and a tap on the tip row both call
 * search, which reads the field again and opens SearchResultActivity only for a non-empty keyword.
 */
package com.melvovia.douyatang.ui.main.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;

/**
 * The search input: the tip row repeats what is typed, and the keyboard's search key or a tap on
 * the tip opens the results.
 */
public class SearchPrintActivity extends SimpleActivity {
    public EditText mEdtSearch;
    public TextView mTvCancel;
    public TextView mTvSearchTips;
    public LinearLayout mLlSearchTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_print;
    }

    @Override
    public void initWidget() {
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so typing spaces alone
                // keeps the tip row hidden.
                String keyWord = s.toString().trim();
                mLlSearchTip.setVisibility(keyWord.isEmpty() ? View.GONE : View.VISIBLE);
                mTvSearchTips.setText(keyWord);
            }
        });
        mEdtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed; returning false for other actions leaves them to
            // the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        mLlSearchTip.setOnClickListener(v -> search());
    }

    /**
     * The keyword is read and trimmed again here, so "  ab " opens results for "ab". Blank input
     * does nothing.
     */
    private void search() {
        String keyWord = mEdtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyWord)) {
            SearchResultActivity.start(this, keyWord);
        }
    }

    /**
     * Takes no view, so every view bound to it, such as cancel, closes the screen.
     */
    public void onViewClicked() {
        finish();
    }
}
