/*
 * Binds RecRandomActivity's title, list, container, loading layout and the follow-all and refresh
 * texts, and routes taps on three views to onViewClicked(view): follow-all, refresh and the return
 * icon. Follow-all and refresh are found once as plain views, cast into activity fields and also
 * kept here. The return icon is kept only here. unbind nulls the six activity fields, detaches all
 * three listeners and clears target, so calling it again throws IllegalStateException.
 */
package app.inject.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.RecRandomActivity;
import com.melvovia.douyatang.widget.LoadingStatusLayout;

public class RecRandomActivityBinder<T extends RecRandomActivity> implements Unbinder {
	public T target;

	private View followAllView;

	private View refreshView;

	private View returnButton;

	public RecRandomActivityBinder(final T target, Finder finder, Object source) {
		this.target = target;

		target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mRcvList = finder.findRequiredViewAsType(source, R.id.rcv_list, "field 'mRcvList'", RecyclerView.class);
		View followAll;
		followAll = finder.findRequiredView(source, R.id.tv_follow_all, "field 'mTvFollowAll' and method 'onViewClicked'");
		// castView throws if the view found under this id is not a TextView.
		target.mTvFollowAll = finder.castView(followAll, R.id.tv_follow_all, "field 'mTvFollowAll'", TextView.class);
		followAllView = followAll;
		followAll.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// The three listeners share one handler, so the passed view is what tells
				// follow-all, refresh and return apart.
				target.onViewClicked(view);
			}
		});
		View refresh;
		refresh = finder.findRequiredView(source, R.id.tv_refresh, "field 'mTvRefresh' and method 'onViewClicked'");
		target.mTvRefresh = finder.castView(refresh, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
		refreshView = refresh;
		refresh.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		// findRequiredViewAsType throws unless the view under this id is a RelativeLayout.
		target.mRlRecContainer = finder.findRequiredViewAsType(source, R.id.ll_rec_container, "field 'mRlRecContainer'", RelativeLayout.class);
		target.mLoadingStatusLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingStatusLayout'", LoadingStatusLayout.class);
		View returnView;
		returnView = finder.findRequiredView(source, R.id.iv_return, "method 'onViewClicked'");
		// Only this binder holds the return icon, because unbind has to detach its listener.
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
		target.mRcvList = null;
		target.mTvFollowAll = null;
		target.mTvRefresh = null;
		target.mRlRecContainer = null;
		target.mLoadingStatusLayout = null;

		// Listeners are cleared before target is nulled, so none of the three views keeps calling
		// into the activity.
		followAllView.setOnClickListener(null);
		followAllView = null;
		refreshView.setOnClickListener(null);
		refreshView = null;
		returnButton.setOnClickListener(null);
		returnButton = null;

		this.target = null;
	}
}
