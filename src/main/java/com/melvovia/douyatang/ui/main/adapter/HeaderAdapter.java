/*
 * Horizontal header list of users with a per-row selection flag. selectedPositions holds toggled
 * positions, and a row is drawn selected when its position is not in the set. getUnselectedIds
 * collects the customer ids of those selected-looking rows. toggleSelect flips one position and
 * redraws all rows.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.HomeListBean;

import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HeaderAdapter extends BaseQuickAdapter<HomeListBean.HomeDataDtosBean, BaseViewHolder> {

    /**
     * Holds adapter positions, not ids, so entries remain after the data changes until
     * clearSelection is called.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();

    public HeaderAdapter(@Nullable List<HomeListBean.HomeDataDtosBean> data) {
        super(R.layout.item_header_follow, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeListBean.HomeDataDtosBean item) {
        ImageView photo_view = helper.getView(R.id.iv_photo);
        ImageLoader.loadCircle(mContext,ImageUrlHelper.url200(item.photo), R.drawable.ic_bottom_video, photo_view);

        String nickName = item.nickName;
        helper.setText(R.id.tv_nick_name, TextUtils.isEmpty(nickName) ? item.customerId : nickName);

        // Inverted on purpose: an empty set means every row is shown selected.
        boolean selected = !selectedPositions.contains(helper.getAdapterPosition());
        helper.getView(R.id.fl_photo).setSelected(selected);
    }

    /**
     * Joins the ids of positions absent from the set, with commas. For ids a, b, c and set {1},
     * the result is "a,c". The leading comma is dropped, and empty data or all rows toggled give
     * "".
     */
    public String getUnselectedIds() {
        StringBuilder ids = new StringBuilder();
        List<HomeListBean.HomeDataDtosBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (!selectedPositions.contains(i)) {
                ids.append(",").append(data.get(i).customerId);
            }
        }
        if (ids.length() > 0) {
            ids.deleteCharAt(0);
        }
        return ids.toString();
    }

    public void clearSelection() {
        selectedPositions.clear();
    }

    public void toggleSelect(int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        // Redraws every row, because convert reads the selection state for each one.
        notifyDataSetChanged();
    }

}
