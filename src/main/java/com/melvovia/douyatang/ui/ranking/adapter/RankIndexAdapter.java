/*
 * Fills one row of a ranking list: rank label, nickname, avatar, an age/sex badge and an amount
 * with its caption. The rankType given to the constructor chooses the caption for every row. For
 * four rank types (guardian, confess, invite, reward) it also rewrites the amount as a whole
 * number below 10000, or as a count of 万 (ten thousands) from 10000 up. For the invite and reward
 * types it hides the age/sex badge.
 */
package com.melvovia.douyatang.ui.ranking.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.RankListBean;
import com.melvovia.douyatang.ui.ranking.fragment.RankFragment;

import app.util.DateUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;

import java.util.List;

public class RankIndexAdapter extends BaseQuickAdapter<RankListBean.ListEntity, BaseViewHolder> {
    public static final String TAG = "MainRankAdapter";

    /**
     * Holds one of RankFragment's TYPE_* codes (101 to 108). It is fixed for the adapter's life,
     * so every row gets the same caption and amount format.
     */
    private int rankType;//排行榜单------ 101 --- 108

    public RankIndexAdapter(@Nullable List<RankListBean.ListEntity> data, int rankType) {
        super(R.layout.item_rank_index, data);
        this.rankType = rankType;
    }

    /**
     * BaseQuickAdapter calls this once for each row it binds, passing that row's holder and
     * entity.
     */
    @Override
    public void convert(BaseViewHolder helper, RankListBean.ListEntity item) {

        ImageView ivPhoto = helper.getView(R.id.iv_photo);

        //1:男生  其他:女生
        boolean isMale = "1".equals(item.sex);

        // A ranking of 3 is shown as 第3名.
        helper.setText(R.id.tv_rank, "第" + item.ranking + "名");
        helper.setText(R.id.rank_name,item.nickName);

        // The avatar is requested through ImageUrlHelper.url200. The placeholder drawable uses the
        // same sex == "1" test as isMale.
        ImageLoader.load(mContext, ImageUrlHelper.url200(item.photo), "1".equals(item.sex) ? R.drawable.ic_boy : R.drawable.ic_girl, ivPhoto);

        // The age comes from the birthday string and is shown as at least 18, so a computed 16
        // displays as "18".
        int age = DateUtils.getAge(item.birthday);
        if(age<18){
            age = 18;
        }

        // The badge background and sex icon both follow isMale. The setters return the holder, so
        // the calls chain.
        helper.setBackgroundRes(R.id.layout_age_sex, isMale ? R.drawable.sp_tv_age_bg_boy : R.drawable.sp_tv_age_bg)
                .setImageResource(R.id.iv_sex, isMale ? R.drawable.ic_mine_male : R.drawable.ic_mine_female)
                .setText(R.id.tv_age, "" + age);

        // This default caption ends in a colon. Every case in the switch below replaces it, so it
        // stays only for a rankType outside 101 to 108.
        helper.setText(R.id.rank_tv_type, "守护符数量:");

        // This is the default amount from formatCoin. The consume, gift, income and total types
        // keep it; the other four overwrite it below.
        helper.setText(R.id.rank_account,""+ DateUtils.formatCoin(item.coin));


        TextView textView =helper.getView(R.id.rank_tv_type);

        // Only the caption and, for some types, the amount and badge visibility depend on
        // rankType. Rank, name, avatar and age are already set above.
        switch (rankType) {
            case RankFragment.TYPE_GUARDIAN:
                textView.setText("守护符数量");
                //守护符数量
                double coin = item.coin;
                // Below 10000 the value is cut to an int, so 9999.7 shows "9999". From 10000 up it
                // is divided by 10000, so 25000 becomes formatWan(2.5) + "万".
                if (coin < 10000) {
                    //显示为原值
                    helper.setText(R.id.rank_account, String.valueOf(Double.valueOf(coin).intValue()));
                } else {
                    //显示为万
                    helper.setText(R.id.rank_account, DateUtils.formatWan(item.coin / 10000.00) + "万");
                }

                break;
            // The consume type changes only the caption and keeps the formatCoin amount.
            case RankFragment.TYPE_CONSUME:
                textView.setText("消费金币");
                //消费金币
                break;
            case RankFragment.TYPE_GIFT:
                textView.setText("礼物总值");
                //礼物总值
                break;
            case RankFragment.TYPE_CONFESS:
                textView.setText("表白符数量");
                //表白符数量
                double coin1 = item.coin;
                // This uses the same 10000 threshold and 万 format as the guardian case.
                if (coin1 < 10000) {
                    //显示为原值
                    helper.setText(R.id.rank_account, String.valueOf(Double.valueOf(coin1).intValue()));
                } else {
                    //显示为万
                    helper.setText(R.id.rank_account, DateUtils.formatWan(item.coin / 10000.00) + "万");
                }
                break;
            case RankFragment.TYPE_INCOME:
                textView.setText("收益的金币");
                //收益的金币
                break;
            case RankFragment.TYPE_TOTAL:
                textView.setText("金币总额");
                //金币总额
                break;
            case RankFragment.TYPE_INVITE:
                textView.setText("邀请人数量");
                //邀请人数量

                double coin2 = item.coin;
                // This uses the same threshold as the guardian case. The invite rows also hide the
                // age/sex badge below.
                if (coin2 < 10000) {
                    //显示为原值
                    helper.setText(R.id.rank_account, String.valueOf(Double.valueOf(coin2).intValue()));
                } else {
                    //显示为万
                    helper.setText(R.id.rank_account, DateUtils.formatWan(item.coin / 10000.00) + "万");
                }
                helper.setVisible(R.id.layout_age_sex,false);
                break;
            case RankFragment.TYPE_REWARD:
                textView.setText("奖励金币数量");

                //奖励金币数量
                double coin3 = item.coin;
                // This uses the same amount formatting as the invite case, and the badge is hidden
                // as well.
                if (coin3 < 10000) {
                    //显示为原值
                    helper.setText(R.id.rank_account, String.valueOf(Double.valueOf(coin3).intValue()));
                } else {
                    //显示为万
                    helper.setText(R.id.rank_account, DateUtils.formatWan(item.coin / 10000.00) + "万");
                }
                helper.setVisible(R.id.layout_age_sex,false);
                break;
        }

    }
}
