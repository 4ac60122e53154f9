/*
 * Dagger members injector for an existing EvaluateActivity; it only assigns fields and never
 * constructs the activity, and create is the static entry point taking both dependencies.
 */
package app.client.core.binding.video.activity;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.video.activity.EvaluateActivity;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills EvaluateActivity: the SimpleActivity members first, then its data manager field.
 */
public final class EvaluateInjectorFactory implements MembersInjector<EvaluateActivity> {
	private final MembersInjector<SimpleActivity> baseInjector;
	/**
	 * get() runs on every injectMembers call; one presenter is shared across activities only if
	 * the provider is scoped that way.
	 */
	private final Provider<ActivityPresenter> dataProvider;

	public EvaluateInjectorFactory(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		this.baseInjector = baseInjector;
		this.dataProvider = dataProvider;
	}

	public static MembersInjector<EvaluateActivity> create(MembersInjector<SimpleActivity> baseInjector, Provider<ActivityPresenter> dataProvider) {
		return new EvaluateInjectorFactory(baseInjector, dataProvider);
	}

	@Override
	public void injectMembers(EvaluateActivity activity) {
		// Null is rejected with an explicit message before the base injector runs.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		baseInjector.injectMembers(activity);
		activity.presenter = dataProvider.get();
	}
}
