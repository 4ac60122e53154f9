/*
 * Binds four display views of a TeenProtectActivity and forwards clicks on the return and open
 * buttons to onViewClicked(View). iv_return and btn_open are looked up only as click sources and
 * not stored in fields, yet they must still exist in the layout or the constructor throws.
 * unbind() reverses the binding and may run once.
 */
package app.base.core.binding.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.mine.activity.TeenProtectActivity;

public class TeenProtectActivityUnbinder<T extends TeenProtectActivity> implements Unbinder {
  private T target;
  private View[] clickViews;

  public TeenProtectActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mIvTeen = finder.findRequiredViewAsType(source, R.id.iv_teen, "field 'mIvTeen'", ImageView.class);
    target.mTvTeenStatus = finder.findRequiredViewAsType(source, R.id.tv_teen_status, "field 'mTvTeenStatus'", TextView.class);
    target.mTvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity separates the two buttons by the passed view's id.
        target.onViewClicked(v);
      }
    };
    int[] clickIds = {R.id.iv_return, R.id.btn_open};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = finder.findRequiredView(source, clickIds[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mIvTeen = null;
    target.mTvTeenStatus = null;
    target.mTvTips = null;
    target.mTvTitle = null;
    // Detached so the listener, which holds the activity, is not kept alive by the views.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
