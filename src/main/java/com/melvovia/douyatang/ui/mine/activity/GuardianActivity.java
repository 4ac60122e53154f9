/*
 * A paged list of the guardians of the customer named in the extra. Each row's profile id comes
 * from its nested customerCommonViewDto.
 */
package com.melvovia.douyatang.ui.mine.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.WatchListBean;
import com.melvovia.douyatang.ui.common.PagedListActivity;
import com.melvovia.douyatang.ui.main.adapter.GuardianCustomerAdapter;

import java.util.List;

import io.reactivex.Flowable;

/**
 * The guardians of the customer in the "customerId" extra (who gave them the guard gift), the most
 * first; a row opens the guardian's profile.
 */
public class GuardianActivity extends PagedListActivity<WatchListBean, WatchListBean.BeWatchDtoListBean> {

    @Override
    public BaseQuickAdapter<WatchListBean.BeWatchDtoListBean, BaseViewHolder> createAdapter() {
        return new GuardianCustomerAdapter(null);
    }

    @Override
    public Flowable<HttpResponse<WatchListBean>> load(int page) {
        // The page sent is one more than the list's own page number: page 0 requests 1.
        return appComponent.getBeWatchList(getIntent().getStringExtra("customerId"), page + 1, 1, 20);
    }

    @Override
    public List<WatchListBean.BeWatchDtoListBean> rows(WatchListBean bean) {
        return bean.beWatchDtoList;
    }

    @Override
    public String customerId(WatchListBean.BeWatchDtoListBean row) {
        // The id sits in the nested dto. A row without that dto would throw NullPointerException
        // here.
        return row.customerCommonViewDto.customerId;
    }
}
