/*
 * Configures TrendListActivity with the hot-post header layout and an AudioDynamicHeaderHolder. It
 * uses the voice endpoints: getVoiceList for the paged list, with 10 passed alongside beginId, and
 * getHotVoiceList for the header.
 */
package com.melvovia.douyatang.ui.trend.activity;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.HotDynamicList;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.ui.trend.holder.AudioDynamicHeaderHolder;
import com.melvovia.douyatang.ui.trend.module.TrendListData;

import io.reactivex.Flowable;

/**
 * All voice posts, under the hot voice posts.
 */
public class AudioDynamicActivity extends TrendListActivity {

    @Override
    public void initWidget() {
        super.initWidget();
        // The title is set after super.initWidget has run.
        mTvTitle.setText(R.string.audio_area);
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.layout_header_hot_trend;
    }

    @Override
    public Object createHeaderHolder() {
        return new AudioDynamicHeaderHolder();
    }

    @Override
    public Flowable<HttpResponse<TrendListData>> load(int beginId) {
        // beginId comes from the parent's paging; the same 10 is passed by KeyWordListActivity.
        return api.getVoiceList(beginId, 10);
    }

    @Override
    public Flowable<HttpResponse<HotDynamicList>> loadHot() {
        return api.getHotVoiceList();
    }
}
