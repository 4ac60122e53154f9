/*
 * Builds LoginPresenter objects for Dagger. Each get call constructs the presenter with an
 * ActivityPresenter taken from the provider, then runs the members injector to set its activity
 * field before returning it.
 */
package app.home;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates LoginPresenter with the api service, then injects its fields.
 */
public final class LoginPresenterFactory implements Factory<LoginPresenter> {
    public LoginPresenterFactory(MembersInjector<LoginPresenter> membersInjector, Provider<ActivityPresenter> provider) {
        this.membersInjector = membersInjector;
        this.apiServiceProvider = provider;
    }

    @Override
    public LoginPresenter get() {
        // The provider is asked again on every get call; sharing depends on how that provider is
        // scoped.
        LoginPresenter presenter = new LoginPresenter(this.apiServiceProvider.get());
        // The activity field stays null until this call has run.
        this.membersInjector.injectMembers(presenter);
        return presenter;
    }

    public static Factory<LoginPresenter> create(MembersInjector<LoginPresenter> membersInjector, Provider<ActivityPresenter> provider) {
        return new LoginPresenterFactory(membersInjector, provider);
    }

    private final MembersInjector<LoginPresenter> membersInjector;
    private final Provider<ActivityPresenter> apiServiceProvider;
}
