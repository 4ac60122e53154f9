/*
 * Wires a TrendFragment's view fields and click handlers to views found by id in a layout source,
 * using Butter Knife's Finder, and later detaches them. The constructor looks up each required
 * view, stores it on the fragment's fields, and installs debouncing click listeners that forward
 * to the fragment's handler methods. The four clicked views are also kept in private fields so
 * that unbind can remove their listeners. unbind may run only once after construction: it nulls
 * the fragment's view fields, clears each listener and reference, then drops the target.
 */
package app.trend.binding.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.trend.fragment.TrendFragment;
import com.melvovia.douyatang.ui.trend.widget.float_view.view.AudioTopView;
import com.melvovia.douyatang.widget.magicindicator.MagicIndicator;

public class TrendFragmentBinding<T extends TrendFragment> implements Unbinder {
  public T target;

  /**
   * Kept only so unbind can clear this view's listener; the fragment's own field is nulled
   * separately.
   */
  private View newMsgButton;

  private View moreHotView;

  private View moreTopicView;

  private View releaseView;

  public TrendFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each findRequired call throws an exception naming the quoted field when the id is missing or
    // the view is of the wrong class, so the layout must contain every one of these ids.
    target.mMagicIndicator = finder.findRequiredViewAsType(source, R.id.main_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mTrendViewpager = finder.findRequiredViewAsType(source, R.id.trend_viewpager, "field 'mTrendViewpager'", ViewPager.class);
    target.mLinearLayout = finder.findRequiredViewAsType(source, R.id.ll_layout, "field 'mLinearLayout'", FrameLayout.class);
    // For views that both fill a field and get a handler, the raw View is found once and then cast
    // for the field, so the listener and the field refer to the same view.
    view = finder.findRequiredView(source, R.id.btn_new_msg, "field 'mBtnNewMsg' and method 'onBtnMsgClicked'");
    target.mBtnNewMsg = finder.castView(view, R.id.btn_new_msg, "field 'mBtnNewMsg'", Button.class);
    newMsgButton = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap runs onBtnMsgClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMsgClicked();
      }
    });
    target.mTopAudioView = finder.findRequiredViewAsType(source, R.id.top_audio_view, "field 'mTopAudioView'", AudioTopView.class);
    view = finder.findRequiredView(source, R.id.tv_more_hot, "field 'mTvMoreHot' and method 'onViewClicked'");
    target.mTvMoreHot = finder.castView(view, R.id.tv_more_hot, "field 'mTvMoreHot'", TextView.class);
    moreHotView = view;
    // The more-hot and more-topic views share onViewClicked and pass in the clicked view, which is
    // how the fragment tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // The release view gets a handler but no fragment field, so releaseView is its only reference
    // here.
    view = finder.findRequiredView(source, R.id.iv_release, "method 'onReleaseClicked'");
    releaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReleaseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMagicIndicator = null;
    target.mTrendViewpager = null;
    target.mLinearLayout = null;
    target.mBtnNewMsg = null;
    target.mTopAudioView = null;
    target.mTvMoreHot = null;
    target.mRecyclerHotTrend = null;
    target.mTvMoreTopic = null;
    target.mRecyclerHotTopic = null;
    target.mIvArrow = null;

    // Listeners are removed as well as the references, because each anonymous listener holds the
    // fragment through the captured target.
    newMsgButton.setOnClickListener(null);
    newMsgButton = null;
    moreHotView.setOnClickListener(null);
    moreHotView = null;
    moreTopicView.setOnClickListener(null);
    moreTopicView = null;
    releaseView.setOnClickListener(null);
    releaseView = null;

    // Cleared last; it doubles as the already-unbound flag checked at the top.
    target = null;
  }
}
