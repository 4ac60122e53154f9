/*
 * Binds the mini player bar's views into AudioTopView fields by id and sends clicks on four views
 * to its onViewClicked; unbind reverses both and may run only once.
 */
package app.core.ui.trend.widget.floatview.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.trend.widget.float_view.view.AudioTopView;

public class AudioTopViewUnbinder<T extends AudioTopView> implements Unbinder {
  private T target;
  private View[] clickViews;

  /**
   * Each lookup is required, so binding fails when the layout lacks any of these ids; the quoted
   * text names the field or method in that failure.
   */
  public AudioTopViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mIvPhoto = finder.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mIvPausePlay = finder.findRequiredViewAsType(source, R.id.iv_pause_play, "field 'mIvPausePlay'", ImageView.class);
    target.mSeekbarAudio = finder.findRequiredViewAsType(source, R.id.seekbar_audio, "field 'mSeekbarAudio'", SeekBar.class);
    target.mTvTimeAudio = finder.findRequiredViewAsType(source, R.id.tv_time_audio, "field 'mTvTimeAudio'", TextView.class);
    // One debouncing listener serves all four views, so they are debounced together.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // iv_pause_play and iv_photo are also bound as fields above; these lookups find the same views
    // again.
    int[] clickIds = {R.id.iv_delete, R.id.iv_pause_play, R.id.iv_photo, R.id.layout_top_audio};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = finder.findRequiredView(source, clickIds[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mIvPhoto = null;
    target.mIvPausePlay = null;
    target.mSeekbarAudio = null;
    target.mTvTimeAudio = null;
    // Without this, the views would still call onViewClicked on the captured target after unbind.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
