/*
 * Binds a TrendIndexFragment's list, swipe-refresh layout and return-to-top image from a layout
 * source by id. Clicks on that image go to the fragment's onViewClicked through a debouncing
 * listener. unbind reverses this once: it nulls the three fields, detaches the listener and clears
 * target, so a second call throws.
 */
package app.trend.binding.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.trend.fragment.TrendIndexFragment;

public class TrendIndexFragmentBinding<T extends TrendIndexFragment> implements Unbinder {
  public T target;

  private View returnTopView;

  public TrendIndexFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRecyclerTrend = finder.findRequiredViewAsType(source, R.id.recycler_trend, "field 'mRecyclerTrend'", RecyclerView.class);
    target.mSwLayout = finder.findRequiredViewAsType(source, R.id.sw_layout, "field 'mSwLayout'", SwipeRefreshLayout.class);
    view = finder.findRequiredView(source, R.id.iv_return_top, "field 'mIvReturnTop' and method 'onViewClicked'");
    target.mIvReturnTop = finder.castView(view, R.id.iv_return_top, "field 'mIvReturnTop'", ImageView.class);
    returnTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler calls onViewClicked with no argument; the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerTrend = null;
    target.mSwLayout = null;
    target.mIvReturnTop = null;

    // The listener keeps the fragment reachable through the captured target, so it is detached
    // before the reference is dropped.
    returnTopView.setOnClickListener(null);
    returnTopView = null;

    target = null;
  }
}
