/*
 * Binds the ten view fields of a TopicDetailHeaderHolder from a layout source by id. These cover
 * the topic cover and background images, the title, the count texts, a container, a bottom layout
 * and the more-hot list. No listeners are installed, so the binding keeps no view references of
 * its own. unbind only nulls the holder's fields and then target itself, and it throws if run
 * twice.
 */
package app.trend.binding.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.trend.holder.TopicDetailHeaderHolder;

public class TopicDetailHeaderHolderBinding<T extends TopicDetailHeaderHolder> implements Unbinder {
  public T target;

  public TopicDetailHeaderHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup also checks the view's class, so a layout whose view at one of these ids is not
    // of the expected type makes construction throw.
    target.mIvTopicCover = finder.findRequiredViewAsType(source, R.id.iv_topic_cover, "field 'mIvTopicCover'", ImageView.class);
    target.mTvContentCnt = finder.findRequiredViewAsType(source, R.id.tv_content_cnt, "field 'mTvContentCnt'", TextView.class);
    target.mTvJoinCnt = finder.findRequiredViewAsType(source, R.id.tv_join_cnt, "field 'mTvJoinCnt'", TextView.class);
    target.mTvPreviewNum = finder.findRequiredViewAsType(source, R.id.tv_preview_num, "field 'mTvPreviewNum'", TextView.class);
    target.mRlPaperContainer = finder.findRequiredViewAsType(source, R.id.rl_paper_container, "field 'mRlPaperContainer'", RelativeLayout.class);
    target.mLayoutHeaderBottom = finder.findRequiredViewAsType(source, R.id.layout_header_bottom, "field 'mLayoutHeaderBottom'", LinearLayout.class);
    target.mIvTopicBg = finder.findRequiredViewAsType(source, R.id.iv_topic_bg, "field 'mIvTopicBg'", ImageView.class);
    target.mTvTopicTitle = finder.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'mTvTopicTitle'", TextView.class);
    target.mTvMoreHot = finder.findRequiredViewAsType(source, R.id.tv_more_hot, "field 'mTvMoreHot'", TextView.class);
    target.mRecyclerHotTrend = finder.findRequiredViewAsType(source, R.id.recycler_hot_trend, "field 'mRecyclerHotTrend'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here; a field added there must also be cleared
    // here, or the holder keeps that view after unbinding.
    target.mIvTopicCover = null;
    target.mTvContentCnt = null;
    target.mTvJoinCnt = null;
    target.mTvPreviewNum = null;
    target.mRlPaperContainer = null;
    target.mLayoutHeaderBottom = null;
    target.mIvTopicBg = null;
    target.mTvTopicTitle = null;
    target.mTvMoreHot = null;
    target.mRecyclerHotTrend = null;

    target = null;
  }
}
