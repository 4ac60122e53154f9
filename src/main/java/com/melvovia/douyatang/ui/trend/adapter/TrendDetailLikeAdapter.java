package com.melvovia.douyatang.ui.trend.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.TrendCustomerInfoBean;
import com.melvovia.douyatang.ui.trend.module.TrendDetailData;

import java.util.List;

import app.util.DateUtils;
import app.util.image.ImageLoader;

/**
 * The like tab of a post: who liked it and when.
 */
public class TrendDetailLikeAdapter extends BaseQuickAdapter<TrendDetailData.DynamicLikeItemsEntity, BaseViewHolder> {

    public TrendDetailLikeAdapter(int layoutResId, List<TrendDetailData.DynamicLikeItemsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrendDetailData.DynamicLikeItemsEntity item) {
        bindUser(mContext, helper, item.customerInfo, item.createdDate, null);
    }

    /**
     * Fills an item_trend_detail row with a customer's avatar, name and time, and text in
     * tv_discuss when there is any; the reply and voice icons are hidden.
     */
    public static void bindUser(Context context, BaseViewHolder helper, TrendCustomerInfoBean customer, String createdDate,
                         String text) {
        ImageLoader.loadCircle(context, customer.photo, R.drawable.ic_load_none, helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_nickname, customer.nickName)
                .setText(R.id.tv_time, DateUtils.formatTime(Long.parseLong(createdDate)))
                .setText(R.id.tv_discuss, text)
                .setGone(R.id.tv_discuss, !TextUtils.isEmpty(text))
                .setGone(R.id.iv_discuss, false)
                .setGone(R.id.trend_rc_img, false);
    }
}
