/*
 * Binds an AlbumActivity's title, two lists, right-hand text and return icon to its fields, and
 * routes taps on the right text and the return icon to onClick. The two clickable views are looked
 * up twice, once as fields and once for the listener; unbind nulls the fields, detaches the
 * listener and throws if called again.
 */
package app.binding.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.mine.activity.AlbumActivity;

public class AlbumActivityBinder<T extends AlbumActivity> implements Unbinder {
  private T target;
  private View[] clickViews;

  public AlbumActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mNoticeRecycler = finder.findRequiredViewAsType(source, R.id.notice_recycler, "field 'mNoticeRecycler'", RecyclerView.class);
    target.mPicRecycler = finder.findRequiredViewAsType(source, R.id.pic_recycler, "field 'mPicRecycler'", RecyclerView.class);
    target.mTvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mIvReturn = finder.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both views share this listener and onClick receives the tapped view, so the activity has
        // to tell them apart by that view, for example by its id.
        target.onClick(v);
      }
    };
    int[] clickIds = {R.id.tv_right, R.id.iv_return};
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
    target.mTvTitle = null;
    target.mNoticeRecycler = null;
    target.mPicRecycler = null;
    target.mTvRight = null;
    target.mIvReturn = null;
    // Detaching removes the listener's reference to the activity from both views.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
