/*
 * Fills the field-injected parts of an already constructed HomeListPresenter. It first runs the
 * injector for the BasePresenter part, then sets the activity field from its provider.
 * HomeListPresenter_Factory calls injectMembers right after the constructor.
 */
package app.home;

import android.app.Activity;

import app.home.contract.HomeListContract;
import app.inject.base.BasePresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeListPresenter_MembersInjector implements MembersInjector<HomeListPresenter> {
    public HomeListPresenter_MembersInjector(MembersInjector<BasePresenter<HomeListContract.HomeListView>> membersInjector, Provider<Activity> provider) {
        this.superMembersInjector = membersInjector;
        this.activityProvider = provider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(HomeListPresenter homeListPresenter) {
        // A null target fails fast with NullPointerException before either injector or provider is
        // used.
        if (homeListPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class members are injected before the subclass's own activity field.
        this.superMembersInjector.injectMembers(homeListPresenter);
        homeListPresenter.activity = this.activityProvider.get();
    }

    public static MembersInjector<HomeListPresenter> create(MembersInjector<BasePresenter<HomeListContract.HomeListView>> membersInjector, Provider<Activity> provider) {
        return new HomeListPresenter_MembersInjector(membersInjector, provider);
    }

    private final MembersInjector<BasePresenter<HomeListContract.HomeListView>> superMembersInjector;
    private final Provider<Activity> activityProvider;
}
