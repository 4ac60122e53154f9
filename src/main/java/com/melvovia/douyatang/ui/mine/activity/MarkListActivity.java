/*
 * A paged list of my remarks. A tap on a row's photo opens that profile, and any other child click
 * deletes the remark. A delete goes to the server first. Only on success is the stored remark name
 * deleted and the row removed, so a failed request leaves both.
 */
package com.melvovia.douyatang.ui.mine.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.MarkInfoBean;
import com.melvovia.douyatang.module.bean.MarkInfoList;
import com.melvovia.douyatang.ui.common.PagedListActivity;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;
import com.melvovia.douyatang.ui.mine.adapter.MarkAdapter;

import java.util.List;

import app.db.DbManager;
import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import io.reactivex.Flowable;

/**
 * The remark names I gave, the latest first; a row or its photo opens that user's profile, 删除
 * removes the remark here and from the stored remark names.
 */
public class MarkListActivity extends PagedListActivity<MarkInfoList, MarkInfoBean> {
    /**
     * Injected in initBeforeView, and used by load and remove.
     */
    public ActivityPresenter presenter;

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        createComponent().injectMarkListActivity(this);
    }

    @Override
    public BaseQuickAdapter<MarkInfoBean, BaseViewHolder> createAdapter() {
        MarkAdapter adapter = new MarkAdapter(null);
        // Only the photo id is checked, so every other clickable child of a row acts as delete.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            MarkInfoBean row = adapter.getItem(position);
            if (view.getId() == R.id.item_list_photo) {
                CustomerInfoActivity.start(activity, row.markCustomerId, false);
            } else {
                remove(row);
            }
        });
        return adapter;
    }

    private void remove(MarkInfoBean row) {
        // Results pass through handleResult, and only a success reaches onNext.
        addDisposable(presenter.removeRemark(row.markCustomerId)
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<Object>(activity) {
                    @Override
                    public void onNext(Object result) {
                        // Keeps the stored remark names in step with the server by deleting the
                        // one keyed by this customer.
                        DbManager.getInstance().getDaoSession().getMarkNameDao().deleteByKey(row.markCustomerId);
                        // The index is looked up on success, not at click time, because earlier
                        // removals can shift rows. With rows [A, B, C], after A is removed, B is
                        // at 0.
                        removeRow(adapter.getData().indexOf(row));
                    }
                }));
    }

    @Override
    public Flowable<HttpResponse<MarkInfoList>> load(int page) {
        // The page sent is one more than the list's own page number: page 0 requests 1.
        return presenter.getRemarkList(page + 1, 20);
    }

    @Override
    public List<MarkInfoBean> rows(MarkInfoList bean) {
        return bean.list;
    }

    @Override
    public String customerId(MarkInfoBean row) {
        // Rows open the profile of the customer the remark is about.
        return row.markCustomerId;
    }
}
