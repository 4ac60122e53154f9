/*
 * PagedListActivity drives the list through the hooks here. load fetches a page from a cursor,
 * rows pulls the rows out, next gives the cursor for the following page, and customerId names the
 * profile a row opens. Injection in initBeforeView supplies the presenter these calls use.
 */
package com.melvovia.douyatang.ui.mine.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.VisitedBean;
import com.melvovia.douyatang.ui.common.PagedListActivity;
import com.melvovia.douyatang.ui.mine.adapter.VisitedAdapter;

import java.util.List;

import app.core.lib.util.ResponseMapper;
import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import io.reactivex.Flowable;

/**
 * Who visited the customer in the "targetId" extra, the latest first, as AccessListActivity shows
 * them; a row opens the visitor's profile. Opening one's own list clears the new-visitor count.
 */
public class WhoVisitedMeActivity extends PagedListActivity<VisitedBean, VisitedBean.DataBean> {
    /**
     * Filled by the injector in initBeforeView and null before that.
     */
    public ActivityPresenter presenter;

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        createComponent().injectWhoVisitedMeActivity(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Runs only when the target is the signed-in customer; a missing extra never matches.
        if (MsApplication.customerId.equals(getIntent().getStringExtra("targetId"))) {
            // The reply body is ignored; only the request itself matters here.
            addDisposable(presenter.refreshVisitCount().subscribeWith(new ApiObserver<HttpResponse<Object>>() {
                @Override
                public void onNext(HttpResponse<Object> response) {
                }
            }));
        }
    }

    @Override
    public BaseQuickAdapter<VisitedBean.DataBean, BaseViewHolder> createAdapter() {
        return new VisitedAdapter(null);
    }

    @Override
    public Flowable<HttpResponse<VisitedBean>> load(int beginId) {
        // Asks for 18 rows from cursor beginId for the customer in the extra.
        return presenter.getAccessToMyList(getIntent().getStringExtra("targetId"), beginId, 18).map(ResponseMapper.mapResponse());
    }

    @Override
    public List<VisitedBean.DataBean> rows(VisitedBean bean) {
        return bean.list;
    }

    @Override
    public int next(List<VisitedBean.DataBean> rows) {
        // The cursor is the last row's id: if a page ends with a row of id 73, the next page is
        // requested with 73. This expects a non-empty page.
        return rows.get(rows.size() - 1).id;
    }

    @Override
    public String customerId(VisitedBean.DataBean row) {
        return row.customerId;
    }
}
