/*
 * Binds a RuleActivity's return icon, title and rules list to its fields and sends taps on the
 * return icon to onViewClicked, which takes no view argument because only one view is wired.
 * unbind nulls the three fields and detaches the listener, and a second call throws.
 */
package app.common.core.ui.order.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.order.activity.RuleActivity;

public class ActivityUnbinder<T extends RuleActivity> implements Unbinder {
  private T target;
  /**
   * Holds the single return-icon view so unbind can remove its listener.
   */
  private View[] clickViews;

  public ActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mIvReturn = finder.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRulesRecycler = finder.findRequiredViewAsType(source, R.id.rules_recycler, "field 'mRulesRecycler'", RecyclerView.class);
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap on return calls onViewClicked once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    target.mIvReturn = null;
    target.mTvTitle = null;
    target.mRulesRecycler = null;
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
