/*
 * Binds ten views of the screen into the activity. Clicks from five of them (picture container,
 * birthday, city, nickname and submit) go through one debouncing listener to onClick(View). The
 * radio buttons, the share-code edit, the picture and the camera image are bound as fields only.
 * unbind nulls every field and detaches the five listeners; a second unbind throws.
 */
package app.ui.mine.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.mine.activity.CompleteInfoActivity;

public class CompleteInfoActivityViewBinding<T extends CompleteInfoActivity> implements Unbinder {
  private T target;
  private View[] clickViews;

  public CompleteInfoActivityViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.mInfoTvNickname = finder.findRequiredViewAsType(source, R.id.info_tv_nickname, "field 'mInfoTvNickname'", TextView.class);
    target.mRbBoy = finder.findRequiredViewAsType(source, R.id.rb_boy, "field 'mRbBoy'", RadioButton.class);
    target.mRbGirl = finder.findRequiredViewAsType(source, R.id.rb_girl, "field 'mRbGirl'", RadioButton.class);
    target.mShareCodeEdit = finder.findRequiredViewAsType(source, R.id.edt_share_code, "field 'mShareCodeEdit'", EditText.class);
    target.mTvBirthday = finder.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mBtnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.mTvCity = finder.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mIvPic = finder.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    // findRequiredViewAsType checks the type, so the bind fails here if layout_choose_pic is not a
    // FrameLayout.
    target.mFlHeaderContainer = finder.findRequiredViewAsType(source, R.id.layout_choose_pic, "field 'mFlHeaderContainer'", FrameLayout.class);
    target.mIvCamera = finder.findRequiredViewAsType(source, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
    // One listener serves all five views; the view passed to onClick is the only thing that tells
    // them apart.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    // Four of these ids are also bound as fields above, so those views are looked up twice and end
    // up both in a field and in clickViews.
    int[] clickIds = {R.id.layout_choose_pic, R.id.tv_birthday, R.id.tv_city, R.id.info_tv_nickname, R.id.btn_submit};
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
    this.target = null;
    target.mInfoTvNickname = null;
    target.mRbBoy = null;
    target.mRbGirl = null;
    target.mShareCodeEdit = null;
    target.mTvBirthday = null;
    target.mBtnSubmit = null;
    target.mTvCity = null;
    target.mIvPic = null;
    target.mFlHeaderContainer = null;
    target.mIvCamera = null;
    // Runs after the fields are cleared; removing the listeners drops each view's reference to the
    // listener that holds target.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
