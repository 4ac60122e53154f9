package com.melvovia.douyatang.ui.mine.activity;

import android.content.Intent;

import com.melvovia.douyatang.ui.common.EditTextActivity;

/**
 * Edits the nickname from the "nickName" extra and returns it as the "nickname" result.
 */
public class NickNameActivity extends EditTextActivity {

    @Override
    public String initialText() {
        return getIntent().getStringExtra("nickName");
    }

    @Override
    public void onConfirm(String nickName) {
        setResult(RESULT_OK, new Intent().putExtra("nickname", nickName));
        finish();
    }
}
