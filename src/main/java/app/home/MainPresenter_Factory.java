/*
 * Builds MainPresenter2 instances for dagger. Each get() takes an ActivityPresenter from the
 * provider, constructs the presenter with it, and runs the members injector before returning. As a
 * result, activity and the base-class members are set before a caller first uses the presenter.
 */
package app.home;

import app.network.api.ActivityPresenter;
import dagger.internal.Factory;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter2> {
    public MainPresenter_Factory(MembersInjector<MainPresenter2> membersInjector, Provider<ActivityPresenter> provider) {
        this.membersInjector = membersInjector;
        this.apiServiceProvider = provider;
    }

    @Override // javax.inject.Provider
    public MainPresenter2 get() {
        MainPresenter2 mainPresenter = new MainPresenter2(this.apiServiceProvider.get());
        // Without this call activity stays null, and loadConfig and loadInitData would have no
        // activity to use.
        this.membersInjector.injectMembers(mainPresenter);
        return mainPresenter;
    }

    public static Factory<MainPresenter2> create(MembersInjector<MainPresenter2> membersInjector, Provider<ActivityPresenter> provider) {
        return new MainPresenter_Factory(membersInjector, provider);
    }

    private final MembersInjector<MainPresenter2> membersInjector;
    private final Provider<ActivityPresenter> apiServiceProvider;
}
