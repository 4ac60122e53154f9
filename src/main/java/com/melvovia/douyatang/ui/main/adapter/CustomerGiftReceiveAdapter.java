/*
 * List adapter for received gifts. It loads each gift image into iv_gift and shows the count in
 * tv_gift_num.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.ReceiveGiftsBean;

import app.util.image.ImageLoader;

import java.util.List;

public class CustomerGiftReceiveAdapter extends BaseQuickAdapter<ReceiveGiftsBean, BaseViewHolder> {

    /**
     * The caller picks the item layout, which must contain the iv_gift and tv_gift_num ids.
     */
    public CustomerGiftReceiveAdapter(int layoutResId, @Nullable List<ReceiveGiftsBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ReceiveGiftsBean item) {
        ImageView iv_gift = helper.getView(R.id.iv_gift);
        ImageLoader.load(mContext, item.imgUrl, R.drawable.ic_gift_preload, iv_gift);
        // The count is prefixed with "x", so num 3 shows "x3".
        helper.setText(R.id.tv_gift_num,"x" + item.num);
    }
}
