package com.melvovia.douyatang.ui.common;

import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;

/**
 * A screen with a title bar and an empty container (or, in activity_message, the "text" extra):
 * the title comes from the "title" extra, else from the activity's label; the return arrow closes
 * it.
 */
public class TitleActivity extends SimpleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    public void initWidget() {
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? getTitle() : title);
        findViewById(R.id.iv_return).setOnClickListener(v -> finish());
        TextView content = findViewById(R.id.tv_content);
        if (content != null) {
            content.setText(getIntent().getStringExtra("text"));
        }
    }
}
