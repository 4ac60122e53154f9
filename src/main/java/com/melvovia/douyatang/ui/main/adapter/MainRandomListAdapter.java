/*
 * Binds random-match entries into a three-column grid of square tiles and sets per-column margins
 * so the outer and inner gaps line up. It then loads the avatar and fills in the name, age and
 * city. Sizing is recomputed on every bind from the screen width captured when the adapter is
 * built.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.RandomListBean;

import core.common.app.util.DensityUtils;
import core.common.app.util.ScreenUtils;
import app.util.image.ImageLoader;
import core.common.app.util.image.UrlUtils;

import java.util.List;

/**
 * $描述：随机交友列表
 */
public class MainRandomListAdapter extends BaseQuickAdapter<RandomListBean.HomeDataDtosBean, BaseViewHolder> {
    private static final int columnCount = 3;
    private static final int gapDp = 4;
    private final int screenWidth = ScreenUtils.getScreenWidth();
    /**
     * A fixed 2 dp gap, applied on both sides of every cell's outer container.
     */
    private final int itemGap = (int) DensityUtils.dpToPx(2);

    public MainRandomListAdapter(@Nullable List<RandomListBean.HomeDataDtosBean> data) {
        super(R.layout.item_main_random_active, data);
    }

    @Override
    public void convert(BaseViewHolder holder, RandomListBean.HomeDataDtosBean item) {
        RelativeLayout rcContainer = holder.getView(R.id.rc_container);
        LinearLayout llContainer = holder.getView(R.id.ll_container);

        ViewGroup.MarginLayoutParams mlpRc = (ViewGroup.MarginLayoutParams) rcContainer.getLayoutParams();
        ViewGroup.MarginLayoutParams mlpLL = (ViewGroup.MarginLayoutParams) llContainer.getLayoutParams();

        // Three columns and four gaps. With a 1080 px screen and dpToPx(4) returning 12, each tile
        // is (1080 - 12 * 4) / 3 = 344 px.
        mlpRc.height = mlpRc.width = (int) (screenWidth - DensityUtils.dpToPx(gapDp) * (columnCount + 1)) / columnCount;

        // Dividing the pixels for 4 dp by 4 gives pixels per dp, truncated to an int; for example,
        // 12 / 4 = 3.
        int insideGapDp = (int) (DensityUtils.dpToPx(gapDp) / gapDp);
        // Positions 0, 3, 6 and so on take the extra inside gap on their left side. The other two
        // columns take it on their right side.
        if (holder.getAdapterPosition() % 3 == 0) {
            mlpLL.leftMargin = itemGap + insideGapDp;
            mlpRc.leftMargin = insideGapDp;
            mlpLL.rightMargin = itemGap;
            mlpRc.rightMargin = 0;
        } else {
            mlpLL.leftMargin = itemGap;
            mlpRc.leftMargin = 0;
            mlpLL.rightMargin = itemGap + insideGapDp;
            mlpRc.rightMargin = insideGapDp;
        }
        rcContainer.setLayoutParams(mlpRc);
        llContainer.setLayoutParams(mlpLL);

        ImageView ivPhoto = holder.getView(R.id.iv_photo);
        String photo = TextUtils.isEmpty(item.headUrl) ? "" : UrlUtils.buildPhotoUrl(item.headUrl);
        ImageLoader.loadImage(mContext, photo, R.drawable.ic_load_none, ivPhoto);

        String nickName = item.nickName;
        holder.setText(R.id.tv_name, (TextUtils.isEmpty(nickName) ? item.customerId : nickName));
        // Age comes straight from the item's age field plus a suffix from resources; it is not
        // computed from a birthday.
        holder.setText(R.id.tv_age, item.age + mContext.getString(R.string.txt_age));

        String currentCity = item.currentCity;
        // Setting an empty string clears any city a recycled view may still be showing.
        if (TextUtils.isEmpty(currentCity)) {
            holder.setText(R.id.tv_city, "");
        } else {
            holder.setText(R.id.tv_city, currentCity);
        }
    }
}
