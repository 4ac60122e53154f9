/*
 * Binds nine views of AboutActivity into its fields. Taps from five views (return, protocol,
 * update check, give-praise and tv_copyright) go through one debouncing listener to
 * onViewClicked(View). unbind nulls the fields, detaches those five listeners and throws if called
 * twice.
 */
package app.ui.setting.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.setting.activity.AboutActivity;

public class ActivityBinder<T extends AboutActivity> implements Unbinder {
  private T target;
  private View[] clickViews;

  public ActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;
    // iv_return, tv_protocol, update_check and layout_give_praise are both fields and click views;
    // tv_copyright is only clickable and has no field.
    target.mIvReturn = finder.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvTitleRight = finder.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
    target.mTvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mLayoutGivePraise = finder.findRequiredViewAsType(source, R.id.layout_give_praise, "field 'mLayoutGivePraise'", RelativeLayout.class);
    target.mTvProtocol = finder.findRequiredViewAsType(source, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
    target.mAboutTvVersion = finder.findRequiredViewAsType(source, R.id.about_tv_version, "field 'mAboutTvVersion'", TextView.class);
    target.mAboutRecycler = finder.findRequiredViewAsType(source, R.id.about_recycler, "field 'mAboutRecycler'", RecyclerView.class);
    target.mUpdateCheck = finder.findRequiredViewAsType(source, R.id.update_check, "field 'mUpdateCheck'", RelativeLayout.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every tap arrives with its own view, so the activity's handler is the single place that
        // tells the five apart.
        target.onViewClicked(v);
      }
    };
    int[] clickIds = {R.id.iv_return, R.id.tv_protocol, R.id.update_check, R.id.layout_give_praise, R.id.tv_copyright};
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
    target.mIvReturn = null;
    target.mTvTitle = null;
    target.mIvTitleRight = null;
    target.mTvRight = null;
    target.mLayoutGivePraise = null;
    target.mTvProtocol = null;
    target.mAboutTvVersion = null;
    target.mAboutRecycler = null;
    target.mUpdateCheck = null;
    // The listeners are removed from the same view instances found in the constructor, which is
    // why clickViews keeps them.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
