/*
 * Dagger members injector for an already created ForgetPwdActivity; injectMembers checks for null
 * and then forwards the whole job to the SimpleActivity injector, and create builds it from that
 * single dependency.
 */
package app.binding.mine;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.mine.activity.ForgetPwdActivity;

import dagger.MembersInjector;

/**
 * ForgetPwdActivity has no members of its own, so only the SimpleActivity members are filled.
 */
public final class ForgetPwdInjectorFactory implements MembersInjector<ForgetPwdActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;

	public ForgetPwdInjectorFactory(MembersInjector<SimpleActivity> baseInjector) {
		this.baseInjector = baseInjector;
	}

	public static MembersInjector<ForgetPwdActivity> create(MembersInjector<SimpleActivity> baseInjector) {
		return new ForgetPwdInjectorFactory(baseInjector);
	}

	@Override
	public void injectMembers(ForgetPwdActivity activity) {
		// Null throws here with a clear message rather than inside the base injector.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		baseInjector.injectMembers(activity);
	}
}
