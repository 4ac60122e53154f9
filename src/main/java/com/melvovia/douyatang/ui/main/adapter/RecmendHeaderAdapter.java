/*
 * Binds recommended topic cards: a title wrapped in the topic_area format string, a slogan, a
 * background image, and an optional label image. Blank fields are bound as empty text or an empty
 * image URL rather than skipped, so recycled cards do not keep stale content.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.TopicRecommendBean;

import app.util.image.ImageLoader;
import core.common.app.util.image.UrlUtils;

import java.util.List;

public class RecmendHeaderAdapter extends BaseQuickAdapter<TopicRecommendBean.ListBean, BaseViewHolder> {

    public RecmendHeaderAdapter(@Nullable List<TopicRecommendBean.ListBean> list) {
        super(R.layout.item_rec_topic, list);
    }

    @Override
    public void convert(BaseViewHolder helper, TopicRecommendBean.ListBean item) {
        helper.setText(R.id.tv_topic_title, TextUtils.isEmpty(item.title) ? "" : mContext.getString(R.string.topic_area, item.title))
            .setText(R.id.tv_topic_content, TextUtils.isEmpty(item.slogan) ? "" : item.slogan);

        ImageView ivTopicBac = helper.getView(R.id.iv_topic_bac);
        // The background path is expanded with buildImageUrl. The label URL below is used as
        // given.
        ImageLoader.load(mContext, !TextUtils.isEmpty(item.imgUrl) ? UrlUtils.buildImageUrl(item.imgUrl) : "", ivTopicBac);

        ImageView ivLabel = helper.getView(R.id.iv_label);
        // The label is set to GONE when there is no URL, so no space is reserved and no old label
        // shows through.
        if (!TextUtils.isEmpty(item.labelUrl)) {
            ImageLoader.load(mContext, item.labelUrl, ivLabel);
            ivLabel.setVisibility(View.VISIBLE);
        } else {
            ivLabel.setVisibility(View.GONE);
        }
    }
}
