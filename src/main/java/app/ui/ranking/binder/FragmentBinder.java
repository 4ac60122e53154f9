/*
 * Binds eight layout views of the ranking screen into RankFragment and wires nine clickable views
 * to one debouncing listener. The listener splits taps by id: iv_shenbi goes to the no-argument
 * onViewClicked(), and every other view goes to onViewClicked(View). unbind clears the fields and
 * the listeners, and a second call throws.
 */
package app.ui.ranking.binder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.ranking.fragment.RankFragment;

public class FragmentBinder<T extends RankFragment> implements Unbinder {
  private T target;
  private View[] clickViews;

  public FragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mFlZuanshi = finder.findRequiredViewAsType(source, R.id.fl_zuanshi, "field 'mFlZuanshi'", FrameLayout.class);
    target.mFlFragmentContainer = finder.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'mFlFragmentContainer'", FrameLayout.class);
    target.mFlBiaobai = finder.findRequiredViewAsType(source, R.id.fl_biaobai, "field 'mFlBiaobai'", FrameLayout.class);
    target.mFlTuhao = finder.findRequiredViewAsType(source, R.id.fl_tuhao, "field 'mFlTuhao'", FrameLayout.class);
    target.mFlMeili = finder.findRequiredViewAsType(source, R.id.fl_meili, "field 'mFlMeili'", FrameLayout.class);
    target.mFlGift = finder.findRequiredViewAsType(source, R.id.fl_gift, "field 'mFlGift'", FrameLayout.class);
    target.mFlShouhu = finder.findRequiredViewAsType(source, R.id.fl_shouhu, "field 'mFlShouhu'", FrameLayout.class);
    target.mLinearLayout = finder.findRequiredViewAsType(source, R.id.ll_layout, "field 'mLinearLayout'", LinearLayout.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // For example, a tap on fl_gift fails this test and reaches onViewClicked(v) with that
        // view; only iv_shenbi takes the other overload.
        if (v.getId() == R.id.iv_shenbi) {
          target.onViewClicked();
        } else {
          target.onViewClicked(v);
        }
      }
    };
    // iv_shenbi, fl_invite and fl_commission are looked up only for their clicks and have no field
    // on the fragment.
    int[] clickIds = {R.id.iv_shenbi, R.id.fl_shouhu, R.id.fl_tuhao, R.id.fl_gift, R.id.fl_invite, R.id.fl_biaobai, R.id.fl_meili, R.id.fl_zuanshi, R.id.fl_commission};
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
    target.mFlZuanshi = null;
    target.mFlFragmentContainer = null;
    target.mFlBiaobai = null;
    target.mFlTuhao = null;
    target.mFlMeili = null;
    target.mFlGift = null;
    target.mFlShouhu = null;
    target.mLinearLayout = null;
    // Detaching all nine listeners leaves none of these views holding the listener that refers to
    // the fragment.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
