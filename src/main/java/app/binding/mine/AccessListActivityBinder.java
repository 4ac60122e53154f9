/*
 * Binds an AccessListActivity's title, list and swipe-refresh layout to its fields and sends taps
 * on the return icon to onViewClicked. The views given the click listener are kept in clickViews
 * so unbind can detach it; unbind then nulls every bound field, and a second call throws.
 */
package app.binding.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.mine.activity.AccessListActivity;

public class AccessListActivityBinder<T extends AccessListActivity> implements Unbinder {
  private T target;
  /**
   * Holds one view per id in clickIds, kept only so unbind can remove the listener.
   */
  private View[] clickViews;

  public AccessListActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mAccessRecycler = finder.findRequiredViewAsType(source, R.id.access_recycler, "field 'mAccessRecycler'", RecyclerView.class);
    target.mSwLayout = finder.findRequiredViewAsType(source, R.id.sw_layout, "field 'mSwLayout'", SwipeRefreshLayout.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is captured as a final local, so this listener keeps calling the activity even
        // after this.target is nulled; only removing the listener in unbind stops that.
        target.onViewClicked();
      }
    };
    int[] clickIds = {R.id.iv_return};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = finder.findRequiredView(source, clickIds[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTvTitle = null;
    target.mAccessRecycler = null;
    target.mSwLayout = null;
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
