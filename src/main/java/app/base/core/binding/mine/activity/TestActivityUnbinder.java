/*
 * Binds a TestActivity's title, two input fields and info text, and routes taps on four buttons,
 * including the return view, to onViewClicked(View). The four button ids are click-only and have
 * no fields, but the lookup still requires each of them. unbind() must follow construction and may
 * run once.
 */
package app.base.core.binding.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.mine.activity.TestActivity;
import com.melvovia.douyatang.widget.EditTextWithDel2;

public class TestActivityUnbinder<T extends TestActivity> implements Unbinder {
  private T target;
  private View[] clickViews;

  public TestActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Looked up as EditTextWithDel2, so a view of another class at edt_del fails the type check
    // and throws.
    target.mEditTextWithDel2 = finder.findRequiredViewAsType(source, R.id.edt_del, "field 'mEditTextWithDel2'", EditTextWithDel2.class);
    target.mEditText = finder.findRequiredViewAsType(source, R.id.edt_input, "field 'mEditText'", EditText.class);
    target.mTvInfo = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four buttons share this debounced listener, so the activity branches on v.
        target.onViewClicked(v);
      }
    };
    int[] clickIds = {R.id.iv_return, R.id.btn_test, R.id.btn_change_im, R.id.btn_run5};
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
    target.mEditTextWithDel2 = null;
    target.mEditText = null;
    target.mTvInfo = null;
    // clickViews holds the four buttons in clickIds order, so exactly these listeners are removed.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
