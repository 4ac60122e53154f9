/*
 * Builds MainPresenter objects for Dagger. Each get call constructs the presenter with an
 * ActivityPresenter from the provider and then runs the members injector on it before returning.
 */
package app.home;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates MainPresenter with the api service, then injects its fields.
 */
public final class MainPresenterFactory implements Factory<MainPresenter> {
    public MainPresenterFactory(MembersInjector<MainPresenter> membersInjector, Provider<ActivityPresenter> provider) {
        this.membersInjector = membersInjector;
        this.apiServiceProvider = provider;
    }

    @Override
    public MainPresenter get() {
        // The provider is asked again on every get call; sharing depends on that provider's scope.
        MainPresenter presenter = new MainPresenter(this.apiServiceProvider.get());
        // MainPresenter declares no injected fields of its own, so this call fills only what its
        // superclasses declare.
        this.membersInjector.injectMembers(presenter);
        return presenter;
    }

    public static Factory<MainPresenter> create(MembersInjector<MainPresenter> membersInjector, Provider<ActivityPresenter> provider) {
        return new MainPresenterFactory(membersInjector, provider);
    }

    private final MembersInjector<MainPresenter> membersInjector;
    private final Provider<ActivityPresenter> apiServiceProvider;
}
