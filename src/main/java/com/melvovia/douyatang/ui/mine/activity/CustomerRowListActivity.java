/*
 * A paged list of customers, shared by lists whose response extends CustomerListInfo. The subclass
 * injects the presenter and supplies load. This class fixes the row adapter, where the rows sit in
 * the response, the cursor for the following page and the id a row's profile opens with.
 */
package com.melvovia.douyatang.ui.mine.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.module.bean.CustomerListInfo;
import com.melvovia.douyatang.module.bean.SearchFriendBean;
import com.melvovia.douyatang.ui.common.PagedListActivity;
import com.melvovia.douyatang.ui.mine.adapter.CustomerRowAdapter;
import com.melvovia.douyatang.ui.msg.activity.NIMConversationActivity;

import java.util.List;

import app.network.api.ActivityPresenter;

/**
 * A list of users by beginId (the last one's customerId) in CustomerRowAdapter's rows: a row opens
 * their profile, its chat button the chat.
 */
public abstract class CustomerRowListActivity<B extends CustomerListInfo>
        extends PagedListActivity<B, SearchFriendBean.SearchFriendsDtosBean> {
    /**
     * Filled by the subclass's component injection in initBeforeView, and used by its load, so it
     * stays null before that step.
     */
    public ActivityPresenter presenter;

    @Override
    public BaseQuickAdapter<SearchFriendBean.SearchFriendsDtosBean, BaseViewHolder> createAdapter() {
        CustomerRowAdapter adapter = new CustomerRowAdapter(null);
        // Any child click on a row opens the chat with that row's customer.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) ->
                NIMConversationActivity.start(activity, adapter.getItem(position).customerId));
        return adapter;
    }

    @Override
    public List<SearchFriendBean.SearchFriendsDtosBean> rows(B bean) {
        return bean.list;
    }

    @Override
    public int next(List<SearchFriendBean.SearchFriendsDtosBean> rows) {
        // The cursor is the last row's customerId as an int: rows ending with customerId "1052"
        // give 1052. A non-numeric id throws NumberFormatException, and an empty list throws
        // IndexOutOfBoundsException.
        return Integer.parseInt(rows.get(rows.size() - 1).customerId);
    }

    @Override
    public String customerId(SearchFriendBean.SearchFriendsDtosBean row) {
        return row.customerId;
    }
}
