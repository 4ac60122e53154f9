/*
 * Fills the injected fields of an already built FanListPresenter for Dagger. The
 * BasePresenter-level injector runs first, and then the activity from the provider is stored in
 * the presenter's public activity field. FanListPresenterFactory calls this right after the
 * constructor.
 */
package app.home;

import android.app.Activity;

import app.home.contract.MainContract;
import app.inject.base.BasePresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects FanListPresenter: the BasePresenter members first, then its activity.
 */
public final class FanListPresenterModuleFactory implements MembersInjector<FanListPresenter> {
    public FanListPresenterModuleFactory(MembersInjector<BasePresenter<MainContract.WelcomeView>> membersInjector, Provider<Activity> provider) {
        this.superMembersInjector = membersInjector;
        this.activityProvider = provider;
    }

    @Override
    public void injectMembers(FanListPresenter presenter) {
        // A null presenter fails at once with a clear message, before either injector runs.
        if (presenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass members come first, so when the method returns both the BasePresenter
        // fields and the activity field are set.
        this.superMembersInjector.injectMembers(presenter);
        // The activity is read from the provider on each injection rather than cached in this
        // injector.
        presenter.activity = this.activityProvider.get();
    }

    public static MembersInjector<FanListPresenter> create(MembersInjector<BasePresenter<MainContract.WelcomeView>> membersInjector, Provider<Activity> provider) {
        return new FanListPresenterModuleFactory(membersInjector, provider);
    }

    private final MembersInjector<BasePresenter<MainContract.WelcomeView>> superMembersInjector;
    private final Provider<Activity> activityProvider;
}
