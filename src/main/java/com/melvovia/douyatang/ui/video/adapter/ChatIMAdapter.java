/*
 * Binds each chat message into one item_live_chat row, with the sender name on the left and the
 * message text on the right; the name is drawn in the accent colour when the message type is "0"
 * and in white otherwise.
 */
package com.melvovia.douyatang.ui.video.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.MsgLiveBean;

import java.util.List;

public class ChatIMAdapter extends BaseQuickAdapter<MsgLiveBean, BaseViewHolder> {

    public ChatIMAdapter(@Nullable List<MsgLiveBean> data) {
        // The list may be null, as the annotation allows.
        super(R.layout.item_live_chat, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MsgLiveBean item) {
        helper.setText(R.id.tv_left, item.msgName)
                .setText(R.id.tv_right, item.msgShow);
        TextView view = helper.getView(R.id.tv_left);
        // A null msgType takes the white branch here, because the literal is compared against it
        // rather than the reverse.
        if ("0".equals(item.msgType)) {
            // A colour is set in both branches because recycled rows would otherwise keep the
            // previous message's colour.
            view.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            view.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
