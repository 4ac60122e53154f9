/*
 * Builds HomeListPresenter instances for dagger. get() takes an ActivityPresenter from the
 * provider, passes it to the constructor, then runs the members injector so the injected fields
 * are set before the presenter is returned. Every get() call builds a new instance.
 */
package app.home;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeListPresenter_Factory implements Factory<HomeListPresenter> {
    public HomeListPresenter_Factory(MembersInjector<HomeListPresenter> membersInjector, Provider<ActivityPresenter> provider) {
        this.membersInjector = membersInjector;
        this.apiServiceProvider = provider;
    }

    @Override // javax.inject.Provider
    public HomeListPresenter get() {
        HomeListPresenter homeListPresenter = new HomeListPresenter(this.apiServiceProvider.get());
        // Must run after construction; the activity field stays null until this call.
        this.membersInjector.injectMembers(homeListPresenter);
        return homeListPresenter;
    }

    public static Factory<HomeListPresenter> create(MembersInjector<HomeListPresenter> membersInjector, Provider<ActivityPresenter> provider) {
        return new HomeListPresenter_Factory(membersInjector, provider);
    }

    private final MembersInjector<HomeListPresenter> membersInjector;
    private final Provider<ActivityPresenter> apiServiceProvider;
}
