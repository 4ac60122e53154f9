/*
 * Binds a TrendListHeaderHolder's two more-link text views, two lists and arrow image from a
 * layout source by id. Clicks on both text views are routed to the holder's onViewClicked through
 * debouncing listeners. The two clicked views are also held in private fields, so unbind can
 * detach their listeners after nulling the holder's fields. unbind then clears target and throws
 * if it is called again.
 */
package app.trend.binding.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.trend.holder.TrendListHeaderHolder;

public class TrendListHeaderHolderBinding<T extends TrendListHeaderHolder> implements Unbinder {
  public T target;

  private View moreHotView;

  private View moreTopicView;

  public TrendListHeaderHolderBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The view is found once and then cast for the field, so the listener and the field refer to
    // the same view.
    view = finder.findRequiredView(source, R.id.tv_more_hot, "field 'mTvMoreHot' and method 'onViewClicked'");
    target.mTvMoreHot = finder.castView(view, R.id.tv_more_hot, "field 'mTvMoreHot'", TextView.class);
    moreHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same method with the clicked view, so the holder tells more-hot
        // from more-topic by that view.
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerHotTrend = finder.findRequiredViewAsType(source, R.id.recycler_hot_trend, "field 'mRecyclerHotTrend'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.tv_more_topic, "field 'mTvMoreTopic' and method 'onViewClicked'");
    target.mTvMoreTopic = finder.castView(view, R.id.tv_more_topic, "field 'mTvMoreTopic'", TextView.class);
    moreTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerHotTopic = finder.findRequiredViewAsType(source, R.id.recycler_hot_topic, "field 'mRecyclerHotTopic'", RecyclerView.class);
    target.mIvArrow = finder.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMoreHot = null;
    target.mRecyclerHotTrend = null;
    target.mTvMoreTopic = null;
    target.mRecyclerHotTopic = null;
    target.mIvArrow = null;

    // Detaching matters because each listener keeps the holder reachable through the captured
    // target.
    moreHotView.setOnClickListener(null);
    moreHotView = null;
    moreTopicView.setOnClickListener(null);
    moreTopicView = null;

    target = null;
  }
}
