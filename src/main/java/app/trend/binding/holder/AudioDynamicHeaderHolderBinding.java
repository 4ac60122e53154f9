/*
 * Binds an AudioDynamicHeaderHolder's more-hot text view and hot-trend list from a layout source
 * by id, with no click handlers; unbind nulls both fields and then the target.
 */
package app.trend.binding.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.trend.holder.AudioDynamicHeaderHolder;

public class AudioDynamicHeaderHolderBinding<T extends AudioDynamicHeaderHolder> implements Unbinder {
  public T target;

  public AudioDynamicHeaderHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvMoreHot = finder.findRequiredViewAsType(source, R.id.tv_more_hot, "field 'mTvMoreHot'", TextView.class);
    target.mRecyclerHotTrend = finder.findRequiredViewAsType(source, R.id.recycler_hot_trend, "field 'mRecyclerHotTrend'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Calling unbind a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMoreHot = null;
    target.mRecyclerHotTrend = null;

    target = null;
  }
}
