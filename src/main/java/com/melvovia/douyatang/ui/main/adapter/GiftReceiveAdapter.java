/*
 * List adapter for received gifts in item_gift_rec. It shows each gift's image, name and count.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.RecGiftBean;

import app.util.image.ImageLoader;

import java.util.List;

public class GiftReceiveAdapter extends BaseQuickAdapter<RecGiftBean, BaseViewHolder> {

    public GiftReceiveAdapter(List<RecGiftBean> data) {
        super(R.layout.item_gift_rec, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RecGiftBean item) {
        ImageView iv_gift_show = helper.getView(R.id.iv_gift_show);
        ImageLoader.load(mContext, item.giftImage, R.drawable.ic_gift_preload, iv_gift_show);

        // Concatenating with "" turns a null name into the text "null" instead of failing.
        helper.setText(R.id.tv_gift_name, ""+item.giftName);
        // The count gets an "X " prefix, so giftNum 5 shows "X 5".
        helper.setText(R.id.tv_gift_rec, "X "+item.giftNum);
    }
}
