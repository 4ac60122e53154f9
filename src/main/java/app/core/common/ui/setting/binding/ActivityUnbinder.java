/*
 * Binds a SettingActivity's five switch buttons, six clickable rows and its title to fields, and
 * sends taps on 19 views to onViewClicked(View) through one shared debouncing listener. The
 * constructor throws if any required id is missing from the layout, so ids here and in the layout
 * must change together. unbind nulls all twelve fields, detaches the listener from each click view
 * and throws if called a second time.
 */
package app.core.common.ui.setting.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.setting.activity.SettingActivity;
import com.melvovia.douyatang.widget.switchbtn.SwitchButton;

public class ActivityUnbinder<T extends SettingActivity> implements Unbinder {
  private T target;
  /**
   * One entry per id in clickIds, 19 in all, kept only so unbind can remove the listener.
   */
  private View[] clickViews;

  public ActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mSbtnMsgTip = finder.findRequiredViewAsType(source, R.id.sbtn_msg_tip, "field 'mSbtnMsgTip'", SwitchButton.class);
    target.mRlOpenNotify = finder.findRequiredViewAsType(source, R.id.rl_open_notification, "field 'mRlOpenNotify'", RelativeLayout.class);
    target.mRlClearCall = finder.findRequiredViewAsType(source, R.id.rl_clear_call, "field 'mRlClearCall'", RelativeLayout.class);
    target.mSbtnEmojiSearch = finder.findRequiredViewAsType(source, R.id.sbtn_emoji_search, "field 'mSbtnEmojiSearch'", SwitchButton.class);
    target.mRlClearChat = finder.findRequiredViewAsType(source, R.id.rl_clear_chated, "field 'mRlClearChat'", RelativeLayout.class);
    target.mSbtnBillNotice = finder.findRequiredViewAsType(source, R.id.sbtn_bill_notice, "field 'mSbtnBillNotice'", SwitchButton.class);
    target.mSbtnGroupNotice = finder.findRequiredViewAsType(source, R.id.sbtn_group_notice, "field 'mSbtnGroupNotice'", SwitchButton.class);
    target.mRlGroupIm = finder.findRequiredViewAsType(source, R.id.rl_group_im, "field 'mRlGroupIm'", RelativeLayout.class);
    target.mRlPay = finder.findRequiredViewAsType(source, R.id.layout_pay, "field 'mRlPay'", RelativeLayout.class);
    target.mSbtnPayError = finder.findRequiredViewAsType(source, R.id.sbtn_pay_error, "field 'mSbtnPayError'", SwitchButton.class);
    target.mRlOrder = finder.findRequiredViewAsType(source, R.id.rl_order, "field 'mRlOrder'", RelativeLayout.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed on, so the activity has to tell the 19 views apart by the view
        // it receives, for example by its id.
        target.onViewClicked(v);
      }
    };
    // Six of these ids, rl_open_notification, rl_clear_chated, rl_clear_call, rl_group_im,
    // rl_order and layout_pay, are also bound as fields above, so those views are looked up twice;
    // the five switch buttons get no listener from this binder.
    int[] clickIds = {R.id.iv_return, R.id.rl_accept_notify, R.id.rl_black_list, R.id.rl_open_notification, R.id.rl_open_permission, R.id.rl_clear_cache, R.id.rl_clear_chated, R.id.rl_clear_call, R.id.rl_one_step_gone, R.id.rl_about_hk, R.id.rl_group_im, R.id.rl_switch_emoji, R.id.rl_order, R.id.tv_logout, R.id.rl_secrecy_setting, R.id.layout_pay, R.id.rl_reset_app, R.id.rl_mark_list, R.id.rl_location};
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
    target.mSbtnMsgTip = null;
    target.mRlOpenNotify = null;
    target.mRlClearCall = null;
    target.mSbtnEmojiSearch = null;
    target.mRlClearChat = null;
    target.mSbtnBillNotice = null;
    target.mSbtnGroupNotice = null;
    target.mRlGroupIm = null;
    target.mRlPay = null;
    target.mSbtnPayError = null;
    target.mRlOrder = null;
    target.mTvTitle = null;
    // The listener holds the activity through the captured final target, so it is detached from
    // each view to drop that reference.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
