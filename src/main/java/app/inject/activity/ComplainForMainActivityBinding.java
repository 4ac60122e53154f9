/*
 * Finds the complaint screen's views by resource id, stores them in the target activity's fields,
 * and sends three views' clicks back to the activity. Each lookup goes through the Finder, which
 * throws with the quoted description if a required view is missing or has the wrong type. The
 * three clickable views are also kept in private fields so that unbind can remove their listeners.
 * unbind reverses the whole binding and may run only once; a second call throws because it clears
 * target at the end.
 */
package app.inject.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.ComplainForMainActivity;
import com.melvovia.douyatang.widget.flowlayout.TagFlowLayout;
import com.melvovia.douyatang.widget.switchbtn.SwitchButton;

public class ComplainForMainActivityBinding<T extends ComplainForMainActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind and is then null; unbind uses that null to detect a
   * second call.
   */
  public T target;

  /**
   * Kept only so unbind can remove the click listener on the right-hand title text.
   */
  private View rightTextView;

  private View submitButtonView;

  private View returnView;

  public ComplainForMainActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // This view needs both a typed field and a listener, so it is fetched untyped once and then
    // cast, instead of being looked up twice.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    rightTextView = view;
    // ButterKnife's debouncing listener drops a rapid repeat click, so a double tap reaches the
    // activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEdtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'mEdtContent'", EditText.class);
    target.mEdtTvSum = finder.findRequiredViewAsType(source, R.id.edt_tv_sum, "field 'mEdtTvSum'", TextView.class);
    target.mFlowLayout = finder.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", TagFlowLayout.class);
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The submit button calls the no-argument overload of onViewClicked, unlike the other two
        // views, which pass the clicked view.
        target.onViewClicked();
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.complain_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mSbtnAddBlack = finder.findRequiredViewAsType(source, R.id.sbtn_add_black, "field 'mSbtnAddBlack'", SwitchButton.class);
    // The return icon has no field on the activity, only a listener, so returnView is the
    // binding's only reference to it.
    view = finder.findRequiredView(source, R.id.iv_return, "method 'onViewClicked'");
    returnView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields leaves the activity holding no views from the layout after unbinding.
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mEdtContent = null;
    target.mEdtTvSum = null;
    target.mFlowLayout = null;
    target.mBtnSubmit = null;
    target.mRecyclerView = null;
    target.mSbtnAddBlack = null;

    // Listeners are detached before the references are dropped, so the views stop holding
    // anonymous listeners that reach the target.
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    returnView.setOnClickListener(null);
    returnView = null;

    this.target = null;
  }
}
