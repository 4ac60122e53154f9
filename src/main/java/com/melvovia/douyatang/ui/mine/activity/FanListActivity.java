package com.melvovia.douyatang.ui.mine.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.module.bean.FansListInfo;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.SearchFriendBean;
import com.melvovia.douyatang.ui.common.PagedListActivity;
import com.melvovia.douyatang.ui.mine.adapter.CustomerRowAdapter;
import com.melvovia.douyatang.ui.msg.activity.NIMConversationActivity;

import java.util.List;

import app.network.api.ActivityPresenter;
import io.reactivex.Flowable;

/**
 * Who follows me, the most recently active first; a row opens their profile, its chat button the chat.
 */
public class FanListActivity extends PagedListActivity<FansListInfo, SearchFriendBean.SearchFriendsDtosBean> {
    public ActivityPresenter presenter;

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        createComponent().injectFanListActivity(this);
    }

    @Override
    public BaseQuickAdapter<SearchFriendBean.SearchFriendsDtosBean, BaseViewHolder> createAdapter() {
        CustomerRowAdapter adapter = new CustomerRowAdapter(null);
        adapter.setOnItemChildClickListener((quickAdapter, view, position) ->
                NIMConversationActivity.start(activity, adapter.getItem(position).customerId));
        return adapter;
    }

    @Override
    public Flowable<HttpResponse<FansListInfo>> load(int beginId) {
        return presenter.getFans(beginId);
    }

    @Override
    public List<SearchFriendBean.SearchFriendsDtosBean> rows(FansListInfo bean) {
        return bean.list;
    }

    @Override
    public int next(List<SearchFriendBean.SearchFriendsDtosBean> rows) {
        return Integer.parseInt(rows.get(rows.size() - 1).customerId);
    }

    @Override
    public String customerId(SearchFriendBean.SearchFriendsDtosBean row) {
        return row.customerId;
    }
}
