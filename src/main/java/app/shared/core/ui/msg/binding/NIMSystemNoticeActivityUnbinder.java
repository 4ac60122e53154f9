/*
 * Assigns the list, right-hand text and title views to the activity's fields, and unbind nulls all
 * three again. No click handlers are bound here.
 */
package app.shared.core.ui.msg.binding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.msg.activity.NIMSystemNoticeActivity;

public class NIMSystemNoticeActivityUnbinder<T extends NIMSystemNoticeActivity> implements Unbinder {
  private T target;

  public NIMSystemNoticeActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rcv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'mTextRight'", TextView.class);
    target.mTextView = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind throw instead of running again.
    this.target = null;
    target.mRecyclerView = null;
    target.mTextRight = null;
    target.mTextView = null;
  }
}
