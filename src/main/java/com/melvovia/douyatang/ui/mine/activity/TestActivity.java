/*
 * Test screen with a title, an input field pre-filled with "DDDD" and a few buttons. The change
 * button stores the text of the plain input field under the key "change_im" through AppContext,
 * and the return button closes the screen.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.widget.EditTextWithDel2;

import app.util.AppContext;

import io.reactivex.disposables.Disposable;

/**
 * 测试页面
 */
public class TestActivity extends SimpleActivity {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.edt_del)
    public EditTextWithDel2 mEditTextWithDel2;

    @BindView(R.id.edt_input)
    public EditText mEditText;

    @BindView(R.id.tv_info)
    public TextView mTvInfo;

    private static final int REQUEST_CODE = 998;

    public String[] items = new String[0];
    private Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initWidget() {
        mEditTextWithDel2.setText("DDDD");
        mTvTitle.setText("Test");
    }

    @OnClick({R.id.iv_return, R.id.btn_test, R.id.btn_change_im, R.id.btn_run5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.btn_test:
                onTestButtonClick();
                break;
            case R.id.btn_change_im:
                saveImChange();
                break;
            case R.id.btn_run5:
                break;
            default:
                break;
        }
    }

    private void saveImChange() {
        String s = mEditText.getText().toString();
        // The value is written as typed, including an empty string when the field is empty.
        AppContext.getInstance(activity).putString("change_im", s);
    }

    private void onTestButtonClick() {
        runTestAction();
    }


    private void runTestAction() {
    }

}
