package com.melvovia.douyatang.ui.trend.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.DynamicReviewsEntity;

import java.util.List;

/**
 * The first comments under a feed post, one line each: the name, then the text or the length of
 * a voice comment.
 */
public class TrendItemDiscussAdapter extends BaseQuickAdapter<DynamicReviewsEntity, BaseViewHolder> {

    public TrendItemDiscussAdapter(int layoutResId, List<DynamicReviewsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicReviewsEntity item) {
        helper.setText(R.id.tv_discuss, item.customerInfo.nickName + ": "
                + (item.reviewType == 2 ? item.voiceTime + "\"" : item.reviewText));
    }
}
