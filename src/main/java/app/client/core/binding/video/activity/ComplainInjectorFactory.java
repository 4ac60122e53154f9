/*
 * Dagger members injector that writes the fields of an already created ComplainActivity; create is
 * its static factory, taking the base injector and the presenter provider.
 */
package app.client.core.binding.video.activity;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.video.activity.ComplainActivity;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills ComplainActivity: the SimpleActivity members first, then its data manager field.
 */
public final class ComplainInjectorFactory implements MembersInjector<ComplainActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;
	/**
	 * Called on each injection, so whether activities share a presenter depends on this provider's
	 * scope.
	 */
	private final Provider<ActivityPresenter> dataProvider;

	public ComplainInjectorFactory(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		this.baseInjector = baseInjector;
		this.dataProvider = dataProvider;
	}

	public static MembersInjector<ComplainActivity> create(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		return new ComplainInjectorFactory(baseInjector, dataProvider);
	}

	@Override
	public void injectMembers(ComplainActivity activity) {
		// A null activity throws here with an explicit message, before either step.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		baseInjector.injectMembers(activity);
		activity.presenter = dataProvider.get();
	}
}
