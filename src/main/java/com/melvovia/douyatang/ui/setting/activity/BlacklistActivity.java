/*
 * Fills CustomerRowListActivity's paged list with the blacklist that presenter.getBlackList
 * returns, and gives each row a 移除 button. Tapping the button asks the server to cancel the block
 * between the current user and that row's customer. Only a successful reply shows the toast and
 * drops the row from the adapter. The component injection in initBeforeView runs after the
 * parent's own setup and before any request is made.
 */
package com.melvovia.douyatang.ui.setting.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.BlackListInfo;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.SearchFriendBean;
import com.melvovia.douyatang.ui.mine.activity.CustomerRowListActivity;
import com.melvovia.douyatang.ui.mine.adapter.CustomerRowAdapter;

import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import app.util.ToastUtils;
import io.reactivex.Flowable;

/**
 * The users I blocked, the latest first; a row opens their profile, 移除 takes them off the list.
 */
public class BlacklistActivity extends CustomerRowListActivity<BlackListInfo> {

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        createComponent().injectBlacklistActivity(this);
    }

    @Override
    public BaseQuickAdapter<SearchFriendBean.SearchFriendsDtosBean, BaseViewHolder> createAdapter() {
        // The child-click listener fires for the row's 移除 button; the position is turned into the
        // row at the moment of the tap.
        CustomerRowAdapter adapter = new CustomerRowAdapter("移除");
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> remove(adapter.getItem(position)));
        return adapter;
    }

    private void remove(SearchFriendBean.SearchFriendsDtosBean row) {
        // Pairs the signed-in user's customerId from MsApplication with the blocked row's
        // customerId.
        addDisposable(presenter.cancelBlackList(MsApplication.customerId, row.customerId)
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<Object>(activity) {
                    @Override
                    public void onNext(Object result) {
                        ToastUtils.show("已移出黑名单");
                        // The index is looked up again by the row itself, because rows removed
                        // while this request was running can have shifted its position.
                        removeRow(adapter.getData().indexOf(row));
                    }
                }));
    }

    @Override
    public Flowable<HttpResponse<BlackListInfo>> load(int beginId) {
        return presenter.getBlackList(beginId);
    }
}
