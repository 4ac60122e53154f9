/*
 * Binds each MarkInfoBean to an item_mark_list row: remark text, nickname, remark time as
 * yyyy/MM/dd, age, a sex-dependent icon and badge background, and an avatar from a 200-size URL.
 * Clicks on the remove button and the photo are registered as child clicks for the adapter's
 * listener.
 */
package com.melvovia.douyatang.ui.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.MarkInfoBean;

import app.util.DateUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;

import java.util.List;

public class MarkAdapter extends BaseQuickAdapter<MarkInfoBean, BaseViewHolder> {

    public MarkAdapter(List<MarkInfoBean> data) {
        super(R.layout.item_mark_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MarkInfoBean item) {
        // sexType "1" selects the male icon, badge and placeholder; any other value, null
        // included, selects the female ones.
        helper.setText(R.id.item_tv_mark, item.remark)
                .setText(R.id.item_tv_nickname, "昵称: " + item.nickName)
                .setText(R.id.item_tv_mark_time, DateUtils.formatTime(item.remarkTime, "yyyy/MM/dd"))
                .setText(R.id.item_tv_age, item.age + "岁")
                .setImageResource(R.id.item_list_ismale, "1".equals(item.sexType) ? R.drawable.ic_mine_male : R.drawable.ic_mine_female)
                .addOnClickListener(R.id.item_remove_mark)
                .addOnClickListener(R.id.item_list_photo);
        helper.setBackgroundRes(R.id.layout_age_sex, "1".equals(item.sexType) ? R.drawable.sp_tv_age_bg_boy : R.drawable.sp_tv_age_bg);
        ImageLoader.loadWithPlaceholder(mContext, ImageUrlHelper.url200(item.hearUrl), "1".equals(item.sexType) ? R.drawable.ic_boy : R.drawable.ic_girl, (ImageView) helper.getView(R.id.item_list_photo));
    }
}
