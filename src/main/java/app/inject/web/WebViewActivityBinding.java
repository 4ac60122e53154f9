/*
 * Binds the web page screen. Five views go into the activity's fields, and three clickable views
 * get debounced listeners, each calling a different no-argument method on the activity:
 * onRecommendClick, onViewClicked and onClick. The clickable views are kept privately so that
 * unbind can remove their listeners. unbind nulls the fields, detaches the listeners and clears
 * target, so it can run only once.
 */
package app.inject.web;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.common.WebViewActivity;

public class WebViewActivityBinding<T extends WebViewActivity> implements Unbinder {
  public T target;

  private View recommendButtonView;

  private View titleRightView;

  private View returnView;

  public WebViewActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Unlike the other screens, the right-hand title text here is only a field and has no
    // listener.
    target.mTvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayout = finder.findRequiredViewAsType(source, R.id.ll_layout, "field 'mLayout'", LinearLayout.class);
    // Fetched untyped first because the recommend button gets both a cast field and a listener.
    view = finder.findRequiredView(source, R.id.btn_recommend, "field 'mBtnRecommend' and method 'onRecommendClick'");
    target.mBtnRecommend = finder.castView(view, R.id.btn_recommend, "field 'mBtnRecommend'", Button.class);
    recommendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This call passes no view, so the activity cannot tell which view triggered it.
        target.onRecommendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'mIvTitleRight' and method 'onViewClicked'");
    target.mIvTitleRight = finder.castView(view, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The return icon is bound only for its click, which goes to onClick.
    view = finder.findRequiredView(source, R.id.iv_return, "method 'onClick'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvRight = null;
    target.mTvTitle = null;
    target.mLayout = null;
    target.mBtnRecommend = null;
    target.mIvTitleRight = null;

    // Each of the three listeners is removed before its view reference is dropped.
    recommendButtonView.setOnClickListener(null);
    recommendButtonView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    returnView.setOnClickListener(null);
    returnView = null;

    // Clearing target last is what makes the guard reject a second call.
    this.target = null;
  }
}
