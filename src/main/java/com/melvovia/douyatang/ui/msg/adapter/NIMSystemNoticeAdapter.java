/*
 * Binds each IMMessage to a row of item_system_notice, formatting its time with DateUtils and
 * showing its content string. The list passed in becomes the adapter's data.
 */
package com.melvovia.douyatang.ui.msg.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import app.util.DateUtils;

/**
 * One system notice per row: its time and text.
 */
public class NIMSystemNoticeAdapter extends BaseQuickAdapter<IMMessage, BaseViewHolder> {

    public NIMSystemNoticeAdapter(List<IMMessage> data) {
        super(R.layout.item_system_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IMMessage item) {
        // getTime is the message timestamp in milliseconds.
        helper.setText(R.id.tv_time, DateUtils.formatTime(item.getTime()))
                .setText(R.id.tv_content, item.getContent());
    }
}
