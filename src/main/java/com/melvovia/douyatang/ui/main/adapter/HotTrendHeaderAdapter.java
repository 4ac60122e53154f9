/*
 * Hot dynamic list adapter. For each item it loads a 480-size cover image and shows an audio tag
 * on voice posts.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.HotDynamicList;

import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;

import java.util.List;

public class HotTrendHeaderAdapter extends BaseQuickAdapter<HotDynamicList.DynamicHotListBean, BaseViewHolder> {

    public HotTrendHeaderAdapter(@Nullable List<HotDynamicList.DynamicHotListBean> data) {
        super(R.layout.item_hot_dynamic, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HotDynamicList.DynamicHotListBean item) {
        ImageView ivHotPhoto = helper.getView(R.id.item_iv_hot_dynamic);
        // Only dynamicType 2 counts as a voice post; other types hide the audio tag.
        boolean voice = item.dynamicType == 2;
        helper.setVisible(R.id.tv_audio_type, voice);

        ImageLoader.load(mContext, ImageUrlHelper.url480(item.photo), R.drawable.ic_load_none, ivHotPhoto);
    }
}
