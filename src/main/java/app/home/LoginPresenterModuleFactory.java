/*
 * Fills the injected fields of an already built LoginPresenter for Dagger. It runs the
 * BasePresenter injector first and then stores the activity from the provider in the presenter's
 * public activity field. LoginPresenterFactory calls this right after construction.
 */
package app.home;

import android.app.Activity;

import app.shared.core.home.contract.LoginContract;
import app.inject.base.BasePresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects LoginPresenter: the BasePresenter members first, then its activity.
 */
public final class LoginPresenterModuleFactory implements MembersInjector<LoginPresenter> {
    public LoginPresenterModuleFactory(MembersInjector<BasePresenter<LoginContract.View>> membersInjector, Provider<Activity> provider) {
        this.superMembersInjector = membersInjector;
        this.activityProvider = provider;
    }

    @Override
    public void injectMembers(LoginPresenter presenter) {
        // A null presenter fails at once with a clear message, before either injector runs.
        if (presenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected first, so when the method returns the BasePresenter
        // fields and the activity are both set.
        this.superMembersInjector.injectMembers(presenter);
        // The activity is read from the provider on every injection rather than cached here.
        presenter.activity = this.activityProvider.get();
    }

    public static MembersInjector<LoginPresenter> create(MembersInjector<BasePresenter<LoginContract.View>> membersInjector, Provider<Activity> provider) {
        return new LoginPresenterModuleFactory(membersInjector, provider);
    }

    private final MembersInjector<BasePresenter<LoginContract.View>> superMembersInjector;
    private final Provider<Activity> activityProvider;
}
