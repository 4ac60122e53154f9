/*
 * Binds ranking banners. Each card shows a header icon chosen by ranking type, plus avatars for up
 * to the first three ranked users. Avatar loading sits inside a try block, so a missing list only
 * logs an error and leaves the avatar slots as they were.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.MainRankBannerBean;

import app.util.image.ImageLoader;
import core.common.app.util.image.UrlUtils;

import java.util.List;

public class MainRankBannerAdapter extends BaseQuickAdapter<MainRankBannerBean.RankingBannerListBean, BaseViewHolder> {
    public MainRankBannerAdapter(@Nullable List<MainRankBannerBean.RankingBannerListBean> data) {
        super(R.layout.item_main_rank_recycler, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MainRankBannerBean.RankingBannerListBean item) {
        ImageView ivRankHeader = helper.getView(R.id.iv_rank_header);
        ImageView ivRank1 = helper.getView(R.id.iv_rank1);
        ImageView ivRank2 = helper.getView(R.id.iv_rank2);
        ImageView ivRank3 = helper.getView(R.id.iv_rank3);
        // Types 1 to 6 each map to a header icon. Any other value sets nothing, so a recycled view
        // keeps its previous icon.
        switch (item.rankingType){
            case 1:
                ivRankHeader.setImageResource(R.drawable.ic_fuhao);
                break;
            case 2:
                ivRankHeader.setImageResource(R.drawable.ic_gift);
                break;
            case 3:
                ivRankHeader.setImageResource(R.drawable.ic_guardian);
                break;
            case 4:
                ivRankHeader.setImageResource(R.drawable.ic_biaobai);
                break;
            case 5:
                ivRankHeader.setImageResource(R.drawable.ic_zuanshi);
                break;
            case 6:
                ivRankHeader.setImageResource(R.drawable.ic_meili);
                break;
        }
        // A null rankingList throws at the first size check and is caught, which skips all three
        // avatars.
        try {
            // A slot is filled only if the list is long enough. With two entries, slots 1 and 2
            // load and slot 3 is left untouched, so it may still show an earlier row's avatar.
            if (item.rankingList.size() > 0) {
                ImageLoader.loadAvatar(mContext, UrlUtils.buildPhotoUrl(item.rankingList.get(0).headUrl), R.drawable.ic_load_none, ivRank1);
            }
            if (item.rankingList.size() > 1) {
                ImageLoader.loadAvatar(mContext, UrlUtils.buildPhotoUrl(item.rankingList.get(1).headUrl), R.drawable.ic_load_none, ivRank2);
            }
            if (item.rankingList.size() > 2) {
                ImageLoader.loadAvatar(mContext, UrlUtils.buildPhotoUrl(item.rankingList.get(2).headUrl), R.drawable.ic_load_none, ivRank3);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
