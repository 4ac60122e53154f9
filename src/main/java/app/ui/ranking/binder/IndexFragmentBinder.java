/*
 * Binds twenty-one views of the ranking index screen into RankIndexFragment. They include the app
 * bar and swipe layout, the my-rank, coin, type and overload texts, the day, week and month radio
 * buttons with their group, the list, and the top-three images, names and numbers. Only the three
 * radio buttons get a click listener, and all three call onViewClicked(View). unbind nulls every
 * field and detaches those listeners; a second call throws.
 */
package app.ui.ranking.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.ranking.fragment.RankIndexFragment;

import com.google.android.material.appbar.AppBarLayout;

public class IndexFragmentBinder<T extends RankIndexFragment> implements Unbinder {
  private T target;
  private View[] clickViews;

  public IndexFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mAppbar = finder.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mSwView = finder.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwView'", SwipeRefreshLayout.class);
    target.mRankTopBg = finder.findRequiredViewAsType(source, R.id.iv_rank_top_bg, "field 'mRankTopBg'", ImageView.class);
    target.mRankMyRank = finder.findRequiredViewAsType(source, R.id.rank_my_rank, "field 'mRankMyRank'", TextView.class);
    target.mRankMyCoin = finder.findRequiredViewAsType(source, R.id.tv_my_coin, "field 'mRankMyCoin'", TextView.class);
    target.mRankMyType = finder.findRequiredViewAsType(source, R.id.tv_rank_type, "field 'mRankMyType'", TextView.class);
    target.mRankOverload = finder.findRequiredViewAsType(source, R.id.tv_overload, "field 'mRankOverload'", TextView.class);
    // The group is bound as a field only; no check-change listener is set here, because the
    // buttons carry click listeners instead.
    target.mRankRg = finder.findRequiredViewAsType(source, R.id.rank_rg, "field 'mRankRg'", RadioGroup.class);
    target.mRecyclerRank = finder.findRequiredViewAsType(source, R.id.rcv_list, "field 'mRecyclerRank'", RecyclerView.class);
    // Each radio button is held both in a field and in clickViews, and both refer to the same view
    // found by id.
    target.mRankRbDay = finder.findRequiredViewAsType(source, R.id.rank_rb_day, "field 'mRankRbDay'", RadioButton.class);
    target.mRankRbWeek = finder.findRequiredViewAsType(source, R.id.rank_rb_week, "field 'mRankRbWeek'", RadioButton.class);
    target.mRankRbMonth = finder.findRequiredViewAsType(source, R.id.rank_rb_month, "field 'mRankRbMonth'", RadioButton.class);
    target.mIvTop1 = finder.findRequiredViewAsType(source, R.id.iv_top1, "field 'mIvTop1'", ImageView.class);
    target.mIvTop2 = finder.findRequiredViewAsType(source, R.id.iv_top2, "field 'mIvTop2'", ImageView.class);
    target.mIvTop3 = finder.findRequiredViewAsType(source, R.id.iv_top3, "field 'mIvTop3'", ImageView.class);
    target.mTvTop2Name = finder.findRequiredViewAsType(source, R.id.tv_top2_name, "field 'mTvTop2Name'", TextView.class);
    target.mTvTop1Name = finder.findRequiredViewAsType(source, R.id.tv_top1_name, "field 'mTvTop1Name'", TextView.class);
    target.mTvTop3Name = finder.findRequiredViewAsType(source, R.id.tv_top3_name, "field 'mTvTop3Name'", TextView.class);
    target.mTvTop2Num = finder.findRequiredViewAsType(source, R.id.tv_top2_num, "field 'mTvTop2Num'", TextView.class);
    target.mTvTop1Num = finder.findRequiredViewAsType(source, R.id.tv_top1_num, "field 'mTvTop1Num'", TextView.class);
    target.mTvTop3Num = finder.findRequiredViewAsType(source, R.id.tv_top3_num, "field 'mTvTop3Num'", TextView.class);
    // A click listener rather than a check-change listener: a tap on the already checked button
    // still calls onViewClicked, while checking a button from code calls nothing.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // The ids are listed day, month, week; this order only sets positions in clickViews.
    int[] clickIds = {R.id.rank_rb_day, R.id.rank_rb_month, R.id.rank_rb_week};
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
    target.mAppbar = null;
    target.mSwView = null;
    target.mRankTopBg = null;
    target.mRankMyRank = null;
    target.mRankMyCoin = null;
    target.mRankMyType = null;
    target.mRankOverload = null;
    target.mRankRg = null;
    target.mRecyclerRank = null;
    target.mRankRbDay = null;
    target.mRankRbWeek = null;
    target.mRankRbMonth = null;
    target.mIvTop1 = null;
    target.mIvTop2 = null;
    target.mIvTop3 = null;
    target.mTvTop2Name = null;
    target.mTvTop1Name = null;
    target.mTvTop3Name = null;
    target.mTvTop2Num = null;
    target.mTvTop1Num = null;
    target.mTvTop3Num = null;
    // The listeners come off after the fields are nulled. Dropping clickViews then leaves this
    // binder holding no views.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
