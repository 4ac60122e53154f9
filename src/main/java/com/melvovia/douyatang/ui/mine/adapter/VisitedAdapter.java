/*
 * Binds VisitedBean.DataBean entries to item_visited rows: avatar, display name, age computed from
 * the birthday, a sex-dependent icon and badge background, and the visit date.
 */
package com.melvovia.douyatang.ui.mine.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.VisitedBean;

import app.util.DateUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;

import java.util.List;

public class VisitedAdapter extends BaseQuickAdapter<VisitedBean.DataBean, BaseViewHolder> {
    public VisitedAdapter(List<VisitedBean.DataBean> data) {
        super(R.layout.item_visited, data);
    }

    @Override
    public void convert(BaseViewHolder helper, VisitedBean.DataBean item) {
        // Only sex "1" counts as male; any other value, null included, gets the female icon and
        // badge.
        boolean isMan = "1".equals(item.sex);


        ImageView imageView = helper.getView(R.id.item_iv_header);
        String imgUrl = item.photo;
        // Falls back to customerId when nickName is null or empty.
        String account = TextUtils.isEmpty(item.nickName) ? item.customerId : item.nickName;

        // The placeholder is the boy drawable for every row, whatever the sex.
        ImageLoader.loadWithPlaceholder(mContext, ImageUrlHelper.url200(imgUrl)
            , com.melvovia.douyatang.R.drawable.ic_boy
            , imageView);

        helper.setText(R.id.tv_name, account)
            .setBackgroundRes(R.id.layout_age_sex, isMan ? R.drawable.sp_tv_age_bg_boy : R.drawable.sp_tv_age_bg)
            .setImageResource(R.id.iv_gender, isMan ? R.drawable.ic_mine_male : R.drawable.ic_mine_female);


        helper.setText(R.id.tv_age, DateUtils.getAge(item.birthday) + "");
        helper.setImageResource(R.id.iv_gender, "1".equals(item.sex) ? R.drawable.ic_mine_male : R.drawable.ic_mine_female);
        helper.setBackgroundRes(R.id.layout_age_sex, "1".equals(item.sex) ? R.drawable.sp_tv_age_bg_boy : R.drawable.sp_tv_age_bg);
        // The date string is shown as received, without the DateUtils formatting MarkAdapter
        // applies to its times.
        helper.setText(R.id.tv_time, item.date);
    }
}
