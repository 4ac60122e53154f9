/*
 * Binds recommended-list cards: an animated tag, the photo, name, age and sex badge, per-minute
 * fee, answer rate, and a video-chat button. The button is hidden on the viewer's own card. The
 * button is registered as a child click, so the hosting screen handles taps through the adapter's
 * child-click listener.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.HomeListBean;

import core.common.app.util.ScreenUtils;
import core.common.app.util.TimeUtils;
import app.util.image.ImageLoader;
import core.common.app.util.image.UrlUtils;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * $描述：推荐列表
 */
public class MainRecListAdapter extends BaseQuickAdapter<HomeListBean.HomeDataDtosBean, BaseViewHolder> {
    private static final int viewTypeDefault = 0;
    private final static int viewTypeAlt = 1;
    private final int screenWidth = ScreenUtils.getScreenWidth();

    public MainRecListAdapter(@Nullable List<HomeListBean.HomeDataDtosBean> data) {
        super(R.layout.item_rec, data);
    }

    @Override
    public void convert(BaseViewHolder holder, HomeListBean.HomeDataDtosBean item) {
        // The tag animation is decoded from the raw resource once per view and reused on later
        // binds. If decoding fails, the failure is logged and the rest of the row still binds.
        GifImageView gifImageView = holder.getView(R.id.gif_view);
        try {
            // A new GifDrawable is decoded only when the view holds some other drawable or none.
            // Otherwise the one already attached is reused.
            GifDrawable gifDrawable = gifImageView.getDrawable() instanceof GifDrawable
                    ? (GifDrawable) gifImageView.getDrawable()
                    : new GifDrawable(mContext.getResources(), R.raw.ic_rec_tag_gif);
            gifDrawable.setLoopCount(65535);
            gifImageView.setImageDrawable(gifDrawable);
            // Starting only when stopped keeps a reused animation from restarting on every bind.
            if (!gifDrawable.isPlaying()) {
                gifDrawable.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView ivPhoto = holder.getView(R.id.iv_photo);
        String photo = TextUtils.isEmpty(item.photo) ? "" : UrlUtils.buildPhotoUrl(item.photo);
        ImageLoader.loadImage(mContext, photo, R.drawable.ic_load_none, ivPhoto);

        String nickName = item.nickName;
        holder.setText(R.id.tv_nick_name, (TextUtils.isEmpty(nickName) ? item.customerId : nickName));
        // The colour is set on every bind, so recycled views always end up with white names.
        holder.setTextColor(R.id.tv_nick_name, mContext.getResources().getColor(R.color.white));

        int age = TimeUtils.getAge(item.birthday);
        StringBuilder builder = new StringBuilder();
        // sex 1 selects the male icon and badge. Any other value selects the female ones.
        boolean isMale = item.sex == 1;
        // Ages under 18 are displayed as "18". Only the adult branch forces the age view to be
        // visible.
        if (age >= 18) {
            holder.setText(R.id.tv_age, builder.append(age));
            holder.setVisible(R.id.tv_age, true);
        } else {
            builder.append("18");
            holder.setText(R.id.tv_age, "18");
        }
        holder.setImageResource(R.id.iv_sex, isMale ? R.drawable.ic_mine_male : R.drawable.ic_mine_female)
                .setBackgroundRes(R.id.layout_age_sex, isMale ? R.drawable.sp_tv_age_bg_boy : R.drawable.sp_tv_age_bg);
        holder.setText(R.id.main_list_tv_age_city, item.videoCollectFees + "金币/分钟");

        holder.getView(R.id.iv_status).setSelected(true);
        // Compares the row against the id held in MsApplication. item.customerId must be non-null
        // here, or equals throws.
        boolean isSelf = item.customerId.equals(MsApplication.customerId);
        // The chat button stays registered for child clicks even when hidden on the viewer's own
        // card.
        holder.addOnClickListener(R.id.iv_chat_video).setVisible(R.id.iv_chat_video, !isSelf);

        try {
            // answerRate is a fraction string, so "0.85" shows "85%". The cast truncates. A null
            // or unparsable value leaves the previous text in place.
            holder.setText(R.id.tv_call_rate, (int) (Double.parseDouble(item.answerRate) * 100) + "%");
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
