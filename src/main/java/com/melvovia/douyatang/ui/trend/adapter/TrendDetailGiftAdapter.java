/*
 * Shows the gifts that came with a post's detail, one item_trend_detail row each.
 */
package com.melvovia.douyatang.ui.trend.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.ui.trend.module.TrendDetailData;

/**
 * The gift tab of a post: who gave which gift and when.
 */
public class TrendDetailGiftAdapter extends BaseQuickAdapter<TrendDetailData.DynamicGiftsEntity, BaseViewHolder> {

    public TrendDetailGiftAdapter(int layoutResId, TrendDetailData detail) {
        // detail must not be null; the rows are its dynamicGifts.
        super(layoutResId, detail.dynamicGifts);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrendDetailData.DynamicGiftsEntity item) {
        // The gift name fills tv_discuss, and bindUser hides that view when the name is empty.
        TrendDetailLikeAdapter.bindUser(mContext, helper, item.customerInfo, item.createdDate, item.giftName);
    }
}
