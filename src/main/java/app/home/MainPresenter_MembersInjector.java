/*
 * Completes a constructed MainPresenter2 by injecting the BasePresenter members first and then
 * setting activity from its provider. MainPresenter_Factory calls it right after the constructor.
 * A null target throws NullPointerException before any injection happens.
 */
package app.home;

import android.app.Activity;

import app.home.contract.MainContract;
import app.inject.base.BasePresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter2> {
    public MainPresenter_MembersInjector(MembersInjector<BasePresenter<MainContract.MainView>> membersInjector, Provider<Activity> provider) {
        this.superMembersInjector = membersInjector;
        this.activityProvider = provider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(MainPresenter2 mainPresenter) {
        if (mainPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base-class part is filled before the subclass field.
        this.superMembersInjector.injectMembers(mainPresenter);
        // activity gets its value only here. loadConfig and loadInitData use it, so they depend
        // on injection having run.
        mainPresenter.activity = this.activityProvider.get();
    }

    public static MembersInjector<MainPresenter2> create(MembersInjector<BasePresenter<MainContract.MainView>> membersInjector, Provider<Activity> provider) {
        return new MainPresenter_MembersInjector(membersInjector, provider);
    }

    private final MembersInjector<BasePresenter<MainContract.MainView>> superMembersInjector;
    private final Provider<Activity> activityProvider;
}
