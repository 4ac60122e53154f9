/*
 * Dagger members injector for an existing WhoVisitedMeActivity; it never creates the activity,
 * only writes its injected fields, and create builds it from the base injector and the provider.
 */
package app.binding.mine;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.mine.activity.WhoVisitedMeActivity;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills WhoVisitedMeActivity: the SimpleActivity members first, then its data manager field.
 */
public final class WhoVisitedMeInjectorFactory implements MembersInjector<WhoVisitedMeActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;
	/**
	 * Queried anew on each injectMembers call, so presenter sharing follows the provider's scope.
	 */
	private final Provider<ActivityPresenter> dataProvider;

	public WhoVisitedMeInjectorFactory(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		this.baseInjector = baseInjector;
		this.dataProvider = dataProvider;
	}

	public static MembersInjector<WhoVisitedMeActivity> create(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		return new WhoVisitedMeInjectorFactory(baseInjector, dataProvider);
	}

	@Override
	public void injectMembers(WhoVisitedMeActivity activity) {
		// A null activity fails here with an explicit message rather than inside the base
		// injector.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		baseInjector.injectMembers(activity);
		activity.presenter = dataProvider.get();
	}
}
