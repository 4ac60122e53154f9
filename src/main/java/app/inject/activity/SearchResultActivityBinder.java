/*
 * Binds a SearchResultActivity's return icon, title bar views and result list to its fields, and
 * forwards return-icon taps to the activity's no-argument onViewClicked. The return icon is both
 * an activity field and the only click source. It is found once, cast to ImageView and kept in
 * returnButton for unbind. unbind nulls the five fields, detaches the listener and clears target,
 * so a second call throws IllegalStateException.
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
import com.melvovia.douyatang.ui.main.activity.SearchResultActivity;

public class SearchResultActivityBinder<T extends SearchResultActivity> implements Unbinder {
	public T target;
	private View returnButton;

	public SearchResultActivityBinder(final T target, Finder finder, Object source) {
		this.target = target;
		View returnView;
		returnView = finder.findRequiredView(source, R.id.iv_return, "field 'mIvReturn' and method 'onViewClicked'");
		// castView throws if the view at this id is not an ImageView, before any listener is set.
		target.mIvReturn = finder.castView(returnView, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
		returnButton = returnView;
		returnView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// onViewClicked takes no argument, so the tapped view is dropped.
				target.onViewClicked();
			}
		});
		target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mTvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
		target.mIvTitleRight = finder.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
		target.mSearchListRecycler = finder.findRequiredViewAsType(source, R.id.search_list_recycler, "field 'mSearchListRecycler'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mIvReturn = null;
		target.mTvTitle = null;
		target.mTvRight = null;
		target.mIvTitleRight = null;
		target.mSearchListRecycler = null;

		// The listener is detached through the binder's own reference, since mIvReturn was already
		// nulled above.
		returnButton.setOnClickListener(null);
		returnButton = null;

		this.target = null;
	}
}
