/*
 * Configures TrendListActivity for a single keyword. start puts keyWordId, and the keyword under
 * "title", into the intent. load and loadHot read keyWordId back to fetch the paged posts, with 10
 * passed alongside beginId, and the keyword's hot posts.
 */
package com.melvovia.douyatang.ui.trend.activity;

import android.content.Context;
import android.content.Intent;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.HotDynamicList;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.ui.trend.holder.KeyWordDynamicHeaderHolder;
import com.melvovia.douyatang.ui.trend.module.TrendListData;

import io.reactivex.Flowable;

/**
 * The posts under one keyword, titled with the keyword, under the keyword's hot posts.
 */
public class KeyWordListActivity extends TrendListActivity {

    /**
     * Callers should open this screen through start. Without the keyWordId extra, both requests
     * send the default 0.
     */
    public static void start(Context context, int keyWordId, String keyWord) {
        context.startActivity(new Intent(context, KeyWordListActivity.class)
                .putExtra("keyWordId", keyWordId).putExtra("title", keyWord));
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.layout_header_hot_trend;
    }

    @Override
    public Object createHeaderHolder() {
        return new KeyWordDynamicHeaderHolder();
    }

    @Override
    public Flowable<HttpResponse<TrendListData>> load(int beginId) {
        // keyWordId is read from the intent on each call instead of being cached, so it always
        // matches the intent that is current.
        return api.getKeywordDynamics(beginId, getIntent().getIntExtra("keyWordId", 0), 10);
    }

    @Override
    public Flowable<HttpResponse<HotDynamicList>> loadHot() {
        return api.getHotKeywordList(getIntent().getIntExtra("keyWordId", 0));
    }
}
