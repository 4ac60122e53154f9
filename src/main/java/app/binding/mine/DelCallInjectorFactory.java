/*
 * Dagger members injector for an existing DelCallActivity; it only sets fields, so it runs after
 * the activity has been constructed, and create builds it from the two dependencies.
 */
package app.binding.mine;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.mine.activity.DelCallActivity;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills DelCallActivity: the SimpleActivity members first, then its data manager field.
 */
public final class DelCallInjectorFactory implements MembersInjector<DelCallActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;
	/**
	 * A fresh get() is made on every injection, so sharing of the presenter depends on the
	 * provider's scope.
	 */
	private final Provider<ActivityPresenter> dataProvider;

	public DelCallInjectorFactory(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		this.baseInjector = baseInjector;
		this.dataProvider = dataProvider;
	}

	public static MembersInjector<DelCallActivity> create(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		return new DelCallInjectorFactory(baseInjector, dataProvider);
	}

	@Override
	public void injectMembers(DelCallActivity activity) {
		// Null fails fast here, before the base injector sees it.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		baseInjector.injectMembers(activity);
		activity.presenter = dataProvider.get();
	}
}
