/*
 * Binds eleven views of the screen into the activity's fields. Clicks from three views (return,
 * send and clear) go through one shared debouncing listener to onViewClicked(View), which receives
 * the tapped view. The click views are kept in an array so that unbind can detach exactly the
 * listeners it set, after it has nulled every field.
 */
package app.shared.core.ui.msg.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.msg.activity.VideoLogActivity;

public class VideoLogActivityUnbinder<T extends VideoLogActivity> implements Unbinder {
  private T target;
  private View[] clickViews;

  public VideoLogActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mCkBoxApk = finder.findRequiredViewAsType(source, R.id.ck_box_apk, "field 'mCkBoxApk'", CheckBox.class);
    target.mEditCode = finder.findRequiredViewAsType(source, R.id.edit_update_code, "field 'mEditCode'", EditText.class);
    target.mEditLogDay = finder.findRequiredViewAsType(source, R.id.edit_log_day, "field 'mEditLogDay'", EditText.class);
    target.mEditTargetApk = finder.findRequiredViewAsType(source, R.id.edit_target_apk, "field 'mEditTargetApk'", EditText.class);
    target.mEditTargetId = finder.findRequiredViewAsType(source, R.id.edit_target_id, "field 'mEditTargetId'", EditText.class);
    target.mEditTargetId2 = finder.findRequiredViewAsType(source, R.id.edit_target_id2, "field 'mEditTargetId2'", EditText.class);
    target.mEditUpdateInfo = finder.findRequiredViewAsType(source, R.id.edit_update_info, "field 'mEditUpdateInfo'", EditText.class);
    target.mEditUrl = finder.findRequiredViewAsType(source, R.id.edit_url, "field 'mEditUrl'", EditText.class);
    target.mLlApkContainer = finder.findRequiredViewAsType(source, R.id.ll_apk_container, "field 'mLlApkContainer'", LinearLayout.class);
    target.mLlLogContainer = finder.findRequiredViewAsType(source, R.id.ll_log_container, "field 'mLlLogContainer'", LinearLayout.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable it posts to
    // the view has run, so a fast double tap calls onViewClicked once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // The order of the ids only sets positions in clickViews; every id gets the same listener.
    int[] clickIds = {R.id.iv_return, R.id.btn_send, R.id.btn_clear};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      // A missing view fails the bind at once, and the message names the handler it was for.
      clickViews[i] = finder.findRequiredView(source, clickIds[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mCkBoxApk = null;
    target.mEditCode = null;
    target.mEditLogDay = null;
    target.mEditTargetApk = null;
    target.mEditTargetId = null;
    target.mEditTargetId2 = null;
    target.mEditUpdateInfo = null;
    target.mEditUrl = null;
    target.mLlApkContainer = null;
    target.mLlLogContainer = null;
    target.mTvTitle = null;
    // Detaching drops each view's reference to the listener, which holds target.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
