/*
 * Dagger members injector that fills an existing AboutActivity; create builds it from the base
 * injector and a provider whose value lands in updatePresenter.
 */
package app.client.core.binding.setting.activity;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.setting.activity.AboutActivity;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills AboutActivity: the SimpleActivity members first, then its data manager field.
 */
public final class AboutInjectorFactory implements MembersInjector<AboutActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;
	/**
	 * Asked for a value on every injection, so sharing follows the provider's scope.
	 */
	private final Provider<ActivityPresenter> dataProvider;

	public AboutInjectorFactory(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		this.baseInjector = baseInjector;
		this.dataProvider = dataProvider;
	}

	public static MembersInjector<AboutActivity> create(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		return new AboutInjectorFactory(baseInjector, dataProvider);
	}

	@Override
	public void injectMembers(AboutActivity activity) {
		// Null is rejected before any field is written.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		baseInjector.injectMembers(activity);
		// The field set here is updatePresenter, so renaming it on the activity means changing
		// this line.
		activity.updatePresenter = dataProvider.get();
	}
}
