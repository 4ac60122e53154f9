/*
 * Dagger members injector that sets fields on an existing MarkListActivity after construction and
 * never creates one; create is its static factory, taking the base injector and the provider.
 */
package app.binding.mine;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.mine.activity.MarkListActivity;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills MarkListActivity: the SimpleActivity members first, then its data manager field.
 */
public final class MarkListActivityMembersInjector implements MembersInjector<MarkListActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;
	/**
	 * Each injectMembers call asks this provider again, so presenter sharing between activities
	 * follows the provider's scope.
	 */
	private final Provider<ActivityPresenter> dataProvider;

	public MarkListActivityMembersInjector(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		this.baseInjector = baseInjector;
		this.dataProvider = dataProvider;
	}

	public static MembersInjector<MarkListActivity> create(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		return new MarkListActivityMembersInjector(baseInjector, dataProvider);
	}

	@Override
	public void injectMembers(MarkListActivity activity) {
		// Null is refused with an explicit message before anything is written to the activity.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		baseInjector.injectMembers(activity);
		activity.presenter = dataProvider.get();
	}
}
