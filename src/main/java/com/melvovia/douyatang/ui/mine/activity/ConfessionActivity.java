/*
 * Lists, page by page, the users who confessed to the customer in the "customerId" extra, reusing
 * PagedListActivity. load asks getBeLoveList for one page, rows copies each confession entry into
 * the BeWatchDtoListBean shape that GuardianCustomerAdapter draws, and customerId gives a row's
 * user id. The adapter only relabels the count caption, so confession counts appear in the
 * guardian row layout.
 */
package com.melvovia.douyatang.ui.mine.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.ConfessionList;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.WatchListBean;
import com.melvovia.douyatang.ui.common.PagedListActivity;
import com.melvovia.douyatang.ui.main.adapter.GuardianCustomerAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

/**
 * Who confessed to the customer in the "customerId" extra (the confession gift), the most first, in
 * GuardianActivity's rows; a row opens that user's profile.
 */
public class ConfessionActivity extends PagedListActivity<ConfessionList, WatchListBean.BeWatchDtoListBean> {

    /**
     * GuardianCustomerAdapter draws the rows, and only the caption of the count is replaced after
     * it.
     */
    @Override
    public BaseQuickAdapter<WatchListBean.BeWatchDtoListBean, BaseViewHolder> createAdapter() {
        return new GuardianCustomerAdapter(null) {
            @Override
            public void convert(BaseViewHolder helper, WatchListBean.BeWatchDtoListBean item) {
                // super.convert runs first so the caption set below is not overwritten.
                super.convert(helper, item);
                helper.setText(R.id.rank_tv_type, "表白次数:");
            }
        };
    }

    @Override
    public Flowable<HttpResponse<ConfessionList>> load(int page) {
        // The page is shifted by one before the request, so page 0 asks for 1 and page 1 for 2,
        // each with 1 and 20 as the remaining values.
        return appComponent.getBeLoveList(getIntent().getStringExtra("customerId"), page + 1, 1, 20);
    }

    @Override
    public List<WatchListBean.BeWatchDtoListBean> rows(ConfessionList bean) {
        List<WatchListBean.BeWatchDtoListBean> rows = new ArrayList<>();
        // Each confession becomes one guardian row: loveNum goes into watchNum and the customer
        // view is copied as is, for example loveNum 5 shows as a count of 5.
        for (ConfessionList.BeLoveDtoListBean love : bean.beLoveDtoList) {
            WatchListBean.BeWatchDtoListBean row = new WatchListBean.BeWatchDtoListBean();
            row.watchNum = love.loveNum;
            row.customerCommonViewDto = love.customerCommonViewDto;
            rows.add(row);
        }
        return rows;
    }

    @Override
    public String customerId(WatchListBean.BeWatchDtoListBean row) {
        return row.customerCommonViewDto.customerId;
    }
}
