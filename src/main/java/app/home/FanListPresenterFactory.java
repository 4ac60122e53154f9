/*
 * Builds FanListPresenter objects for Dagger. Each get call takes an ActivityPresenter from the
 * provider and passes it to the constructor, then lets the members injector fill the injected
 * activity field before the presenter is returned.
 */
package app.home;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates FanListPresenter with the api service, then injects its fields.
 */
public final class FanListPresenterFactory implements Factory<FanListPresenter> {
    public FanListPresenterFactory(MembersInjector<FanListPresenter> membersInjector, Provider<ActivityPresenter> provider) {
        this.membersInjector = membersInjector;
        this.apiServiceProvider = provider;
    }

    @Override
    public FanListPresenter get() {
        // The provider is asked again on every get call, so whether presenters share one api
        // service depends on how that provider is scoped.
        FanListPresenter presenter = new FanListPresenter(this.apiServiceProvider.get());
        // Until this call runs, the presenter's activity field is still null.
        this.membersInjector.injectMembers(presenter);
        return presenter;
    }

    public static Factory<FanListPresenter> create(MembersInjector<FanListPresenter> membersInjector, Provider<ActivityPresenter> provider) {
        return new FanListPresenterFactory(membersInjector, provider);
    }

    private final MembersInjector<FanListPresenter> membersInjector;
    private final Provider<ActivityPresenter> apiServiceProvider;
}
