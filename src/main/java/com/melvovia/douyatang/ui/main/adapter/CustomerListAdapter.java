/*
 * List adapter for searched-friend rows. Each row shows a name, avatar, city, an age badge styled
 * by sex, active time, and a say-hi icon. The chat and say-hi views register as child click
 * targets.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.SearchFriendBean;

import app.util.DateUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;

import java.util.List;

public class CustomerListAdapter extends BaseQuickAdapter<SearchFriendBean.SearchFriendsDtosBean, BaseViewHolder> {

    public CustomerListAdapter(int layoutResId, @Nullable List<SearchFriendBean.SearchFriendsDtosBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SearchFriendBean.SearchFriendsDtosBean item) {
        ImageView iv_blocked_photo = helper.getView(R.id.item_blacklist_photo);
        // Only sex 1 counts as male; any other value uses the female avatar and badge.
        boolean isBoy = 1 == item.sex;
        // Falls back to the customer id when the nickname is null or empty.
        helper.setText(R.id.item_tv_name, TextUtils.isEmpty(item.nickName) ? item.customerId : item.nickName);
        ImageLoader.loadCircle(mContext, ImageUrlHelper.url200(item.photo), isBoy ? R.drawable.ic_boy : R.drawable.ic_girl, iv_blocked_photo);
        // An empty city shows a fixed placeholder text.
        helper.setText(R.id.item_tv_location, TextUtils.isEmpty(item.currentCity) ? "未知": item.currentCity);
        int age = item.age;
        // Ages below 18 are shown as 18, so an age of 16 or 0 displays "18".
        if (age < 18) {
            age = 18;
        }
        helper.setBackgroundRes(R.id.layout_age_sex, isBoy ? R.drawable.sp_tv_age_bg_boy : R.drawable.sp_tv_age_bg)
                .setImageResource(R.id.iv_sex, isBoy ? R.drawable.ic_mine_male : R.drawable.ic_mine_female)
                .setText(R.id.tv_age, "" + age);
        helper.setText(R.id.item_time, DateUtils.getActiveTimeText(item.activeTime));
        // These clicks go to the adapter's child-click listener, not to the row click.
        helper.addOnClickListener(R.id.iv_to_im_chat)
                .addOnClickListener(R.id.iv_say_hi);
        // callStatus picks between the active and inactive say-hi drawables.
        helper.setImageResource(R.id.iv_say_hi, item.callStatus ? R.drawable.iv_say_hi : R.drawable.iv_no_say_hi);

    }


}
