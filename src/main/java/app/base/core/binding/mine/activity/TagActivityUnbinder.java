/*
 * Binds a TagActivity's title bar and TagFlowLayout to its fields, and sends clicks on the return
 * and right-hand views to onClick(View), which tells them apart by the view it receives. unbind()
 * clears the fields and listeners and throws if called twice.
 */
package app.base.core.binding.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.mine.activity.TagActivity;
import com.melvovia.douyatang.widget.flowlayout.TagFlowLayout;

public class TagActivityUnbinder<T extends TagActivity> implements Unbinder {
  private T target;
  private View[] clickViews;

  public TagActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mIvReturn = finder.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    // A missing flowLayout id, or a view there that is not a TagFlowLayout, makes this lookup
    // throw.
    target.mFlowLayout = finder.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", TagFlowLayout.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clicks share this one listener, so the view argument is the only way onClick can
        // tell iv_return from tv_right.
        target.onClick(v);
      }
    };
    int[] clickIds = {R.id.iv_return, R.id.tv_right};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = finder.findRequiredView(source, clickIds[i], "method 'onClick'");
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
    target.mTvRight = null;
    target.mFlowLayout = null;
    // Removing the listeners drops their captured reference to the activity.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
