/*
 * Injects a RecRandomActivity's dependencies in two steps. The SimpleActivity injector runs first
 * for the base class's members, and then presenter is set from the provider. create is a static
 * factory that returns a new injector built from the same two arguments.
 */
package app.inject.activity;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.main.activity.RecRandomActivity;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecRandomMembersInjector implements MembersInjector<RecRandomActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;
	private final Provider<ActivityPresenter> dataProvider;

	public RecRandomMembersInjector(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		this.baseInjector = baseInjector;
		this.dataProvider = dataProvider;
	}

	public static MembersInjector<RecRandomActivity> create(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		return new RecRandomMembersInjector(baseInjector, dataProvider);
	}

	@Override
	public void injectMembers(RecRandomActivity activity) {
		// A null activity throws NullPointerException before any injection happens.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			// The base injector runs first, so the base class's members are set before the
			// presenter is assigned.
			baseInjector.injectMembers(activity);
			activity.presenter = dataProvider.get();
		}
	}
}
