/*
 * Binds a SearchPrintActivity's search box, cancel text, tip text and tip container to its fields
 * and sends cancel taps to the activity's no-argument onViewClicked. The cancel view is found
 * once, cast into mTvCancel and also kept here so unbind can detach its listener. unbind nulls the
 * four fields and the listener, then clears target, so it may run only once.
 */
package app.inject.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.SearchPrintActivity;

public class SearchPrintActivityBinder<T extends SearchPrintActivity> implements Unbinder {
	public T target;

	private View cancelView;

	public SearchPrintActivityBinder(final T target, Finder finder, Object source) {
		this.target = target;

		target.mEdtSearch = finder.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
		View cancel;
		cancel = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
		// castView throws if the cancel view is not a TextView, so construction fails before the
		// listener is attached.
		target.mTvCancel = finder.castView(cancel, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
		cancelView = cancel;
		cancel.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// The handler takes no argument, so the tapped view passed to doClick is not used.
				target.onViewClicked();
			}
		});
		target.mTvSearchTips = finder.findRequiredViewAsType(source, R.id.tv_search_tips, "field 'mTvSearchTips'", TextView.class);
		target.mLlSearchTip = finder.findRequiredViewAsType(source, R.id.ll_search_tip, "field 'mLlSearchTip'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mEdtSearch = null;
		target.mTvCancel = null;
		target.mTvSearchTips = null;
		target.mLlSearchTip = null;

		// Removing the listener stops the cancel view from keeping a reference to the unbound
		// activity.
		cancelView.setOnClickListener(null);
		cancelView = null;

		this.target = null;
	}
}
