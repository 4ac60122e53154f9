/*
 * Binds thirty-four views of CallLiveActivity's layout into its fields by id and routes clicks on
 * fourteen of them to its onViewClicked method. The constructor binds every field before it
 * attaches any listener, and keeps the clicked views in clickViews so unbind can detach them
 * later. unbind clears target first, then each field, then each listener, and throws if it runs
 * again. Every click id is also one of the bound fields, so those views are looked up twice, once
 * as a typed field and once for the listener.
 */
package app.core.ui.video.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.video.activity.CallLiveActivity;
import com.melvovia.douyatang.widget.giftanimation.GiftView;

import com.faceunity.nama.ui.FaceUnityView;
import yellow5a5.clearscreenhelper.View.FrameRootView;

public class CallLiveUnbinder<T extends CallLiveActivity> implements Unbinder {
  private T target;
  private View[] clickViews;

  /**
   * The parameter is final so the anonymous click listener below can call it; the field of the
   * same name is what unbind clears.
   */
  public CallLiveUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // Required lookups: an id missing from the layout, or a view not of the given class, fails
    // binding with the quoted field name in its message, before any click listener is set.
    target.mGiftView = finder.findRequiredViewAsType(source, R.id.gift_view, "field 'mGiftView'", GiftView.class);
    target.mRlInfoRoot = finder.findRequiredViewAsType(source, R.id.rl_info_root, "field 'mRlInfoRoot'", RelativeLayout.class);
    target.mFlLagerContainer = finder.findRequiredViewAsType(source, R.id.fl_lager_container, "field 'mFlLagerContainer'", FrameLayout.class);
    target.mIvBg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mLlRootSwipeContainer = finder.findRequiredViewAsType(source, R.id.ll_root_swipe_container, "field 'mLlRootSwipeContainer'", FrameRootView.class);
    target.mIvVideoReport = finder.findRequiredViewAsType(source, R.id.iv_video_report, "field 'mIvVideoReport'", ImageView.class);
    target.mIvVideoClose = finder.findRequiredViewAsType(source, R.id.iv_video_close, "field 'mIvVideoClose'", ImageView.class);
    target.mRlHeadContainer = finder.findRequiredViewAsType(source, R.id.rl_head_container, "field 'mRlHeadContainer'", RelativeLayout.class);
    target.mRcvIm = finder.findRequiredViewAsType(source, R.id.rcv_im, "field 'mRcvIm'", RecyclerView.class);
    target.mRlCallInfo = finder.findRequiredViewAsType(source, R.id.rl_call_info, "field 'mRlCallInfo'", RelativeLayout.class);
    target.mTvCallFee = finder.findRequiredViewAsType(source, R.id.tv_call_fee, "field 'mTvCallFee'", TextView.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvNickName = finder.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mIvCallRefuse = finder.findRequiredViewAsType(source, R.id.iv_call_refuse, "field 'mIvCallRefuse'", ImageView.class);
    target.mIvCallAccept = finder.findRequiredViewAsType(source, R.id.iv_call_accept, "field 'mIvCallAccept'", ImageView.class);
    target.mIvCallHandUp = finder.findRequiredViewAsType(source, R.id.iv_call_hand_up, "field 'mIvCallHandUp'", ImageView.class);
    target.mFlSmallContainer = finder.findRequiredViewAsType(source, R.id.fl_small_container, "field 'mFlSmallContainer'", FrameLayout.class);
    target.mIvHead = finder.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    // A TextureView is required here; any other view class under this id fails the cast.
    target.mLocalVideoView = finder.findRequiredViewAsType(source, R.id.local_video_view, "field 'mLocalVideoView'", TextureView.class);
    target.mIvBtVideo = finder.findRequiredViewAsType(source, R.id.iv_bt_video, "field 'mIvBtVideo'", ImageView.class);
    target.mIvBtAudio = finder.findRequiredViewAsType(source, R.id.iv_bt_audio, "field 'mIvBtAudio'", ImageView.class);
    target.mIvBtEffects = finder.findRequiredViewAsType(source, R.id.iv_bt_effects, "field 'mIvBtEffects'", ImageView.class);
    target.mIvBtSwitchCam = finder.findRequiredViewAsType(source, R.id.iv_bt_switch_cam, "field 'mIvBtSwitchCam'", ImageView.class);
    target.mTvShowInfo = finder.findRequiredViewAsType(source, R.id.tv_show_info, "field 'mTvShowInfo'", TextView.class);
    target.mIvUserHeader = finder.findRequiredViewAsType(source, R.id.iv_user_header, "field 'mIvUserHeader'", ImageView.class);
    target.mTvCallTime = finder.findRequiredViewAsType(source, R.id.tv_call_time, "field 'mTvCallTime'", TextView.class);
    target.mTvFocusSuccess = finder.findRequiredViewAsType(source, R.id.tv_focus_success, "field 'mTvFocusSuccess'", TextView.class);
    target.mTvFocus = finder.findRequiredViewAsType(source, R.id.tv_focus, "field 'mTvFocus'", TextView.class);
    target.mRlBtContainer = finder.findRequiredViewAsType(source, R.id.rl_bt_container, "field 'mRlBtContainer'", RelativeLayout.class);
    target.mFlRcvContainer = finder.findRequiredViewAsType(source, R.id.fl_rcv_container, "field 'mFlRcvContainer'", FrameLayout.class);
    target.mFaceunityControl = finder.findRequiredViewAsType(source, R.id.faceunity_control, "field 'mFaceunityControl'", FaceUnityView.class);
    target.mFlBtyOut = finder.findRequiredViewAsType(source, R.id.fl_bty_out, "field 'mFlBtyOut'", FrameLayout.class);
    target.mIvBtGift = finder.findRequiredViewAsType(source, R.id.iv_bt_gift, "field 'mIvBtGift'", ImageView.class);
    target.mIvBtIm = finder.findRequiredViewAsType(source, R.id.iv_bt_im, "field 'mIvBtIm'", ImageView.class);
    // One debouncing listener serves all fourteen views, so they are debounced together rather
    // than each on its own.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // The order here only sets the order of clickViews; onViewClicked receives the tapped view
    // itself.
    int[] clickIds = {R.id.iv_bt_video, R.id.tv_focus, R.id.iv_call_refuse, R.id.iv_call_hand_up, R.id.iv_call_accept, R.id.fl_small_container, R.id.iv_bt_audio, R.id.iv_bt_effects, R.id.iv_bt_switch_cam, R.id.iv_video_close, R.id.iv_video_report, R.id.fl_bty_out, R.id.iv_bt_gift, R.id.iv_bt_im};
    clickViews = new View[clickIds.length];
    // Looked up untyped, since only a View is needed to attach the listener.
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = finder.findRequiredView(source, clickIds[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any further unbind call hits the check above.
    this.target = null;
    // Nulling each field lets the activity drop its view references; it must not use these fields
    // after unbind.
    target.mGiftView = null;
    target.mRlInfoRoot = null;
    target.mFlLagerContainer = null;
    target.mIvBg = null;
    target.mLlRootSwipeContainer = null;
    target.mIvVideoReport = null;
    target.mIvVideoClose = null;
    target.mRlHeadContainer = null;
    target.mRcvIm = null;
    target.mRlCallInfo = null;
    target.mTvCallFee = null;
    target.mTvName = null;
    target.mTvNickName = null;
    target.mIvCallRefuse = null;
    target.mIvCallAccept = null;
    target.mIvCallHandUp = null;
    target.mFlSmallContainer = null;
    target.mIvHead = null;
    target.mLocalVideoView = null;
    target.mIvBtVideo = null;
    target.mIvBtAudio = null;
    target.mIvBtEffects = null;
    target.mIvBtSwitchCam = null;
    target.mTvShowInfo = null;
    target.mIvUserHeader = null;
    target.mTvCallTime = null;
    target.mTvFocusSuccess = null;
    target.mTvFocus = null;
    target.mRlBtContainer = null;
    target.mFlRcvContainer = null;
    target.mFaceunityControl = null;
    target.mFlBtyOut = null;
    target.mIvBtGift = null;
    target.mIvBtIm = null;
    // Without this, the fourteen views would still call onViewClicked on the activity through the
    // captured target.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
