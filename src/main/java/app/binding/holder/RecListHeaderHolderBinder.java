/*
 * Binds a RecListHeaderHolder's search layout to its field and makes a tap on that same layout
 * call the holder's no-argument onViewClicked(). unbind() undoes both and may run only once.
 */
package app.binding.holder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.holder.RecListHeaderHolder;

public class RecListHeaderHolderBinder<T extends RecListHeaderHolder> implements Unbinder {
  private T target;
  private View[] clickViews;

  public RecListHeaderHolderBinder(final T target, Finder finder, Object source) {
    this.target = target;
    // This view is found again in the loop below, so the field and the click source are the same
    // view.
    target.mLayoutSearch = finder.findRequiredViewAsType(source, R.id.layout_search, "field 'mLayoutSearch'", RelativeLayout.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler receives no view, which works because layout_search is the only id bound
        // here.
        target.onViewClicked();
      }
    };
    int[] clickIds = {R.id.layout_search};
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
    target.mLayoutSearch = null;
    // The loop covers a single view and releases the holder its listener captures.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
