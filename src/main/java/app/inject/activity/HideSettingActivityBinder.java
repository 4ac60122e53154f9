/*
 * Binds two SwitchButton fields and the title TextView of a HideSettingActivity, and routes taps
 * on the return icon to the activity's no-argument onClick. Views are found by id through the
 * Finder, which throws if one is missing or has the wrong type. unbind nulls the three fields,
 * detaches the listener and clears target, so it can only be called once per binder.
 */
package app.inject.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.activity.HideSettingActivity;
import com.melvovia.douyatang.widget.switchbtn.SwitchButton;

public class HideSettingActivityBinder<T extends HideSettingActivity> implements Unbinder {
	public T target;

	private View returnButton;

	public HideSettingActivityBinder(final T target, Finder finder, Object source) {
		this.target = target;

		target.mSbtnGroupNotice = finder.findRequiredViewAsType(source, R.id.sbtn_group_notice, "field 'mSbtnGroupNotice'", SwitchButton.class);
		target.mSbtnMsgTip = finder.findRequiredViewAsType(source, R.id.sbtn_msg_tip, "field 'mSbtnMsgTip'", SwitchButton.class);
		target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		View returnView;
		returnView = finder.findRequiredView(source, R.id.iv_return, "method 'onClick'");
		// The return icon has no field on the activity and is kept here so unbind can reach it.
		returnButton = returnView;
		returnView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// onClick takes no argument, so the view given to doClick is discarded.
				target.onClick();
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mSbtnGroupNotice = null;
		target.mSbtnMsgTip = null;
		target.mTvTitle = null;

		// Detaching the listener drops the anonymous class's hold on the activity.
		returnButton.setOnClickListener(null);
		returnButton = null;

		this.target = null;
	}
}
