/*
 * Dagger members injector that fills an existing SettingActivity; create builds it from the base
 * injector and the provider.
 */
package app.client.core.binding.setting.activity;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.setting.activity.SettingActivity;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills SettingActivity: the SimpleActivity members first, then its data manager field.
 */
public final class SettingInjectorFactory implements MembersInjector<SettingActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;
	/**
	 * Its value is stored in the activity's callLogApi field and fetched anew on every injection.
	 */
	private final Provider<ActivityPresenter> dataProvider;

	public SettingInjectorFactory(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		this.baseInjector = baseInjector;
		this.dataProvider = dataProvider;
	}

	public static MembersInjector<SettingActivity> create(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		return new SettingInjectorFactory(baseInjector, dataProvider);
	}

	@Override
	public void injectMembers(SettingActivity activity) {
		// Null is rejected with an explicit message before anything is written.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		baseInjector.injectMembers(activity);
		// Depends on the field name callLogApi; a rename on the activity must be mirrored here.
		activity.callLogApi = dataProvider.get();
	}
}
