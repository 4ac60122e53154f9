/*
 * Dagger members injector that sets fields on a FanListActivity which already exists; create wraps
 * the constructor so both dependencies can be passed in one call.
 */
package app.binding.mine;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.mine.activity.FanListActivity;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills FanListActivity: the SimpleActivity members first, then its data manager field.
 */
public final class FanListInjectorFactory implements MembersInjector<FanListActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;
	/**
	 * Its get() runs once per injectMembers call, so the presenter is shared across activities
	 * only if the provider is scoped that way.
	 */
	private final Provider<ActivityPresenter> dataProvider;

	public FanListInjectorFactory(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		this.baseInjector = baseInjector;
		this.dataProvider = dataProvider;
	}

	public static MembersInjector<FanListActivity> create(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		return new FanListInjectorFactory(baseInjector, dataProvider);
	}

	@Override
	public void injectMembers(FanListActivity activity) {
		// A null activity throws before any field is set.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		baseInjector.injectMembers(activity);
		activity.presenter = dataProvider.get();
	}
}
