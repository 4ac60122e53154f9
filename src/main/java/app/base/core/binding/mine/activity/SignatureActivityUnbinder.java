/*
 * Binds eleven views of a SignatureActivity to its fields and routes clicks on three of them to
 * the activity, then releases everything in unbind(). The shared debounced listener sends
 * iv_return to onClick(View), tv_right to the no-argument onClick() and tv_relocation to
 * onViewClicked(). The constructor must run before unbind(), which may run once.
 */
package app.base.core.binding.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.mine.activity.SignatureActivity;

public class SignatureActivityUnbinder<T extends SignatureActivity> implements Unbinder {
  /**
   * Also serves as the bound flag: unbind() throws once this is null.
   */
  private T target;
  private View[] clickViews;

  public SignatureActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // Each required lookup throws, citing its description string, when the id is missing from
    // source or the view is not of the given class.
    target.mIvReturn = finder.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mIvTitleRight = finder.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
    target.mIvTitle = finder.findRequiredViewAsType(source, R.id.iv_title, "field 'mIvTitle'", ImageView.class);
    target.mEdtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'mEdtContent'", EditText.class);
    target.mEdtTvSum = finder.findRequiredViewAsType(source, R.id.edt_tv_sum, "field 'mEdtTvSum'", TextView.class);
    target.mTvSignatureTips = finder.findRequiredViewAsType(source, R.id.tv_signature_tips, "field 'mTvSignatureTips'", TextView.class);
    target.mRlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'mRlLayout'", RelativeLayout.class);
    target.mTvCurrentCity = finder.findRequiredViewAsType(source, R.id.tv_current_city, "field 'mTvCurrentCity'", TextView.class);
    target.mTvRelocation = finder.findRequiredViewAsType(source, R.id.tv_relocation, "field 'mTvRelocation'", TextView.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only the three ids in clickIds reach this listener, so the else branch is tv_relocation;
        // a tap on tv_right passes no view, since onClick() takes none.
        if (v.getId() == R.id.iv_return) {
          target.onClick(v);
        } else if (v.getId() == R.id.tv_right) {
          target.onClick();
        } else {
          target.onViewClicked();
        }
      }
    };
    // tv_right is both a field and a click source, so it is looked up twice and gets this same
    // listener.
    int[] clickIds = {R.id.iv_return, R.id.tv_right, R.id.tv_relocation};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = finder.findRequiredView(source, clickIds[i], "method 'onClick'");
      clickViews[i].setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first means a repeated unbind() hits the check above instead of nulling fields
    // again.
    this.target = null;
    target.mIvReturn = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mIvTitleRight = null;
    target.mIvTitle = null;
    target.mEdtContent = null;
    target.mEdtTvSum = null;
    target.mTvSignatureTips = null;
    target.mRlLayout = null;
    target.mTvCurrentCity = null;
    target.mTvRelocation = null;
    // The listeners capture the activity, so they are removed to keep views that outlive the
    // binding from holding it.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
