/*
 * Binds forty views of a NewMineFragment to its fields: header, counters, balances, banner,
 * recyclers and scroll container. It then attaches two listener sets: a debounced click listener
 * on fifteen views that calls onViewClicked(View), and a plain long-click listener on four views
 * that returns onViewLongClicked(View). Three ids, iv_mine_header, iv_mine_setting and
 * tv_mine_setting, carry both listeners, and tv_mine_name carries only the long-click one.
 * unbind() nulls every field, then removes the click listeners and then the long-click listeners,
 * and throws if called a second time.
 */
package app.base.core.ui.mine.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.mine.fragment.NewMineFragment;
import com.melvovia.douyatang.widget.convenientbanner.ConvenientBanner;
import com.melvovia.douyatang.widget.switchbtn.SwitchButton;

import com.google.android.material.appbar.AppBarLayout;

public class NewMineFragmentBinding<T extends NewMineFragment> implements Unbinder {
  private T target;
  /**
   * Views in clickIds order, kept so unbind() clears exactly these click listeners.
   */
  private View[] clickViews;
  /**
   * Views in longClickIds order, kept apart from clickViews because several views appear in both
   * lists and need both listeners removed.
   */
  private View[] longClickViews;

  public NewMineFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // Every lookup here is required. One missing id, or a view whose class does not match the
    // given type, makes the constructor throw with that field's description, so the layout must
    // hold all forty.
    target.mCoodRootContainer = finder.findRequiredViewAsType(source, R.id.cood_root_container, "field 'mCoodRootContainer'", CoordinatorLayout.class);
    target.mAppbarContainer = finder.findRequiredViewAsType(source, R.id.appbar_container, "field 'mAppbarContainer'", AppBarLayout.class);
    target.mIvHeaderBg = finder.findRequiredViewAsType(source, R.id.iv_header_bg, "field 'mIvHeaderBg'", ImageView.class);
    target.mIvMineHeader = finder.findRequiredViewAsType(source, R.id.iv_mine_header, "field 'mIvMineHeader'", ImageView.class);
    target.mTvMineName = finder.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'mTvMineName'", TextView.class);
    target.mIvSex = finder.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.mTvAge = finder.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mLayoutSex = finder.findRequiredViewAsType(source, R.id.layout_age_sex, "field 'mLayoutSex'", LinearLayout.class);
    target.mTvPlate = finder.findRequiredViewAsType(source, R.id.tv_plate, "field 'mTvPlate'", TextView.class);
    target.mTvMineCustomid = finder.findRequiredViewAsType(source, R.id.tv_mine_customid, "field 'mTvMineCustomid'", TextView.class);
    target.mTvTobeLiaozhu = finder.findRequiredViewAsType(source, R.id.tv_tobe_bozhu, "field 'mTvTobeLiaozhu'", TextView.class);
    target.mTvEdit = finder.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    target.mLayoutHeaderBottom = finder.findRequiredViewAsType(source, R.id.layout_header_bottom, "field 'mLayoutHeaderBottom'", LinearLayout.class);
    target.mTvFollowNewNum = finder.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'mTvFollowNewNum'", TextView.class);
    target.mRlFansContainer = finder.findRequiredViewAsType(source, R.id.rl_fans_container, "field 'mRlFansContainer'", RelativeLayout.class);
    target.mMineFragmentBanner = finder.findRequiredViewAsType(source, R.id.mine_fragment_banner, "field 'mMineFragmentBanner'", ConvenientBanner.class);
    target.mTvPriceShow = finder.findRequiredViewAsType(source, R.id.tv_price_show, "field 'mTvPriceShow'", TextView.class);
    target.mLayoutTitle = finder.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", FrameLayout.class);
    // The field name and id differ here, and rl_video_online is also in clickIds, so this view is
    // found twice and also gets the click listener.
    target.mLayoutCoinSetting = finder.findRequiredViewAsType(source, R.id.rl_video_online, "field 'mLayoutCoinSetting'", RelativeLayout.class);
    target.mTvVideoName = finder.findRequiredViewAsType(source, R.id.tv_video_name, "field 'mTvVideoName'", TextView.class);
    target.mTvRechargeBtn = finder.findRequiredViewAsType(source, R.id.tv_recharge_btn, "field 'mTvRechargeBtn'", TextView.class);
    // Typed as SwitchButton, so a view of another class at sbtn_online fails the type check.
    target.mScMineVideoStatus = finder.findRequiredViewAsType(source, R.id.sbtn_online, "field 'mScMineVideoStatus'", SwitchButton.class);
    target.mTvRechargeBal = finder.findRequiredViewAsType(source, R.id.tv_recharge_bal, "field 'mTvRechargeBal'", TextView.class);
    target.mTvGainBal = finder.findRequiredViewAsType(source, R.id.tv_gain_bal, "field 'mTvGainBal'", TextView.class);
    target.mTvExchargeRmb = finder.findRequiredViewAsType(source, R.id.tv_excharge_rmb, "field 'mTvExchargeRmb'", TextView.class);
    target.mTvBill = finder.findRequiredViewAsType(source, R.id.tv_bill, "field 'mTvBill'", TextView.class);
    target.mRlBillDetail = finder.findRequiredViewAsType(source, R.id.rl_bill_detail, "field 'mRlBillDetail'", RelativeLayout.class);
    target.mRlTitleContainer = finder.findRequiredViewAsType(source, R.id.rl_title_container, "field 'mRlTitleContainer'", RelativeLayout.class);
    target.mTvPaperStatus = finder.findRequiredViewAsType(source, R.id.tv_paper_status, "field 'mTvPaperStatus'", TextView.class);
    target.mTvPaperName = finder.findRequiredViewAsType(source, R.id.tv_paper_name, "field 'mTvPaperName'", TextView.class);
    target.mRecyclerPromotion = finder.findRequiredViewAsType(source, R.id.recycler_promotion, "field 'mRecyclerPromotion'", RecyclerView.class);
    target.mTvFocusCnt = finder.findRequiredViewAsType(source, R.id.tv_focus_cnt, "field 'mTvFocusCnt'", TextView.class);
    target.mTvFansCnt = finder.findRequiredViewAsType(source, R.id.tv_fans_cnt, "field 'mTvFansCnt'", TextView.class);
    target.mTvFootCnt = finder.findRequiredViewAsType(source, R.id.tv_foot_cnt, "field 'mTvFootCnt'", TextView.class);
    target.mRecyclerBox = finder.findRequiredViewAsType(source, R.id.recycler_box, "field 'mRecyclerBox'", RecyclerView.class);
    target.mRecyclerSchool = finder.findRequiredViewAsType(source, R.id.recycler_school, "field 'mRecyclerSchool'", RecyclerView.class);
    target.mTvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    target.mLayoutChannel = finder.findRequiredViewAsType(source, R.id.layout_channel, "field 'mLayoutChannel'", LinearLayout.class);
    // Stored as a TextView; the same id appears again in both listener lists below.
    target.mIvMineSetting = finder.findRequiredViewAsType(source, R.id.iv_mine_setting, "field 'mIvMineSetting'", TextView.class);
    target.mNscContainer = finder.findRequiredViewAsType(source, R.id.nsc_container, "field 'mNscContainer'", NestedScrollView.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // One listener serves all fifteen ids, so the fragment must tell them apart by v's id.
        target.onViewClicked(v);
      }
    };
    // Fifteen ids. tv_mine_setting, tv_copy_num and the paper, follow and foot containers have no
    // field and are found only here.
    int[] clickIds = {R.id.iv_mine_header, R.id.tv_mine_setting, R.id.iv_mine_setting, R.id.tv_edit, R.id.tv_recharge_btn, R.id.tv_excharge_rmb, R.id.rl_fans_container, R.id.rl_bill_detail, R.id.rl_video_online, R.id.tv_tobe_bozhu, R.id.rl_paper_container, R.id.rl_follow_container, R.id.rl_foot_container, R.id.tv_copy_num, R.id.tv_mine_customid};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = finder.findRequiredView(source, clickIds[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(click);
    }
    // Not debounced, unlike the click listener above.
    View.OnLongClickListener longClick = new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The boolean goes back to Android. Returning true consumes the long press, so on
        // iv_mine_header, which also has a click listener, the click is then not delivered on
        // release; returning false lets the click follow.
        return target.onViewLongClicked(v);
      }
    };
    // Four ids. tv_mine_name gets only this listener, so a plain tap on it triggers nothing set up
    // by this binding.
    int[] longClickIds = {R.id.iv_mine_header, R.id.tv_mine_name, R.id.iv_mine_setting, R.id.tv_mine_setting};
    longClickViews = new View[longClickIds.length];
    for (int i = 0; i < longClickIds.length; i++) {
      longClickViews[i] = finder.findRequiredView(source, longClickIds[i], "method 'onViewLongClicked'");
      longClickViews[i].setOnLongClickListener(longClick);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind() fail at the check above rather than repeat
    // the work.
    this.target = null;
    target.mCoodRootContainer = null;
    target.mAppbarContainer = null;
    target.mIvHeaderBg = null;
    target.mIvMineHeader = null;
    target.mTvMineName = null;
    target.mIvSex = null;
    target.mTvAge = null;
    target.mLayoutSex = null;
    target.mTvPlate = null;
    target.mTvMineCustomid = null;
    target.mTvTobeLiaozhu = null;
    target.mTvEdit = null;
    target.mLayoutHeaderBottom = null;
    target.mTvFollowNewNum = null;
    target.mRlFansContainer = null;
    target.mMineFragmentBanner = null;
    target.mTvPriceShow = null;
    target.mLayoutTitle = null;
    target.mLayoutCoinSetting = null;
    target.mTvVideoName = null;
    target.mTvRechargeBtn = null;
    target.mScMineVideoStatus = null;
    target.mTvRechargeBal = null;
    target.mTvGainBal = null;
    target.mTvExchargeRmb = null;
    target.mTvBill = null;
    target.mRlBillDetail = null;
    target.mRlTitleContainer = null;
    target.mTvPaperStatus = null;
    target.mTvPaperName = null;
    target.mRecyclerPromotion = null;
    target.mTvFocusCnt = null;
    target.mTvFansCnt = null;
    target.mTvFootCnt = null;
    target.mRecyclerBox = null;
    target.mRecyclerSchool = null;
    target.mTvTitleName = null;
    target.mLayoutChannel = null;
    target.mIvMineSetting = null;
    target.mNscContainer = null;
    // Both loops are needed because the shared views hold two separate listeners, each capturing
    // the fragment; clearing only one set would leave the fragment reachable from those views.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
    for (View v : longClickViews) v.setOnLongClickListener(null);
    longClickViews = null;
  }
}
