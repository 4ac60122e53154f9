/*
 * Binds the title bar and gift list views of a GiftShopActivity to its fields and forwards
 * return-icon taps to onViewClicked(view). Each lookup goes by id through the Finder and throws if
 * the view is missing or has a different type. unbind reverses the constructor: it nulls the four
 * fields, detaches the return listener and clears target. Because target is null after that,
 * calling unbind twice throws instead of failing silently.
 */
package app.inject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.GiftShopActivity;

public class GiftShopActivityBinder<T extends GiftShopActivity> implements Unbinder {
	public T target;
	private View returnButton;

	public GiftShopActivityBinder(final T target, Finder finder, Object source) {
		this.target = target;
		target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mTvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
		target.mIvTitleRight = finder.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
		target.mRcvGiftList = finder.findRequiredViewAsType(source, R.id.rcv_gift_list, "field 'mRcvGiftList'", RecyclerView.class);
		View returnView;
		returnView = finder.findRequiredView(source, R.id.iv_return, "method 'onViewClicked'");
		// The return icon is held here rather than on the activity, because unbind needs it to
		// detach the listener.
		returnButton = returnView;
		returnView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvTitle = null;
		target.mTvRight = null;
		target.mIvTitleRight = null;
		target.mRcvGiftList = null;

		// Without this call the view's listener would keep referencing the activity after
		// unbinding.
		returnButton.setOnClickListener(null);
		returnButton = null;

		this.target = null;
	}
}
