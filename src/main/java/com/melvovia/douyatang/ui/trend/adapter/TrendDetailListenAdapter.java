/*
 * Shows the listeners that came with a post's detail, one item_trend_detail row each.
 */
package com.melvovia.douyatang.ui.trend.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.ui.trend.module.TrendDetailData;

/**
 * The listen tab of an audio post: who listened and when.
 */
public class TrendDetailListenAdapter extends BaseQuickAdapter<TrendDetailData.DynamicListenItemsEntity, BaseViewHolder> {

    public TrendDetailListenAdapter(Activity activity, int layoutResId, TrendDetailData detail) {
        // detail must not be null; the rows are its dynamicVoiceListenList.
        super(layoutResId, detail.dynamicVoiceListenList);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrendDetailData.DynamicListenItemsEntity item) {
        // Null text hides tv_discuss, leaving the avatar, name and time.
        TrendDetailLikeAdapter.bindUser(mContext, helper, item.customerInfo, item.createdDate, null);
    }
}
