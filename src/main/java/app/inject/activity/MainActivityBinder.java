/*
 * Binds MainActivity's bottom table, main layout, photo views and gift-notice texts, and attaches
 * one handler, onLayoutAniClick, to three views: the animation frame, the photo and the target
 * photo. Each of those three is looked up once as a plain View, cast to its field type, and also
 * stored in a private field of this binder. unbind uses those private fields to remove the
 * listeners after it nulls the activity's fields. It then clears target, so a second unbind throws
 * IllegalStateException.
 */
package app.inject.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.widget.BottomTableView;

public class MainActivityBinder<T extends MainActivity> implements Unbinder {
	public T target;

	private View layoutAniView;

	private View photoView;

	private View targetPhotoView;

	public MainActivityBinder(final T target, Finder finder, Object source) {
		this.target = target;

		target.mBottomTable = finder.findRequiredViewAsType(source, R.id.bottom_table, "field 'mBottomTable'", BottomTableView.class);
		target.mMainLayout = finder.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
		View layoutAni;
		// The description names both the field and the method, so a lookup failure reports every
		// binding that depends on this id.
		layoutAni = finder.findRequiredView(source, R.id.layout_ani, "field 'mLayoutAni' and method 'onLayoutAniClick'");
		// castView throws if the view at this id is not a FrameLayout, which stops construction
		// before any listener is attached to it.
		target.mLayoutAni = finder.castView(layoutAni, R.id.layout_ani, "field 'mLayoutAni'", FrameLayout.class);
		layoutAniView = layoutAni;
		layoutAni.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// All three listeners pass the tapped view, so onLayoutAniClick receives which of
				// the frame, photo or target photo was tapped.
				target.onLayoutAniClick(view);
			}
		});
		View photo;
		// This id comes from the picture library's R class, not the app's own R, and
		// findRequiredView still throws if no view with it exists in this layout.
		photo = finder.findRequiredView(source, com.luck.picture.lib.R.id.iv_photo, "field 'mIvPhoto' and method 'onLayoutAniClick'");
		target.mIvPhoto = finder.castView(photo, com.luck.picture.lib.R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
		photoView = photo;
		photo.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onLayoutAniClick(view);
			}
		});
		View targetPhoto;
		targetPhoto = finder.findRequiredView(source, R.id.iv_target_photo, "field 'mIvTargetPhoto' and method 'onLayoutAniClick'");
		target.mIvTargetPhoto = finder.castView(targetPhoto, R.id.iv_target_photo, "field 'mIvTargetPhoto'", ImageView.class);
		targetPhotoView = targetPhoto;
		targetPhoto.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onLayoutAniClick(view);
			}
		});
		target.mIvGift = finder.findRequiredViewAsType(source, R.id.iv_gift, "field 'mIvGift'", ImageView.class);
		target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
		target.mTvContent1 = finder.findRequiredViewAsType(source, R.id.tv_content1, "field 'mTvContent1'", TextView.class);
		target.mTvContent2 = finder.findRequiredViewAsType(source, R.id.tv_content2, "field 'mTvContent2'", TextView.class);
		target.mTvGiftOrCoin = finder.findRequiredViewAsType(source, R.id.tv_gift_or_coin, "field 'mTvGiftOrCoin'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mBottomTable = null;
		target.mMainLayout = null;
		target.mLayoutAni = null;
		target.mIvPhoto = null;
		target.mIvTargetPhoto = null;
		target.mIvGift = null;
		target.mTvName = null;
		target.mTvContent1 = null;
		target.mTvContent2 = null;
		target.mTvGiftOrCoin = null;

		// Each of the three listeners is removed so none of the views keeps a reference to the
		// unbound activity.
		layoutAniView.setOnClickListener(null);
		layoutAniView = null;
		photoView.setOnClickListener(null);
		photoView = null;
		targetPhotoView.setOnClickListener(null);
		targetPhotoView = null;

		this.target = null;
	}
}
