/*
 * Binds four views of BeautySettingActivity's layout into its fields by id, with no click
 * handling; unbind nulls them and may run only once.
 */
package app.core.ui.video.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.video.activity.BeautySettingActivity;

import com.faceunity.nama.ui.FaceUnityView;

public class BeautySettingUnbinder<T extends BeautySettingActivity> implements Unbinder {
  private T target;

  public BeautySettingUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // Each is required and cast to its field type; a missing id or a different widget type makes
    // binding fail.
    target.mTvReset = finder.findRequiredViewAsType(source, R.id.tv_reset, "field 'mTvReset'", TextView.class);
    target.mIvSwtCam = finder.findRequiredViewAsType(source, R.id.iv_bt_switch_cam, "field 'mIvSwtCam'", ImageView.class);
    target.mBeautyControlView = finder.findRequiredViewAsType(source, R.id.faceunity_control, "field 'mBeautyControlView'", FaceUnityView.class);
    target.mTvBack = finder.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Called twice, unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTvReset = null;
    target.mIvSwtCam = null;
    target.mBeautyControlView = null;
    target.mTvBack = null;
  }
}
