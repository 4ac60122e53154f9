/*
 * Binds nearby-people rows: an avatar with a sex-based placeholder, the name, the city with its
 * icon, a sex and age badge, the last-active time, and action buttons that depend on sex. Here sex
 * is a string, where "1" means male and anything else female. All action buttons are registered as
 * child clicks, so the host screen dispatches them by view id.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.NearListBean;

import core.common.app.util.TimeUtils;
import app.util.image.ImageLoader;
import core.common.app.util.image.UrlUtils;

import java.util.Date;
import java.util.List;

/**
 * $描述：附近的人列表
 */
public class NearByListAdapter extends BaseQuickAdapter<NearListBean.NearBean, BaseViewHolder> {

    public NearByListAdapter(@Nullable List<NearListBean.NearBean> data) {
        super(R.layout.item_near_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NearListBean.NearBean item) {
        ImageView iconView = helper.getView(R.id.iv_head_photo);

        // Shows customerId as text when the nickname is blank.
        helper.setText(R.id.item_tv_name, TextUtils.isEmpty(item.nickName) ? "" + item.customerId : item.nickName);

        // The placeholder matches the sex, so a missing photo still shows a male or female
        // default.
        ImageLoader.loadAvatar(mContext, UrlUtils.buildAvatarUrl(item.photo), "1".equals(item.sex) ? R.drawable.ic_boy : R.drawable.ic_girl, iconView);

        // Hides both the location text and its icon when the city is empty, so a recycled row does
        // not show a stale location.
        if (TextUtils.isEmpty(item.city)) {
            helper.setVisible(R.id.item_tv_location, false);
            helper.setVisible(R.id.iv_distance_logo, false);
        } else {
            helper.setVisible(R.id.item_tv_location, true);
            helper.setVisible(R.id.iv_distance_logo, true);
            helper.setText(R.id.item_tv_location, item.city);
        }
        TextView viewON = helper.getView(R.id.tv_age);
        viewON.setText(("1".equals(item.sex) ? "男" : "女") + " " + item.age + "岁");
        // 0 is View.VISIBLE.
        viewON.setVisibility(0);
        viewON.setBackgroundResource("1".equals(item.sex) ? R.drawable.sp_tv_age_bg_boy : R.drawable.sp_tv_age_bg_girl);


        Date date = TimeUtils.parseDate(item.activeTime);
        // A missing or unparsable activeTime gives a null date and an empty label.
        helper.setText(R.id.item_time, date == null ? "" : TimeUtils.formatTime(date.getTime()));

        helper.addOnClickListener(R.id.iv_to_im_chat)
                .addOnClickListener(R.id.iv_say_hi);

        // callStatus picks one of the two say-hi icons.
        helper.setImageResource(R.id.iv_say_hi, item.callStatus ? R.drawable.iv_say_hi : R.drawable.iv_no_say_hi);

        helper.addOnClickListener(R.id.iv_say_hi)
                .addOnClickListener(R.id.iv_to_im_chat)
                .addOnClickListener(R.id.tv_video_price)
                .addOnClickListener(R.id.iv_to_video);

        // setGone(id, true) shows a view and false hides it. Male rows show say-hi and chat and
        // hide the price and video buttons. Other rows do the reverse, showing the price only when
        // a fee exists.
        if ("1".equals(item.sex)) {
            helper.setGone(R.id.iv_say_hi, true)
                    .setGone(R.id.iv_to_im_chat, true)
                    .setGone(R.id.tv_video_price, false)
                    .setGone(R.id.iv_to_video, false)
            ;
        } else {
            if (TextUtils.isEmpty(item.videoCollectFees)) {
                helper.setGone(R.id.tv_video_price, false);
            } else {
                // Strips trailing zeros: "30.00" and "30.0" both become "30", while "30.50" stays
                // as it is.
                String fees = item.videoCollectFees.replace(".00", "");
                fees = fees.endsWith(".0") ? fees.replace(".0", "") : fees;
                helper.setText(R.id.tv_video_price, fees + mContext.getString(R.string.txt_fee_min));
            }

            helper.setGone(R.id.iv_say_hi, false)
                    .setGone(R.id.iv_to_im_chat, false)
                    .setGone(R.id.tv_video_price, !TextUtils.isEmpty(item.videoCollectFees))
                    .setGone(R.id.iv_to_video, true)
            ;
        }
    }
}
