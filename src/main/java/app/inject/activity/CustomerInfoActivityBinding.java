/*
 * Binds the customer profile screen. The constructor looks up about thirty views by resource id
 * through the Finder and stores them in the target activity's fields. It also attaches debounced
 * click listeners to eight views, and all eight call the same onViewClicked(View), so the activity
 * has to tell them apart by the clicked view's id. Each clickable view is kept in a private field
 * so that unbind can remove its listener. unbind nulls every field it set, detaches the listeners
 * and clears target, so it can run only once.
 */
package app.inject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;
import com.melvovia.douyatang.widget.ConfessionView;
import com.melvovia.douyatang.widget.GuardianView;
import com.melvovia.douyatang.widget.convenientbanner.ConvenientBanner;
import com.melvovia.douyatang.widget.magicindicator.MagicIndicator;
import com.google.android.material.appbar.AppBarLayout;

import pl.droidsonroids.gif.GifImageView;

public class CustomerInfoActivityBinding<T extends CustomerInfoActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  public T target;

  /**
   * The eight private View fields exist only to detach listeners in unbind; two of them, for the
   * back and more icons, have no matching field on the activity.
   */
  private View chatImView;

  private View relationContainerView;

  private View sendGiftView;

  private View confessionView;

  private View chatVideoView;

  private View editView;

  private View leftBackView;

  private View rightMoreView;

  /**
   * Any missing id or wrong view class makes the Finder throw, naming the field in the quoted
   * description, so the layout must contain every id used here.
   */
  public CustomerInfoActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Looked up without a type, so the activity field holds a plain View.
    target.mLineView = finder.findRequiredView(source, R.id.view_line, "field 'mLineView'");
    target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.appbar_container, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTvFansCnt = finder.findRequiredViewAsType(source, R.id.tv_fans_cnt, "field 'mTvFansCnt'", TextView.class);
    target.mTvFollowCnt = finder.findRequiredViewAsType(source, R.id.tv_follow_cnt, "field 'mTvFollowCnt'", TextView.class);
    target.mTvFllow = finder.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvFllow'", TextView.class);
    // Fetched untyped first because the same view receives both a cast field and a listener.
    view = finder.findRequiredView(source, R.id.ll_relation_container, "field 'mLlRelationContainer' and method 'onViewClicked'");
    target.mLlRelationContainer = finder.castView(view, R.id.ll_relation_container, "field 'mLlRelationContainer'", LinearLayout.class);
    relationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast checks against the custom ConfessionView class, so the layout element with this id
    // must be that class or a subclass.
    view = finder.findRequiredView(source, R.id.iv_confession, "field 'mIvConfession' and method 'onViewClicked'");
    target.mIvConfession = finder.castView(view, R.id.iv_confession, "field 'mIvConfession'", ConfessionView.class);
    confessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Although the field name says relative layout, the value is cast to LinearLayout, so the
    // layout must supply a LinearLayout here.
    target.mRlBottomContainer = finder.findRequiredViewAsType(source, R.id.rl_bottom_container, "field 'mRlBottomContainer'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.ll_chat_video, "field 'mLlChatVideo' and method 'onViewClicked'");
    target.mLlChatVideo = finder.castView(view, R.id.ll_chat_video, "field 'mLlChatVideo'", LinearLayout.class);
    chatVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_send_gift, "field 'mLlSendGift' and method 'onViewClicked'");
    target.mLlSendGift = finder.castView(view, R.id.ll_send_gift, "field 'mLlSendGift'", LinearLayout.class);
    sendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    // The chat icon is bound only as a field; clicks are handled by its container, bound next.
    target.mIvChatIm = finder.findRequiredViewAsType(source, R.id.iv_chat_im, "field 'mIvChatIm'", ImageView.class);
    view = finder.findRequiredView(source, R.id.ll_chat_im, "field 'mLlChatIm' and method 'onViewClicked'");
    target.mLlChatIm = finder.castView(view, R.id.ll_chat_im, "field 'mLlChatIm'", LinearLayout.class);
    chatImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvChatVideo = finder.findRequiredViewAsType(source, R.id.iv_chat_video, "field 'mIvChatVideo'", ImageView.class);
    // The gift icon is cast to GifImageView, so the layout must use that animated image class for
    // this id.
    target.mIvSendGift = finder.findRequiredViewAsType(source, R.id.iv_send_gift, "field 'mIvSendGift'", GifImageView.class);
    target.mBanner = finder.findRequiredViewAsType(source, R.id.customer_banner, "field 'mBanner'", ConvenientBanner.class);
    target.mIvGender = finder.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvGender'", ImageView.class);
    target.mLayoutSex = finder.findRequiredViewAsType(source, R.id.layout_age_sex, "field 'mLayoutSex'", LinearLayout.class);
    target.mTvNickName = finder.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mIvPlate = finder.findRequiredViewAsType(source, R.id.iv_plate, "field 'mIvPlate'", ImageView.class);
    target.mCoordinatorLayout = finder.findRequiredViewAsType(source, R.id.cood_root_container, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    // Like the line view, the divider is stored untyped.
    target.mViewDivider = finder.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    target.mIvGuardian = finder.findRequiredViewAsType(source, R.id.iv_guardian, "field 'mIvGuardian'", GuardianView.class);
    target.mTvAge = finder.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mTvCustomId = finder.findRequiredViewAsType(source, R.id.tv_custom_id, "field 'mTvCustomId'", TextView.class);
    target.mTvCustomLocation = finder.findRequiredViewAsType(source, R.id.tv_custom_location, "field 'mTvCustomLocation'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onViewClicked'");
    target.mTvEdit = finder.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMagicIndicator = finder.findRequiredViewAsType(source, R.id.mg_customer_info, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mMessageViewpager = finder.findRequiredViewAsType(source, R.id.info_viewpager, "field 'mMessageViewpager'", ViewPager.class);
    // The back icon is bound only for its click; nothing on the activity refers to it.
    view = finder.findRequiredView(source, R.id.iv_left_back, "method 'onViewClicked'");
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The more icon also exists here only for its listener, kept in rightMoreView.
    view = finder.findRequiredView(source, R.id.iv_right_more, "method 'onViewClicked'");
    rightMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor assigned is nulled, in the same order, so the activity keeps no
    // views from the layout.
    target.mLineView = null;
    target.mAppBarLayout = null;
    target.mTvFansCnt = null;
    target.mTvFollowCnt = null;
    target.mTvFllow = null;
    target.mLlRelationContainer = null;
    target.mIvConfession = null;
    target.mRlBottomContainer = null;
    target.mLlChatVideo = null;
    target.mLlSendGift = null;
    target.mTvPrice = null;
    target.mIvChatIm = null;
    target.mLlChatIm = null;
    target.mIvChatVideo = null;
    target.mIvSendGift = null;
    target.mBanner = null;
    target.mIvGender = null;
    target.mLayoutSex = null;
    target.mTvNickName = null;
    target.mIvPlate = null;
    target.mCoordinatorLayout = null;
    target.mViewDivider = null;
    target.mIvGuardian = null;
    target.mTvAge = null;
    target.mTvCustomId = null;
    target.mTvCustomLocation = null;
    target.mTvEdit = null;
    target.mMagicIndicator = null;
    target.mMessageViewpager = null;

    // Each stored clickable view gets its listener removed before its reference is dropped; this
    // covers all eight views given listeners.
    relationContainerView.setOnClickListener(null);
    relationContainerView = null;
    confessionView.setOnClickListener(null);
    confessionView = null;
    chatVideoView.setOnClickListener(null);
    chatVideoView = null;
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;
    chatImView.setOnClickListener(null);
    chatImView = null;
    editView.setOnClickListener(null);
    editView = null;
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    rightMoreView.setOnClickListener(null);
    rightMoreView = null;

    // Cleared last so that the guard above rejects any later unbind.
    this.target = null;
  }
}
