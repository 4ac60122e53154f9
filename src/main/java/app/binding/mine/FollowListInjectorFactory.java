/*
 * Dagger members injector that fills an existing FollowListActivity in place; it does not
 * construct the activity, and create is a static shortcut for the constructor.
 */
package app.binding.mine;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.mine.activity.FollowListActivity;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills FollowListActivity: the SimpleActivity members first, then its data manager field.
 */
public final class FollowListInjectorFactory implements MembersInjector<FollowListActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;
	/**
	 * get() is called on each injection, so each activity may or may not get its own presenter,
	 * depending on the provider's scope.
	 */
	private final Provider<ActivityPresenter> dataProvider;

	public FollowListInjectorFactory(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		this.baseInjector = baseInjector;
		this.dataProvider = dataProvider;
	}

	public static MembersInjector<FollowListActivity> create(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		return new FollowListInjectorFactory(baseInjector, dataProvider);
	}

	@Override
	public void injectMembers(FollowListActivity activity) {
		// Rejects null up front so neither step runs on it.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		baseInjector.injectMembers(activity);
		activity.presenter = dataProvider.get();
	}
}
