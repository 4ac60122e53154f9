/*
 * Binds home-list entries into square tiles in a two-column grid. convert sizes each tile from the
 * screen width, loads the photo, and fills in the nickname, age, sex badge, per-minute fee and
 * answer rate. convert reads the tile margin from setItemMargin on every bind, so it must be set
 * before the list is shown or the tiles lay out with no gap.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.HomeListBean;

import core.common.app.util.DensityUtils;
import core.common.app.util.ScreenUtils;
import core.common.app.util.TimeUtils;
import app.util.image.ImageLoader;
import core.common.app.util.image.UrlUtils;

import java.util.List;

public class MainListAdapter extends BaseQuickAdapter<HomeListBean.HomeDataDtosBean, BaseViewHolder> {
    /**
     * Number of columns. The tile-size formula reserves one margin per column plus one extra.
     */
    private static final int PAGE_SIZE_COLUMNS = 2;
    private int itemMargin;
    /**
     * Read once when the adapter is created, so a later rotation or resize does not change the
     * tile size.
     */
    private final int screenWidth = ScreenUtils.getScreenWidth();

    public MainListAdapter(@Nullable List<HomeListBean.HomeDataDtosBean> data) {
        super(R.layout.item_active, data);
    }

    @Override
    public void convert(BaseViewHolder holder, HomeListBean.HomeDataDtosBean item) {
        RelativeLayout rcContainer = holder.getView(R.id.rc_container);

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) rcContainer.getLayoutParams();

        // itemMargin is in dp. Converting it here gives pixels for both the size formula and the
        // right margin.
        float widthOfDp = DensityUtils.dpToPx(itemMargin);

        // Width and height are equal, so each tile is square. Example: a 1080 px screen with a 10
        // px margin gives (1080 - 10 * 3) / 2 = 525 px. The cast applies before the integer
        // division, so an odd remainder is dropped.
        mlp.height = mlp.width = (int) (screenWidth - widthOfDp * (PAGE_SIZE_COLUMNS + 1)) / PAGE_SIZE_COLUMNS;
        mlp.rightMargin = (int) widthOfDp;

        holder.getLayoutPosition();
        rcContainer.setLayoutParams(mlp);

        ImageView ivPhoto = holder.getView(R.id.iv_photo);
        // An empty photo path becomes an empty URL, so the loader shows the placeholder instead.
        String photo = TextUtils.isEmpty(item.photo) ? "" : UrlUtils.buildPhotoUrl(item.photo);
        ImageLoader.loadImage(mContext, photo, R.drawable.ic_load_none, ivPhoto);

        String nickName = item.nickName;
        // Shows customerId when the nickname is blank.
        holder.setText(R.id.tv_nick_name, (TextUtils.isEmpty(nickName) ? item.customerId : nickName));

        int age = TimeUtils.getAge(item.birthday);
        StringBuilder builder = new StringBuilder();
        // sex 1 picks the male icon and badge. Any other value picks the female ones.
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
        try {
            // answerRate is a fraction string, so "0.85" shows "85%". The cast truncates, so
            // "0.999" shows "99%". On null or unparsable input, the text keeps whatever the
            // recycled view held.
            holder.setText(R.id.tv_call_rate, (int) (Double.parseDouble(item.answerRate) * 100) + "%");
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The margin is in dp and is used on later binds. Rows already on screen change only when they
     * are rebound.
     */
    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }
}
