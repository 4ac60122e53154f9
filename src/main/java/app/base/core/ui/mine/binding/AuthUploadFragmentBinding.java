/*
 * Binds an AuthUploadFragment's title and its two images, the user's and the sample, and routes
 * taps on return, upload and re-capture through one debounced listener to onViewClicked(View).
 * unbind() nulls the three fields and removes the listeners, and may run only once.
 */
package app.base.core.ui.mine.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.mine.fragment.AuthUploadFragment;

public class AuthUploadFragmentBinding<T extends AuthUploadFragment> implements Unbinder {
  private T target;
  private View[] clickViews;

  public AuthUploadFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvSelf = finder.findRequiredViewAsType(source, R.id.iv_self, "field 'mIvSelf'", ImageView.class);
    target.mIvSample = finder.findRequiredViewAsType(source, R.id.iv_sample, "field 'mIvSample'", ImageView.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The fragment tells the three click sources apart by v's id.
        target.onViewClicked(v);
      }
    };
    // None of these three ids is a stored field; each is looked up only to attach the listener.
    int[] clickIds = {R.id.iv_return, R.id.iv_upload_auth, R.id.btn_re_capture};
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
    // Nulling target first turns any repeated unbind() into the exception above.
    this.target = null;
    target.mTvTitle = null;
    target.mIvSelf = null;
    target.mIvSample = null;
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
