/*
 * Configures TrendListActivity for one topic, whose id comes from the "topicId" extra that start
 * sets. The header holder is created once along with the activity and handed out by
 * createHeaderHolder, so onRefresh can write straight into its views. Each refresh lets the parent
 * reload the list and also fetches getTopicDetail to fill the title bar and the header.
 */
package com.melvovia.douyatang.ui.trend.activity;

import android.content.Context;
import android.content.Intent;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.HotDynamicList;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.TopicDetailBean;
import com.melvovia.douyatang.ui.trend.holder.TopicDetailHeaderHolder;
import com.melvovia.douyatang.ui.trend.module.TrendListData;

import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import app.util.image.ImageLoader;
import io.reactivex.Flowable;

/**
 * One topic's page: its cover, title and counts, its hot posts and all its posts.
 */
public class TopicDetailActivity extends TrendListActivity {
    /**
     * createHeaderHolder returns this same instance, and onRefresh later fills it, so both work
     * through the same view fields.
     */
    private final TopicDetailHeaderHolder holder = new TopicDetailHeaderHolder();

    public static void start(Context context, int topicId) {
        context.startActivity(new Intent(context, TopicDetailActivity.class).putExtra("topicId", topicId));
    }

    private int topicId() {
        // Returns 0 when the activity was started without the extra.
        return getIntent().getIntExtra("topicId", 0);
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.layout_header_topic_detail;
    }

    @Override
    public Object createHeaderHolder() {
        return holder;
    }

    @Override
    public void onRefresh() {
        // super.onRefresh keeps the parent's list reload, and the detail request runs alongside
        // it.
        super.onRefresh();
        addDisposable(api.getTopicDetail(topicId())
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<TopicDetailBean>() {
                    @Override
                    public void onNext(TopicDetailBean topic) {
                        // The formatted topic_area string goes to both the title bar and the
                        // header title.
                        String title = getString(R.string.topic_area, topic.title);
                        mTvTitle.setText(title);
                        holder.mTvTopicTitle.setText(title);
                        // For example, a pageViewCount of 120 shows 120次浏览; the other two counts
                        // follow the same pattern.
                        holder.mTvPreviewNum.setText(topic.pageViewCount + "次浏览");
                        holder.mTvContentCnt.setText(topic.dynamicCount + "条动态");
                        holder.mTvJoinCnt.setText(topic.joinCount + "人参与");
                        // The same imgUrl fills both the cover and the background, and
                        // ic_load_none is the drawable passed to ImageLoader for each.
                        ImageLoader.load(activity, topic.imgUrl, R.drawable.ic_load_none, holder.mIvTopicCover);
                        ImageLoader.load(activity, topic.imgUrl, R.drawable.ic_load_none, holder.mIvTopicBg);
                    }
                }));
    }

    @Override
    public Flowable<HttpResponse<TrendListData>> load(int beginId) {
        return api.getTopicDynamics(beginId, topicId());
    }

    @Override
    public Flowable<HttpResponse<HotDynamicList>> loadHot() {
        return api.getHotTopicList(topicId());
    }
}
