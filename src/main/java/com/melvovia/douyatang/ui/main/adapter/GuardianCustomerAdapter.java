/*
 * Ranking list adapter for guarded users. The top three rows get medal icons and the rest get a
 * rank label. Each row also shows the age and sex badge, avatar and name, and the guardian count
 * scaled to ten-thousands when large.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.WatchListBean;

import app.util.DateUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;

import java.util.List;

public class GuardianCustomerAdapter extends BaseQuickAdapter<WatchListBean.BeWatchDtoListBean, BaseViewHolder> {

    public GuardianCustomerAdapter(@Nullable List<WatchListBean.BeWatchDtoListBean> data) {
        super(R.layout.item_rank_index, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WatchListBean.BeWatchDtoListBean item) {
        // The rank comes from the item's index in the adapter data, found with indexOf by
        // equality. An item not found gives -1, which takes the default branch and shows rank 0.
        int position = getData().indexOf(item);
        ImageView rankIcon = helper.getView(R.id.iv_rank);
        TextView rankText = helper.getView(R.id.tv_rank);
        switch (position){
            case 0:
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setImageResource(R.drawable.ic_top1_photo);
                rankText.setVisibility(View.GONE);
                break;
            case 1:
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setImageResource(R.drawable.ic_top2_photo);
                rankText.setVisibility(View.GONE);
                break;
            case 2:
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setImageResource(R.drawable.ic_top3_photo);
                rankText.setVisibility(View.GONE);
                break;
            default:
                rankIcon.setVisibility(View.GONE);
                rankText.setVisibility(View.VISIBLE);
                break;
        }

        ImageView iv_photo = helper.getView(R.id.iv_photo);
        // Set for every row, but only visible from the fourth row on; position 3 shows rank 4.
        helper.setText(R.id.tv_rank, "第"+(position+1)+"名");

        // Age comes from the birthday and is raised to 18 when lower. Sex is the string "1" for
        // male; anything else is treated as female.
        int age = DateUtils.getAge(item.customerCommonViewDto.birthday);
        boolean isMale = "1".equals(item.customerCommonViewDto.sex);
        if (age < 18) {
            age = 18;
        }

        helper.setBackgroundRes(R.id.layout_age_sex, isMale ? R.drawable.sp_tv_age_bg_boy : R.drawable.sp_tv_age_bg)
                .setImageResource(R.id.iv_sex, isMale ? R.drawable.ic_mine_male : R.drawable.ic_mine_female)
                .setText(R.id.tv_age, "" + age);

        helper.setText(R.id.rank_name, item.customerCommonViewDto.nickName);
        ImageLoader.loadCircle(mContext, ImageUrlHelper.url200(item.customerCommonViewDto.photo), "1".equals(item.customerCommonViewDto.sex) ? R.drawable.ic_boy : R.drawable.ic_girl, iv_photo);

        helper.setText(R.id.rank_tv_type, "守护符数量:");

        int watchGuarders = item.watchNum;
        String watchGuardersNum;
        // Counts below 10000 show as the plain integer, for example 9999 gives "9999个". Larger
        // counts are divided by 10000 and given the ten-thousand suffix, for example 25000 passes
        // 2.5 to formatDecimal.
        if (watchGuarders<10000){
            watchGuardersNum = String.valueOf((Double.valueOf(watchGuarders)).intValue());
        }else{
            watchGuardersNum = DateUtils.formatDecimal(item.watchNum / 10000f) + "万";
        }
        helper.setText(R.id.rank_account, watchGuardersNum + "个");

    }
}
