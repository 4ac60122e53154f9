/*
 * Injects a GiftShopActivity's dependencies in two steps. First the SimpleActivity injector sets
 * whatever the base class declares, and then the presenter field is assigned from the provider.
 * The static create is a factory that does the same as the constructor.
 */
package app.inject.activity;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.main.activity.GiftShopActivity;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftShopMembersInjector implements MembersInjector<GiftShopActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;
	private final Provider<ActivityPresenter> dataProvider;

	public GiftShopMembersInjector(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		this.baseInjector = baseInjector;
		this.dataProvider = dataProvider;
	}

	public static MembersInjector<GiftShopActivity> create(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		return new GiftShopMembersInjector(baseInjector, dataProvider);
	}

	@Override
	public void injectMembers(GiftShopActivity activity) {
		// A null activity is rejected before the base injector or the provider is touched.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			baseInjector.injectMembers(activity);
			// The provider is asked once per injection, so each activity gets whatever instance
			// get returns at that moment.
			activity.presenter = dataProvider.get();
		}
	}
}
