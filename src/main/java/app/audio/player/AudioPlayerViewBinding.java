/*
 * Wires an AudioPlayerView to its layout through ButterKnife. The constructor looks up eight
 * required child views into the target's fields and attaches one shared debounced click listener
 * to three of them, and unbind() later undoes both. The listener picks the handler by the clicked
 * view's id, so the cover, delete and play views each reach a different method. unbind() may run
 * only once after construction, and a second call throws.
 */
package app.audio.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.trend.widget.audio_play_view.AudioPlayerView;
import com.melvovia.douyatang.ui.trend.widget.audio_play_view.VisualizerView;

public class AudioPlayerViewBinding<T extends AudioPlayerView> implements Unbinder {
  /**
   * Set back to null by unbind(), which also makes this field the already-unbound flag.
   */
  private T target;
  /**
   * Holds the views in clickIds order so unbind() detaches exactly the listeners set here.
   */
  private View[] clickViews;

  /**
   * Each required lookup throws, quoting its description, if the id is absent from source or the
   * view is not of the given class, so a layout missing any of these ids cannot be bound.
   */
  public AudioPlayerViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.mLayoutAudio = finder.findRequiredViewAsType(source, R.id.layout_audio, "field 'mLayoutAudio'", RelativeLayout.class);
    target.mVisualView = finder.findRequiredViewAsType(source, R.id.visual_view, "field 'mVisualView'", VisualizerView.class);
    target.mIvBac = finder.findRequiredViewAsType(source, R.id.iv_bac, "field 'mIvBac'", ImageView.class);
    target.mIvPlay = finder.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mChangeCover = finder.findRequiredViewAsType(source, R.id.change_cover, "field 'mChangeCover'", TextView.class);
    target.mIvDelete = finder.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mIvPhoto = finder.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only three ids get this listener, so iv_play alone reaches the final branch; a tap on
        // iv_delete, for example, fails the first test and calls onMIvDeleteClicked.
        if (v.getId() == R.id.change_cover) {
          target.onMChangeCoverClicked();
        } else if (v.getId() == R.id.iv_delete) {
          target.onMIvDeleteClicked();
        } else {
          target.onViewClicked();
        }
      }
    };
    int[] clickIds = {R.id.change_cover, R.id.iv_delete, R.id.iv_play};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = finder.findRequiredView(source, clickIds[i], "method 'onMChangeCoverClicked'");
      clickViews[i].setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mLayoutAudio = null;
    target.mVisualView = null;
    target.mIvBac = null;
    target.mIvPlay = null;
    target.mTvTime = null;
    target.mChangeCover = null;
    target.mIvDelete = null;
    target.mIvPhoto = null;
    // Each listener captures the target, so removing them keeps views that outlive the binding
    // from holding the target.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
