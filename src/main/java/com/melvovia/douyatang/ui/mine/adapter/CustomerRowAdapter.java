package com.melvovia.douyatang.ui.mine.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.SearchFriendBean;
import com.melvovia.douyatang.ui.main.adapter.CustomerListAdapter;

/**
 * CustomerListAdapter's rows (item_customer_list) for the fan, follow and black lists: no greeting
 * button; the chat button, or instead the given action (tv_action) when there is one. Both buttons
 * reach the child-click listener.
 */
public class CustomerRowAdapter extends CustomerListAdapter {
    private final String action;

    public CustomerRowAdapter(String action) {
        super(R.layout.item_customer_list, null);
        this.action = action;
    }

    @Override
    public void convert(BaseViewHolder helper, SearchFriendBean.SearchFriendsDtosBean item) {
        super.convert(helper, item);
        helper.setGone(R.id.iv_say_hi, false)
                .setGone(R.id.iv_to_im_chat, action == null)
                .setGone(R.id.tv_action, action != null)
                .setText(R.id.tv_action, action)
                .addOnClickListener(R.id.tv_action);
    }
}
