/*
 * Binds seven status and step views of an UpdateToGoddessActivity and sends taps on six views,
 * from the return arrow to the submit button, through one debounced listener to
 * onViewClicked(View). rl_upload_self_pic is both a stored field and a click source. The other
 * five click ids are found only to attach the listener. unbind() clears fields, then listeners,
 * and throws on a second call.
 */
package app.base.core.binding.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.mine.activity.UpdateToGoddessActivity;

public class UpdateToGoddessActivityUnbinder<T extends UpdateToGoddessActivity> implements Unbinder {
  private T target;
  private View[] clickViews;

  public UpdateToGoddessActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSelfInfoStatus = finder.findRequiredViewAsType(source, R.id.tv_self_info_status, "field 'mTvSelfInfoStatus'", TextView.class);
    target.mTvUploadStatus = finder.findRequiredViewAsType(source, R.id.tv_upload_status, "field 'mTvUploadStatus'", TextView.class);
    // This view is found again in the click loop below; both lookups return the same view, so it
    // ends up with one listener.
    target.mRlUploadSelfPic = finder.findRequiredViewAsType(source, R.id.rl_upload_self_pic, "field 'mRlUploadSelfPic'", RelativeLayout.class);
    target.mTvChatThemeStatus = finder.findRequiredViewAsType(source, R.id.tv_chat_theme_status, "field 'mTvChatThemeStatus'", TextView.class);
    target.mTvSelfAuthStatus = finder.findRequiredViewAsType(source, R.id.tv_self_auth_status, "field 'mTvSelfAuthStatus'", TextView.class);
    target.mTvSelfInfoStep = finder.findRequiredViewAsType(source, R.id.tv_self_info_step, "field 'mTvSelfInfoStep'", TextView.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity chooses the action from v's id, for example rl_self_auth or btn_submit.
        target.onViewClicked(v);
      }
    };
    // Six ids give clickViews a length of six; an id added here gets routed to onViewClicked,
    // which must then handle it.
    int[] clickIds = {R.id.iv_return, R.id.rl_perfect_container, R.id.rl_upload_self_pic, R.id.rl_add_chat_theme, R.id.rl_self_auth, R.id.btn_submit};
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
    target.mTvTitle = null;
    target.mTvSelfInfoStatus = null;
    target.mTvUploadStatus = null;
    target.mRlUploadSelfPic = null;
    target.mTvChatThemeStatus = null;
    target.mTvSelfAuthStatus = null;
    target.mTvSelfInfoStep = null;
    // Removing the listeners releases the activity they capture.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
