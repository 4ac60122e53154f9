/*
 * Binds the views of a PublishAudioActivity into its fields and routes clicks on four views to its
 * onViewClicked handlers. The constructor does all binding at once. unbind undoes it: it clears
 * the fields and the click listeners and can run only once per binder.
 */
package core.common.app.ui.trend.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.trend.activity.PublishAudioActivity;
import com.melvovia.douyatang.ui.trend.widget.AitEditTextView;
import com.melvovia.douyatang.ui.trend.widget.audio_play_view.AudioPlayerView;
import com.melvovia.douyatang.widget.flowlayout.TagFlowLayout;

public class ActivityUnbinder<T extends PublishAudioActivity> implements Unbinder {
  private T target;
  /**
   * Held so that unbind can detach the listeners from exactly the views that received them.
   */
  private View[] clickViews;

  public ActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // A required lookup fails at construction if the id is absent or the view has another type;
    // the quoted text names the field in that error.
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mBtnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.mApView = finder.findRequiredViewAsType(source, R.id.ap_view, "field 'mApView'", AudioPlayerView.class);
    target.mTvCurrentCity = finder.findRequiredViewAsType(source, R.id.tv_current_city, "field 'mTvCurrentCity'", TextView.class);
    target.mTvRelocation = finder.findRequiredViewAsType(source, R.id.tv_relocation, "field 'mTvRelocation'", TextView.class);
    target.mFlowLayout = finder.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.mTvInputLimit = finder.findRequiredViewAsType(source, R.id.tv_input_limit, "field 'mTvInputLimit'", TextView.class);
    target.mEdtContent = finder.findRequiredViewAsType(source, R.id.edt_input, "field 'mEdtContent'", AitEditTextView.class);
    target.mLayoutRecommend = finder.findRequiredViewAsType(source, R.id.layout_recommend, "field 'mLayoutRecommend'", LinearLayout.class);
    // One Butterknife debouncing listener is shared by all four views.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Return, submit and relocation call the overload that takes the view; the only other
        // bound id, tv_search, calls the no-argument one.
        if (v.getId() == R.id.iv_return || v.getId() == R.id.btn_submit || v.getId() == R.id.tv_relocation) {
          target.onViewClicked(v);
        } else {
          target.onViewClicked();
        }
      }
    };
    // Any id added here also needs its branch in doClick above. Otherwise it falls through to the
    // no-argument handler.
    int[] clickIds = {R.id.iv_return, R.id.btn_submit, R.id.tv_relocation, R.id.tv_search};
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
    target.mTvTitle = null;
    target.mBtnSubmit = null;
    target.mApView = null;
    target.mTvCurrentCity = null;
    target.mTvRelocation = null;
    target.mFlowLayout = null;
    target.mTvInputLimit = null;
    target.mEdtContent = null;
    target.mLayoutRecommend = null;
    // Removing the listeners stops clicks from reaching the activity after its fields are null.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
