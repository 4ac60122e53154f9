/*
 * Binds the customer list screen: a return icon and a right-hand title text, both wired to
 * onViewClicked(View), plus a ViewPager and its MagicIndicator tab strip. The clickable views are
 * also kept privately so that unbind can remove their listeners. unbind nulls the activity fields,
 * detaches both listeners and clears target, so it may run only once.
 */
package app.inject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.CustomerListActivity;
import com.melvovia.douyatang.widget.magicindicator.MagicIndicator;

public class CustomerListActivityBinding<T extends CustomerListActivity> implements Unbinder {
  public T target;

  private View returnView;

  private View rightTextView;

  public CustomerListActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Fetched untyped and then cast because the return icon needs both an activity field and a
    // listener.
    view = finder.findRequiredView(source, R.id.iv_return, "field 'mIvReturn' and method 'onViewClicked'");
    target.mIvReturn = finder.castView(view, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same method with the clicked view, so the activity branches on
        // its id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pager and the indicator are only stored; any linking between them is left to the
    // activity.
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.customer_vp, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = finder.findRequiredViewAsType(source, R.id.customer_indicator, "field 'mIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvReturn = null;
    target.mTvRight = null;
    target.mViewPager = null;
    target.mIndicator = null;

    // Listeners are removed before the stored views are dropped.
    returnView.setOnClickListener(null);
    returnView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    // Clearing target last makes a second unbind fail at the guard.
    this.target = null;
  }
}
