/*
 * Binds a VideoListFragment's swipe-refresh container, list and loading-status layout to its
 * fields when constructed, and clears them on unbind. Each lookup goes through
 * findRequiredViewAsType, which throws if the view is absent or of another class, so a constructed
 * binder always has all three fields set.
 */
package app.binding.main;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.fragment.VideoListFragment;
import com.melvovia.douyatang.widget.LoadingStatusLayout;

public class VideoListFragmentBinder<T extends VideoListFragment> implements Unbinder {
  private T target;

  public VideoListFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.sw_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRcView = finder.findRequiredViewAsType(source, R.id.rc_view, "field 'mRcView'", RecyclerView.class);
    target.mLoadingStatusLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingStatusLayout'", LoadingStatusLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mSwipeRefreshLayout = null;
    target.mRcView = null;
    target.mLoadingStatusLayout = null;
  }
}
