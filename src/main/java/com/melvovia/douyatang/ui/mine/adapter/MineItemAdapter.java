/*
 * Binds MineItemBean entries to rows with an icon, a name and a count, using item_mine_view unless
 * the second constructor is given another layout.
 */
package com.melvovia.douyatang.ui.mine.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.MineItemBean;

import java.util.List;

public class MineItemAdapter extends BaseQuickAdapter<MineItemBean, BaseViewHolder> {

    public MineItemAdapter(@Nullable List<MineItemBean> data) {
        super(R.layout.item_mine_view, data);
    }

    public MineItemAdapter(int layoutResId, List<MineItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MineItemBean item) {
        // The count text is always set but shown only when showNum is not 0.
        helper.setImageResource(R.id.iv_img, item.imageRes)
                .setText(R.id.tv_name, item.itemName)
                .setText(R.id.tv_show_cnt, item.showNum + "")
                .setVisible(R.id.tv_show_cnt, item.showNum != 0);
    }
}
