/*
 * Binds the login screen's views and clicks. bind creates an InnerUnbinder, which looks up the
 * views, stores them in the activity's fields and routes seven views' clicks through one debounced
 * listener to onClick. unbind reverses this: it nulls the fields and detaches the listeners. The
 * unbinder can be used once, and a second unbind throws.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.widget.EditPhoneNum;
import com.melvovia.douyatang.widget.EditPwd;
import com.melvovia.douyatang.widget.FullScreenVideoView;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginActivity target, Object source) {
    // The returned unbinder must be kept to undo the binding.
    return new InnerUnbinder<>(target, finder, source);
  }

  static final class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    /**
     * Cleared on unbind. Null marks a binder already used.
     */
    private T target;
    /**
     * Kept only so that unbind can detach the listeners it set.
     */
    private View[] clickViews;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
      // A missing view, or one of the wrong type, throws. The text names the field in that error.
      target.mEdtPhoneNum = finder.findRequiredViewAsType(source, R.id.edt_phone_num, "field 'mEdtPhoneNum'", EditPhoneNum.class);
      target.mEdtPrintPwd = finder.findRequiredViewAsType(source, R.id.edt_print_pwd, "field 'mEdtPrintPwd'", EditPwd.class);
      target.mCheckboxPwd = finder.findRequiredViewAsType(source, R.id.checkbox_pwd, "field 'mCheckboxPwd'", CheckBox.class);
      target.mIvLoginLogger = finder.findRequiredViewAsType(source, R.id.iv_login_logger, "field 'mIvLoginLogger'", ImageView.class);
      target.mIvLastLoginQq = finder.findRequiredViewAsType(source, R.id.iv_last_login_qq, "field 'mIvLastLoginQq'", ImageView.class);
      target.mIvLastLoginWechat = finder.findRequiredViewAsType(source, R.id.iv_last_login_wechat, "field 'mIvLastLoginWechat'", ImageView.class);
      target.mIvLastLoginSina = finder.findRequiredViewAsType(source, R.id.iv_last_login_sina, "field 'mIvLastLoginSina'", ImageView.class);
      target.mIvLastLoginPhone = finder.findRequiredViewAsType(source, R.id.iv_last_login_phone, "field 'mIvLastLoginPhone'", ImageView.class);
      target.mRelayout = finder.findRequiredViewAsType(source, R.id.relayout, "field 'mRelayout'", RelativeLayout.class);
      target.mTvLoginProtocol = finder.findRequiredViewAsType(source, R.id.tv_login_protocol, "field 'mTvLoginProtocol'", TextView.class);
      target.mCheckBox = finder.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
      target.mVideoView = finder.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", FullScreenVideoView.class);
      // One listener serves every click view. ButterKnife's debouncing ignores further clicks
      // until the next main-loop pass, so a double tap calls onClick once.
      DebouncingOnClickListener click = new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      };
      // The order of these ids has no effect, since onClick gets the view itself.
      // tv_login_protocol is both a bound field and a click target.
      int[] clickIds = {R.id.tv_register, R.id.tv_login_phone, R.id.btn_login_qq, R.id.login_wechat, R.id.btn_login_sina, R.id.tv_forget_pwd, R.id.tv_login_protocol};
      clickViews = new View[clickIds.length];
      for (int i = 0; i < clickIds.length; i++) {
        clickViews[i] = finder.findRequiredView(source, clickIds[i], "method 'onClick'");
        clickViews[i].setOnClickListener(click);
      }
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of touching a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The marker is cleared before the fields, so the unbinder counts as used from here on.
      this.target = null;
      target.mEdtPhoneNum = null;
      target.mEdtPrintPwd = null;
      target.mCheckboxPwd = null;
      target.mIvLoginLogger = null;
      target.mIvLastLoginQq = null;
      target.mIvLastLoginWechat = null;
      target.mIvLastLoginSina = null;
      target.mIvLastLoginPhone = null;
      target.mRelayout = null;
      target.mTvLoginProtocol = null;
      target.mCheckBox = null;
      target.mVideoView = null;
      // Detaching the listeners stops the views from calling into the activity after unbind.
      for (View v : clickViews) v.setOnClickListener(null);
      clickViews = null;
    }
  }
}
