/*
 * Supplies the hooks that PagedListActivity pages with. load requests a page after a cursor, rows
 * picks out that page's news, next gives the cursor for the following page, and open handles a
 * tapped row. Rows reuse the item_trend_detail layout through TrendDetailLikeAdapter.bindUser.
 */
package com.melvovia.douyatang.ui.trend.activity;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.DynamicNewsListBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.ui.common.PagedListActivity;
import com.melvovia.douyatang.ui.trend.adapter.TrendDetailLikeAdapter;

import java.util.List;

import io.reactivex.Flowable;

/**
 * The news about one's own posts (likes, comments, gifts, listens), newest first and paged by the
 * id of the last one shown; the first page marks them seen. A row opens the post.
 */
public class TrendMsgListActivity extends PagedListActivity<DynamicNewsListBean, DynamicNewsListBean.NewsBean> {

    @Override
    public void initWidget() {
        super.initWidget();
        ((TextView) findViewById(R.id.tv_title)).setText("动态消息");
    }

    @Override
    public BaseQuickAdapter<DynamicNewsListBean.NewsBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<DynamicNewsListBean.NewsBean, BaseViewHolder>(R.layout.item_trend_detail, null) {
            @Override
            protected void convert(BaseViewHolder helper, DynamicNewsListBean.NewsBean item) {
                // The news content goes in as the text, so an item without content shows only the
                // avatar, name and time.
                TrendDetailLikeAdapter.bindUser(mContext, helper, item.customerInfo, item.createdDate, item.content);
            }
        };
    }

    @Override
    public Flowable<HttpResponse<DynamicNewsListBean>> load(int lastId) {
        // Asks for 20 items after lastId, which is the newsId that next took from the previous
        // page.
        return MsApplication.getAppComponent().getApiService().getDynamicNewsList(lastId, 20);
    }

    @Override
    public List<DynamicNewsListBean.NewsBean> rows(DynamicNewsListBean news) {
        return news.list;
    }

    @Override
    public int next(List<DynamicNewsListBean.NewsBean> rows) {
        // The cursor is the newsId, while open uses the dynamicId of the same row. An empty list
        // makes get(-1) throw.
        return rows.get(rows.size() - 1).newsId;
    }

    @Override
    public void open(DynamicNewsListBean.NewsBean row) {
        TrendDetailActivity.start(this, row.dynamicId, TrendDetailActivity.TYPE_DISCUSS);
    }
}
