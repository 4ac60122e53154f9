package com.melvovia.douyatang.ui.mine.activity;

import com.melvovia.douyatang.module.bean.FansListInfo;
import com.melvovia.douyatang.module.bean.HttpResponse;

import io.reactivex.Flowable;

/**
 * Who follows me, the most recently active first; a row opens their profile, its chat button the chat.
 */
public class FanListActivity extends CustomerRowListActivity<FansListInfo> {

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        createComponent().injectFanListActivity(this);
    }

    @Override
    public Flowable<HttpResponse<FansListInfo>> load(int beginId) {
        return presenter.getFans(beginId);
    }
}
