/*
 * Binds grab-call entries, showing the per-minute price and avatar. Each call button gets a
 * background picked at random from five colours. The pick is redone on every bind, so a row can
 * change colour when it scrolls back into view.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.GrabCallListBean;

import app.util.image.ImageLoader;

import java.util.List;
import java.util.Random;

public class MeetListAdapter extends BaseQuickAdapter<GrabCallListBean.GrabCallBean,BaseViewHolder> {
    // 颜色
    public int[] bgDrawables = new int[]{
        R.drawable.sp_to_call_bg_blue, R.drawable.sp_to_call_bg_gre,
            R.drawable.sp_to_call_bg_org, R.drawable.sp_to_call_bg_pri,
            R.drawable.sp_to_call_bg_red
    };

    private final Random random = new Random();
    public MeetListAdapter(@Nullable List<GrabCallListBean.GrabCallBean> data) {
        super(R.layout.item_meet_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GrabCallListBean.GrabCallBean item) {
        // The price is followed by a per-minute suffix from string resources.
        helper.setText(R.id.tv_video_price, item.price + mContext.getString(R.string.txt_fee_min));
        ImageLoader.load(mContext,item.headUrl,(ImageView) helper.getView(R.id.iv_head));

        TextView tvToCall = helper.getView(R.id.tv_to_call);
        tvToCall.setBackground(mContext.getResources().getDrawable(bgDrawables[random.nextInt(5)]));
    }
}
