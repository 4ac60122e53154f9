/*
 * Stores the activity's single FrameLayout container on the target, and unbind clears it again; a
 * second unbind throws because target is already null.
 */
package app.inject.activity;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.FlashContainerActivity;

public class FlashContainerActivityBinding<T extends FlashContainerActivity> implements Unbinder {
  public T target;

  public FlashContainerActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws through the Finder if the layout lacks this id or it is not a FrameLayout.
    target.mFlContainer = finder.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guard against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlContainer = null;

    this.target = null;
  }
}
