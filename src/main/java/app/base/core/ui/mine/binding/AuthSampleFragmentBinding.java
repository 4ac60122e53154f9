/*
 * Binds an AuthSampleFragment's title text and sends taps on its return and capture views to
 * onViewClicked(View). unbind() clears the field and both listeners, and a second call throws.
 */
package app.base.core.ui.mine.binding;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.mine.fragment.AuthSampleFragment;

public class AuthSampleFragmentBinding<T extends AuthSampleFragment> implements Unbinder {
  private T target;
  private View[] clickViews;

  public AuthSampleFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // Throws if tv_title is absent or not a TextView.
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // These two ids are click-only and not kept as fields, yet both must exist or the constructor
    // throws.
    int[] clickIds = {R.id.iv_return, R.id.iv_capture_auth};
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
    // Detaching releases the fragment captured by the listener.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
