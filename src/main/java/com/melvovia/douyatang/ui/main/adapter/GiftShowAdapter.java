/*
 * Gift-shop list adapter. It loads each gift image through a non-null URL and shows the name and a
 * whole-number price followed by the petal unit string.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.GiftBean;

import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;

import java.util.List;

public class GiftShowAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {

    public GiftShowAdapter(Context context, List<GiftBean> data) {
        super(R.layout.item_gift_shop, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GiftBean item) {
        ImageView iv_gift_show = helper.getView(R.id.iv_gift_show);
        String gift_url = ImageUrlHelper.nonNullUrl(item.giftUrl);
        ImageLoader.load(mContext, gift_url, R.drawable.ic_gift_preload, iv_gift_show);

        helper.setText(R.id.tv_gift_name, ""+item.giftName);
        // The price string is parsed as a float and truncated, so "12.9" shows as 12. A null or
        // non-numeric price throws during binding.
        helper.setText(R.id.tv_gift_price, (int)Float.parseFloat(item.giftPrice) +mContext.getString(R.string.petal));
        
    }
}
