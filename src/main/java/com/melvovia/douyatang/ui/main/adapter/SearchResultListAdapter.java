/*
 * Binds friend search results into whatever layout the caller passes in. That layout must contain
 * the name, age, sex icon, badge and photo view ids used here. sex 1 selects the male icon, badge
 * and avatar placeholder, and any other value selects the female ones.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.SearchFriendBean;

import app.util.image.ImageLoader;
import core.common.app.util.image.UrlUtils;

import java.util.List;

/**
 * $描述：好友列表
 */
public class SearchResultListAdapter extends BaseQuickAdapter<SearchFriendBean.SearchFriendsDtosBean, BaseViewHolder> {

    /**
     * The layout is chosen by the caller rather than fixed, so the same binding can serve
     * different row designs that share these ids.
     */
    public SearchResultListAdapter(int layoutResId, @Nullable List<SearchFriendBean.SearchFriendsDtosBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SearchFriendBean.SearchFriendsDtosBean item) {
        ImageView ivSex = helper.getView(R.id.item_blacklist_ismale);
        ImageView iconView = helper.getView(R.id.item_blacklist_photo);
        helper.setText(R.id.item_tv_name, TextUtils.isEmpty(item.nickName) ? "" + item.customerId : item.nickName)
            .setText(R.id.tv_age, mContext.getString(R.string.age, item.age));
        if (item.sex == 1) {
            ivSex.setImageResource(R.drawable.ic_mine_male);
        } else {
            ivSex.setImageResource(R.drawable.ic_mine_female);
        }
        helper.setBackgroundRes(R.id.layout_age_sex, item.sex == 1 ? R.drawable.sp_tv_age_bg_boy : R.drawable.sp_tv_age_bg);
        // The sex-based placeholder is shown while the avatar loads or if it fails.
        ImageLoader.loadAvatar(mContext, UrlUtils.buildAvatarUrl(item.photo), (1 == item.sex ? R.drawable.ic_boy : R.drawable.ic_girl), iconView);
    }
}
