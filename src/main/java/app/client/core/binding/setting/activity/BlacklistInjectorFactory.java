/*
 * Dagger members injector for an already constructed BlacklistActivity; it writes fields and never
 * builds the activity, and create is a static shortcut for its constructor.
 */
package app.client.core.binding.setting.activity;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.setting.activity.BlacklistActivity;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BlacklistActivity: the SimpleActivity members first, then its data manager field.
 */
public final class BlacklistInjectorFactory implements MembersInjector<BlacklistActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;
	/**
	 * get() is called once per injectMembers, so each activity receives whatever the provider's
	 * scope hands out.
	 */
	private final Provider<ActivityPresenter> dataProvider;

	public BlacklistInjectorFactory(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		this.baseInjector = baseInjector;
		this.dataProvider = dataProvider;
	}

	public static MembersInjector<BlacklistActivity> create(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		return new BlacklistInjectorFactory(baseInjector, dataProvider);
	}

	@Override
	public void injectMembers(BlacklistActivity activity) {
		// Null throws with an explicit message before the base injector is reached.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		baseInjector.injectMembers(activity);
		activity.presenter = dataProvider.get();
	}
}
