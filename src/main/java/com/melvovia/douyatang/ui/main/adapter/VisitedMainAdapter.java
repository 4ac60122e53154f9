/*
 * Shows a row of avatars in which each item is just a photo path string. The path is expanded by
 * buildAvatarUrl and loaded into the row's image view, with a fixed placeholder shown while
 * loading or on failure.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;

import app.util.image.ImageLoader;
import core.common.app.util.image.UrlUtils;

import java.util.List;

public class VisitedMainAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public VisitedMainAdapter(List<String> data) {
        super(R.layout.item_visited_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView photo = helper.getView(R.id.iv_gift);

        ImageLoader.loadAvatar(mContext, UrlUtils.buildAvatarUrl(item), R.drawable.ic_no_choose, photo);
    }
}
