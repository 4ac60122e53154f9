/*
 * List adapter that binds each theme string to a single text view in item_chat_theme.
 */
package com.melvovia.douyatang.ui.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;

import java.util.List;

public class ChatThemeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ChatThemeAdapter(List<String> data) {
        super(R.layout.item_chat_theme, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_chat_theme, item);
    }
}
