/*
 * Binds the title view into the activity and sends debounced taps on the return view to
 * onViewClicked. unbind clears the field and detaches the listener.
 */
package app.shared.core.ui.msg.binding;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.msg.activity.NIMConversationActivity;

public class NIMConversationActivityUnbinder<T extends NIMConversationActivity> implements Unbinder {
  private T target;
  private View returnView;

  public NIMConversationActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // This is a required lookup, so a layout without iv_return fails the bind here rather than
    // later.
    returnView = finder.findRequiredView(source, R.id.iv_return, "method 'onViewClicked'");
    returnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw.
    this.target = null;
    target.mTvTitle = null;
    returnView.setOnClickListener(null);
    returnView = null;
  }
}
