/*
 * Dagger members injector that fills an UpdateToGoddessActivity after it has been created; create
 * is a static shortcut for the constructor, taking the base injector and the provider.
 */
package app.binding.mine;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.mine.activity.UpdateToGoddessActivity;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills UpdateToGoddessActivity: the SimpleActivity members first, then its data manager field.
 */
public final class UpdateToGoddessInjectorFactory implements MembersInjector<UpdateToGoddessActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;
	/**
	 * get() is called on every injection, so whether two activities share a presenter depends on
	 * how this provider is scoped.
	 */
	private final Provider<ActivityPresenter> dataProvider;

	public UpdateToGoddessInjectorFactory(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		this.baseInjector = baseInjector;
		this.dataProvider = dataProvider;
	}

	public static MembersInjector<UpdateToGoddessActivity> create(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		return new UpdateToGoddessInjectorFactory(baseInjector, dataProvider);
	}

	@Override
	public void injectMembers(UpdateToGoddessActivity activity) {
		// Null is rejected with an explicit message before the base injector runs.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		baseInjector.injectMembers(activity);
		activity.presenter = dataProvider.get();
	}
}
