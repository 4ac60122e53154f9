/*
 * Binds an OrderFragment's order list and swipe-refresh layout to its fields and nulls them on
 * unbind; no click listeners are set. Both lookups throw if the view is missing or of another
 * class, and unbind throws if the bindings were already cleared.
 */
package app.common.core.ui.order.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.order.fragment.OrderFragment;

public class FragmentUnbinder<T extends OrderFragment> implements Unbinder {
  private T target;

  public FragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mOrderRecycler = finder.findRequiredViewAsType(source, R.id.order_recycler, "field 'mOrderRecycler'", RecyclerView.class);
    target.mSwpView = finder.findRequiredViewAsType(source, R.id.swp_view, "field 'mSwpView'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mOrderRecycler = null;
    target.mSwpView = null;
  }
}
