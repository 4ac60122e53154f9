/*
 * Each bind writes the row's data index into the entity. It then picks the play or pause icon by
 * comparing that index with playingPosition. The owner sets playingPosition and handles the five
 * child clicks registered in convert.
 */
package com.melvovia.douyatang.ui.trend.adapter;

import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.DynamicReviewsEntity;

import java.util.List;

import app.util.DateUtils;
import app.util.image.ImageLoader;

/**
 * The comment tab of a post: text comments, and voice comments (type 2) with a play button that
 * shows pause on the playing row. Each row stores its position on the entity for the reply
 * scroll.
 */
public class TrendDetailDiscussAdapter extends BaseQuickAdapter<DynamicReviewsEntity, BaseViewHolder> {
    /**
     * -1 means no comment is playing; any other value is a data index, not an adapter position.
     */
    private int playingPosition = -1;

    public TrendDetailDiscussAdapter(int layoutResId, List<DynamicReviewsEntity> data, EditText editText) {
        super(layoutResId, data);
    }

    /**
     * Does not redraw; the icon changes only when rows are bound again.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicReviewsEntity item) {
        // Subtracting the header count turns the adapter position into a data index: with one
        // header, adapter position 3 becomes index 2.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        item.position = position;
        boolean voice = item.reviewType == 2;
        ImageLoader.loadCircle(mContext, item.customerInfo.photo, R.drawable.ic_load_none, helper.getView(R.id.iv_photo));
        // createdDate must parse as a long. A voice comment shows its length, so voiceTime 15
        // shows as 15", and only voice rows show trend_rc_img.
        helper.setText(R.id.tv_nickname, item.customerInfo.nickName)
                .setText(R.id.tv_time, DateUtils.formatTime(Long.parseLong(item.createdDate)))
                .setText(R.id.tv_discuss, voice ? item.voiceTime + "\"" : item.reviewText)
                .setGone(R.id.trend_rc_img, voice)
                .setImageResource(R.id.trend_rc_img, position == playingPosition ? R.drawable.ic_audio_pause : R.drawable.ic_audio_play)
                .addOnClickListener(R.id.iv_photo)
                .addOnClickListener(R.id.tv_nickname)
                .addOnClickListener(R.id.iv_discuss)
                .addOnClickListener(R.id.tv_discuss)
                .addOnClickListener(R.id.trend_rc_img);
    }
}
