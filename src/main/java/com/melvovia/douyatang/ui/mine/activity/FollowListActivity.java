package com.melvovia.douyatang.ui.mine.activity;

import com.melvovia.douyatang.module.bean.FollowListInfo;
import com.melvovia.douyatang.module.bean.HttpResponse;

import io.reactivex.Flowable;

/**
 * Whom I follow, the latest first; a row opens their profile, its chat button the chat.
 */
public class FollowListActivity extends CustomerRowListActivity<FollowListInfo> {

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        createComponent().injectFollowListActivity(this);
    }

    @Override
    public Flowable<HttpResponse<FollowListInfo>> load(int beginId) {
        return presenter.getFollows(beginId);
    }
}
