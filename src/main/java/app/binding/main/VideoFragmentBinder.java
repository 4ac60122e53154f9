/*
 * Binds a VideoFragment's filter and say-hi icons, indicator, ViewPager, back-to-top image, banner
 * and root container to fields, and sends taps on five views through one debounced listener.
 * iv_say_hi goes to the no-argument onViewClicked(), and every other clicked view goes to
 * onViewClicked(View). unbind() nulls the fields, removes the listeners and throws if repeated.
 */
package app.binding.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.fragment.VideoFragment;
import com.melvovia.douyatang.widget.convenientbanner.ConvenientBanner;
import com.melvovia.douyatang.widget.magicindicator.MagicIndicator;

public class VideoFragmentBinder<T extends VideoFragment> implements Unbinder {
  private T target;
  private View[] clickViews;

  public VideoFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.mIvFilter = finder.findRequiredViewAsType(source, R.id.main_iv_filter, "field 'mIvFilter'", ImageView.class);
    target.mIvSayHi = finder.findRequiredViewAsType(source, R.id.iv_say_hi, "field 'mIvSayHi'", ImageView.class);
    target.mMainIndicator = finder.findRequiredViewAsType(source, R.id.main_indicator, "field 'mMainIndicator'", MagicIndicator.class);
    target.mViewPagerContainer = finder.findRequiredViewAsType(source, R.id.vp_container, "field 'mViewPagerContainer'", ViewPager.class);
    // rl_to_top must hold an ImageView or this lookup throws; the same view is also a click source
    // below.
    target.mRelTop = finder.findRequiredViewAsType(source, R.id.rl_to_top, "field 'mRelTop'", ImageView.class);
    target.mBanner = finder.findRequiredViewAsType(source, R.id.video_fragment_banner, "field 'mBanner'", ConvenientBanner.class);
    // fl_root_container must be a LinearLayout, or this lookup throws.
    target.mFrameLayout = finder.findRequiredViewAsType(source, R.id.fl_root_container, "field 'mFrameLayout'", LinearLayout.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Tracing a tap on main_iv_filter: its id is not iv_say_hi, so it goes to
        // onViewClicked(v), and the fragment picks the action from v.
        if (v.getId() == R.id.iv_say_hi) {
          target.onViewClicked();
        } else {
          target.onViewClicked(v);
        }
      }
    };
    // main_title_bar and iv_search are click-only, found just to attach the listener; the other
    // three are also fields.
    int[] clickIds = {R.id.iv_say_hi, R.id.main_iv_filter, R.id.main_title_bar, R.id.rl_to_top, R.id.iv_search};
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
    target.mIvFilter = null;
    target.mIvSayHi = null;
    target.mMainIndicator = null;
    target.mViewPagerContainer = null;
    target.mRelTop = null;
    target.mBanner = null;
    target.mFrameLayout = null;
    // Removing the listeners releases the fragment they capture.
    for (View v : clickViews) v.setOnClickListener(null);
    clickViews = null;
  }
}
