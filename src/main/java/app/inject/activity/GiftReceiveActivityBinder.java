/*
 * Fills a GiftReceiveActivity's view fields from its layout and sends taps on the return icon to
 * the activity's onViewClicked handler. The constructor finds each view by id through the Finder,
 * and ButterKnife throws if a required view is absent or has the wrong type. The return icon is
 * kept only in this binder, so unbind can remove its listener. unbind nulls every field it set and
 * then clears target, so a second call throws IllegalStateException.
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
import com.melvovia.douyatang.ui.main.activity.GiftReceiveActivity;

public class GiftReceiveActivityBinder<T extends GiftReceiveActivity> implements Unbinder {
	public T target;
	private View returnButton;

	public GiftReceiveActivityBinder(final T target, Finder finder, Object source) {
		this.target = target;

		target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mTvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
		target.mIvTitleRight = finder.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
		target.mRcvGiftList = finder.findRequiredViewAsType(source, R.id.rcv_gift_list, "field 'mRcvGiftList'", RecyclerView.class);
		View returnView;
		returnView = finder.findRequiredView(source, R.id.iv_return, "method 'onViewClicked'");
		returnButton = returnView;
		// The debouncing listener passes the tapped view on to onViewClicked, so the handler
		// receives the return icon itself.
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

		// Removing the listener drops the anonymous class's hold on target, so the view stops
		// calling into the activity once it is unbound.
		returnButton.setOnClickListener(null);
		returnButton = null;

		this.target = null;
	}
}
