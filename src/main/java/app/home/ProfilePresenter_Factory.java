/*
 * Builds ProfilePresenter instances for dagger. get() constructs a new presenter around the
 * ActivityPresenter from its provider, then runs the members injector so activity and the
 * base-class fields are filled before return. Each get() call yields a fresh instance.
 */
package app.home;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
    public ProfilePresenter_Factory(MembersInjector<ProfilePresenter> membersInjector, Provider<ActivityPresenter> provider) {
        this.membersInjector = membersInjector;
        this.apiServiceProvider = provider;
    }

    @Override
    public ProfilePresenter get() {
        ProfilePresenter profilePresenter = new ProfilePresenter(this.apiServiceProvider.get());
        this.membersInjector.injectMembers(profilePresenter);
        return profilePresenter;
    }

    public static Factory<ProfilePresenter> create(MembersInjector<ProfilePresenter> membersInjector, Provider<ActivityPresenter> provider) {
        return new ProfilePresenter_Factory(membersInjector, provider);
    }

    private final MembersInjector<ProfilePresenter> membersInjector;
    private final Provider<ActivityPresenter> apiServiceProvider;
}
