/*
 * Binds TrendDetailActivity's views and its click handling through the ViewBinder interface. bind
 * creates an InnerUnbinder. Its constructor looks up each required view in source and stores it in
 * the matching target field, then routes fourteen ids to target.onViewClicked through one shared
 * debouncing listener. unbind undoes this: it nulls every field it set, detaches the click
 * listeners and drops the target. Each unbinder can be used once, and a second unbind throws.
 */
package com.melvovia.douyatang.ui.trend.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.trend.widget.DynamicPhotosView;
import com.melvovia.douyatang.ui.trend.widget.audio_play_view.AudioPlayerView;
import com.melvovia.douyatang.ui.trend.widget.float_view.view.AudioTopView;

import com.gongwen.marqueen.SimpleMarqueeView;

/**
 * Keeps no state of its own; each call to bind returns a fresh unbinder that holds its own target
 * and click views.
 */
public final class TrendDetailActivity_ViewBinder implements ViewBinder<TrendDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, TrendDetailActivity target, Object source) {
    // The Finder hides how ids are looked up, so the same code works whether source is an
    // Activity, a View or a Dialog.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * The type parameter lets the same bindings serve any subclass of TrendDetailActivity.
   */
  static final class InnerUnbinder<T extends TrendDetailActivity> implements Unbinder {
    /**
     * Becomes null after unbind, and that null is how a repeated unbind is detected.
     */
    private T target;
    /**
     * Holds the fourteen clickable views, in clickIds order, so that unbind can detach their
     * listeners.
     */
    private View[] clickViews;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
      // findRequiredViewAsType throws IllegalStateException, naming the field, when an id is
      // missing or its view has another type. A layout change that drops or retypes any of these
      // ids therefore fails at bind instead of later.
      target.mIvReturn = finder.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      target.mIvShenhe = finder.findRequiredViewAsType(source, R.id.iv_shenhe, "field 'mIvShenhe'", ImageView.class);
      target.mIvDoMore = finder.findRequiredViewAsType(source, R.id.iv_do_more, "field 'mIvDoMore'", ImageView.class);
      target.mTrendDetailRecycler = finder.findRequiredViewAsType(source, R.id.trend_detail_recycler, "field 'mTrendDetailRecycler'", RecyclerView.class);
      target.mTrendDetailIvPhoto = finder.findRequiredViewAsType(source, R.id.trend_detail_iv_photo, "field 'mTrendDetailIvPhoto'", ImageView.class);
      target.mTrendDetailTvNickname = finder.findRequiredViewAsType(source, R.id.trend_detail_tv_nickname, "field 'mTrendDetailTvNickname'", TextView.class);
      target.mLayoutAge = finder.findRequiredViewAsType(source, R.id.layout_age_and_male, "field 'mLayoutAge'", LinearLayout.class);
      target.mTrendDetailTvAge = finder.findRequiredViewAsType(source, R.id.trend_detail_tv_age, "field 'mTrendDetailTvAge'", TextView.class);
      target.mTrendDetailTvTime = finder.findRequiredViewAsType(source, R.id.trend_detail_tv_time, "field 'mTrendDetailTvTime'", TextView.class);
      target.mTrendDetailTvCity = finder.findRequiredViewAsType(source, R.id.trend_detail_tv_city, "field 'mTrendDetailTvCity'", TextView.class);
      target.mTrendDetailTvFollow = finder.findRequiredViewAsType(source, R.id.trend_detail_tv_follow, "field 'mTrendDetailTvFollow'", TextView.class);
      target.mItemTrendDiscussNum = finder.findRequiredViewAsType(source, R.id.item_trend_discuss_num, "field 'mItemTrendDiscussNum'", TextView.class);
      target.mItemTrendLikeNum = finder.findRequiredViewAsType(source, R.id.item_trend_like_num, "field 'mItemTrendLikeNum'", TextView.class);
      target.mItemTrendGiftNum = finder.findRequiredViewAsType(source, R.id.item_trend_gift_num, "field 'mItemTrendGiftNum'", TextView.class);
      target.mItemTrendWatchNum = finder.findRequiredViewAsType(source, R.id.item_trend_watch_num, "field 'mItemTrendWatchNum'", TextView.class);
      target.mItemTrendShareNum = finder.findRequiredViewAsType(source, R.id.item_trend_share_num, "field 'mItemTrendShareNum'", TextView.class);
      target.mItemTrendListenNum = finder.findRequiredViewAsType(source, R.id.item_trend_listen_num, "field 'mItemTrendListenNum'", TextView.class);
      target.mIvLike = finder.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", ImageView.class);
      target.mTrendDetailTvContent = finder.findRequiredViewAsType(source, R.id.trend_detail_tv_content, "field 'mTrendDetailTvContent'", TextView.class);
      // DynamicPhotosView, AudioPlayerView and AudioTopView are the app's own widgets, and the
      // casts here must match the classes used in the layout.
      target.mTrendDetailRecyclerPic = finder.findRequiredViewAsType(source, R.id.trend_detail_recycler_pic, "field 'mTrendDetailRecyclerPic'", DynamicPhotosView.class);
      target.mAudioPlayerView = finder.findRequiredViewAsType(source, R.id.audio_view, "field 'mAudioPlayerView'", AudioPlayerView.class);
      target.mIvLikeArrow = finder.findRequiredViewAsType(source, R.id.iv_like_arrow, "field 'mIvLikeArrow'", ImageView.class);
      target.mLayoutLike = finder.findRequiredViewAsType(source, R.id.layout_like, "field 'mLayoutLike'", FrameLayout.class);
      target.mIvDiscuss = finder.findRequiredViewAsType(source, R.id.iv_discuss, "field 'mIvDiscuss'", ImageView.class);
      target.mIvDiscussArrow = finder.findRequiredViewAsType(source, R.id.iv_discuss_arrow, "field 'mIvDiscussArrow'", ImageView.class);
      target.mLayoutDiscuss = finder.findRequiredViewAsType(source, R.id.layout_discuss, "field 'mLayoutDiscuss'", FrameLayout.class);
      target.mTvDiscuss = finder.findRequiredViewAsType(source, R.id.tv_discuss, "field 'mTvDiscuss'", TextView.class);
      target.mLayoutEdit = finder.findRequiredViewAsType(source, R.id.layout_edit, "field 'mLayoutEdit'", LinearLayout.class);
      target.mIvGift = finder.findRequiredViewAsType(source, R.id.iv_gift, "field 'mIvGift'", ImageView.class);
      target.mIvGiftArrow = finder.findRequiredViewAsType(source, R.id.iv_gift_arrow, "field 'mIvGiftArrow'", ImageView.class);
      target.mLayoutGift = finder.findRequiredViewAsType(source, R.id.layout_gift, "field 'mLayoutGift'", FrameLayout.class);
      target.mIvWatch = finder.findRequiredViewAsType(source, R.id.iv_watch, "field 'mIvWatch'", ImageView.class);
      target.mLayoutShare = finder.findRequiredViewAsType(source, R.id.layout_share, "field 'mLayoutShare'", FrameLayout.class);
      target.mIvShare = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
      target.mIvListen = finder.findRequiredViewAsType(source, R.id.iv_listen, "field 'mIvListen'", ImageView.class);
      target.mIvListenArrow = finder.findRequiredViewAsType(source, R.id.iv_listen_arrow, "field 'mIvListenArrow'", ImageView.class);
      target.mLayoutListen = finder.findRequiredViewAsType(source, R.id.layout_listen, "field 'mLayoutListen'", FrameLayout.class);
      target.mRlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'mRlLayout'", RelativeLayout.class);
      target.mLayoutContainer = finder.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
      target.mLayoutContent = finder.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", FrameLayout.class);
      // SimpleMarqueeView comes from the marquee library; the view in the layout must be of that
      // class for the cast to pass.
      target.mSimpleMarqueeView = finder.findRequiredViewAsType(source, R.id.trend_simpleMarqueeView, "field 'mSimpleMarqueeView'", SimpleMarqueeView.class);
      target.mLayoutRocket = finder.findRequiredViewAsType(source, R.id.layout_rocket, "field 'mLayoutRocket'", RelativeLayout.class);
      target.mIvRocket = finder.findRequiredViewAsType(source, R.id.iv_rocket, "field 'mIvRocket'", ImageView.class);
      target.mLayoutNicknameAndAge = finder.findRequiredViewAsType(source, R.id.layout_nickname_and_age, "field 'mLayoutNicknameAndAge'", LinearLayout.class);
      target.mIvRound1 = finder.findRequiredViewAsType(source, R.id.iv_round1, "field 'mIvRound1'", ImageView.class);
      target.mIvRound2 = finder.findRequiredViewAsType(source, R.id.iv_round2, "field 'mIvRound2'", ImageView.class);
      target.mIvRound3 = finder.findRequiredViewAsType(source, R.id.iv_round3, "field 'mIvRound3'", ImageView.class);
      target.mIvRound4 = finder.findRequiredViewAsType(source, R.id.iv_round4, "field 'mIvRound4'", ImageView.class);
      target.mIvGiftAnim = finder.findRequiredViewAsType(source, R.id.iv_gift_anim, "field 'mIvGiftAnim'", ImageView.class);
      target.mTvGiftContent = finder.findRequiredViewAsType(source, R.id.tv_gift_content, "field 'mTvGiftContent'", TextView.class);
      // The ids iv_round4_on_racket and iv_gift_anim_on_racket feed the ...OnRocket fields;
      // renaming either the id or the field means editing this line.
      target.mIvRound4OnRocket = finder.findRequiredViewAsType(source, R.id.iv_round4_on_racket, "field 'mIvRound4OnRocket'", ImageView.class);
      target.mIvGiftAnimOnRocket = finder.findRequiredViewAsType(source, R.id.iv_gift_anim_on_racket, "field 'mIvGiftAnimOnRocket'", ImageView.class);
      target.mFlGift = finder.findRequiredViewAsType(source, R.id.fl_gift, "field 'mFlGift'", FrameLayout.class);
      target.mBtnVoiceInput = finder.findRequiredViewAsType(source, R.id.btn_audio_input_toggle, "field 'mBtnVoiceInput'", Button.class);
      target.mIvVoiceText = finder.findRequiredViewAsType(source, R.id.iv_trend_voice_text, "field 'mIvVoiceText'", ImageView.class);
      // mTrendLine is bound with findRequiredView as a plain View, so only the id's presence is
      // checked, not the view's type.
      target.mTrendLine = finder.findRequiredView(source, R.id.trend_line, "field 'mTrendLine'");
      target.mTrendTvSend = finder.findRequiredViewAsType(source, R.id.trend_tv_send, "field 'mTrendTvSend'", TextView.class);
      target.mTrendEdit = finder.findRequiredViewAsType(source, R.id.trend_edit, "field 'mTrendEdit'", EditText.class);
      target.mTopAudioView = finder.findRequiredViewAsType(source, R.id.top_audio_view, "field 'mTopAudioView'", AudioTopView.class);
      // A single listener serves all fourteen views. DebouncingOnClickListener drops a click that
      // arrives before the previous one has been handled, so a fast double tap calls onViewClicked
      // once.
      DebouncingOnClickListener click = new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // The clicked view is passed on, so onViewClicked can tell the sources apart by its id.
          target.onViewClicked(v);
        }
      };
      // Each of these ids is also bound to a field above, and the lookup is repeated so that
      // clickViews holds its own references for unbind. A new clickable view needs its id added
      // here and handling in onViewClicked.
      int[] clickIds = {R.id.iv_return, R.id.iv_do_more, R.id.iv_trend_voice_text, R.id.layout_discuss, R.id.layout_gift, R.id.layout_like, R.id.layout_listen, R.id.layout_share, R.id.trend_detail_iv_photo, R.id.trend_detail_tv_nickname, R.id.trend_detail_tv_follow, R.id.trend_detail_tv_content, R.id.trend_tv_send, R.id.tv_discuss};
      // Sizing the array from clickIds keeps the two arrays in step.
      clickViews = new View[clickIds.length];
      for (int i = 0; i < clickIds.length; i++) {
        // The description names the method, so a missing id reports that onViewClicked could not
        // be bound.
        clickViews[i] = finder.findRequiredView(source, clickIds[i], "method 'onViewClicked'");
        clickViews[i].setOnClickListener(click);
      }
    }

    @Override
    public void unbind() {
      // The target is copied to a local before the field is cleared, so the nulling below still
      // reaches the activity.
      T target = this.target;
      // A second call fails here, so each unbinder must be unbound exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Dropping the reference first means this unbinder no longer keeps the activity reachable.
      this.target = null;
      // Every field the constructor assigned is reset here in the same order; a new binding needs
      // a matching line in both places.
      target.mIvReturn = null;
      target.mTvTitle = null;
      target.mIvShenhe = null;
      target.mIvDoMore = null;
      target.mTrendDetailRecycler = null;
      target.mTrendDetailIvPhoto = null;
      target.mTrendDetailTvNickname = null;
      target.mLayoutAge = null;
      target.mTrendDetailTvAge = null;
      target.mTrendDetailTvTime = null;
      target.mTrendDetailTvCity = null;
      target.mTrendDetailTvFollow = null;
      target.mItemTrendDiscussNum = null;
      target.mItemTrendLikeNum = null;
      target.mItemTrendGiftNum = null;
      target.mItemTrendWatchNum = null;
      target.mItemTrendShareNum = null;
      target.mItemTrendListenNum = null;
      target.mIvLike = null;
      target.mTrendDetailTvContent = null;
      target.mTrendDetailRecyclerPic = null;
      target.mAudioPlayerView = null;
      target.mIvLikeArrow = null;
      target.mLayoutLike = null;
      target.mIvDiscuss = null;
      target.mIvDiscussArrow = null;
      target.mLayoutDiscuss = null;
      target.mTvDiscuss = null;
      target.mLayoutEdit = null;
      target.mIvGift = null;
      target.mIvGiftArrow = null;
      target.mLayoutGift = null;
      target.mIvWatch = null;
      target.mLayoutShare = null;
      target.mIvShare = null;
      target.mIvListen = null;
      target.mIvListenArrow = null;
      target.mLayoutListen = null;
      target.mRlLayout = null;
      target.mLayoutContainer = null;
      target.mLayoutContent = null;
      target.mSimpleMarqueeView = null;
      target.mLayoutRocket = null;
      target.mIvRocket = null;
      target.mLayoutNicknameAndAge = null;
      target.mIvRound1 = null;
      target.mIvRound2 = null;
      target.mIvRound3 = null;
      target.mIvRound4 = null;
      target.mIvGiftAnim = null;
      target.mTvGiftContent = null;
      target.mIvRound4OnRocket = null;
      target.mIvGiftAnimOnRocket = null;
      target.mFlGift = null;
      target.mBtnVoiceInput = null;
      target.mIvVoiceText = null;
      target.mTrendLine = null;
      target.mTrendTvSend = null;
      target.mTrendEdit = null;
      target.mTopAudioView = null;
      // The click lambda refers to the activity, so removing it from each view breaks that link
      // from the views back to the activity.
      for (View v : clickViews) v.setOnClickListener(null);
      // This runs only after the target check has passed, so the loop above runs at most once per
      // unbinder.
      clickViews = null;
    }
  }
}
