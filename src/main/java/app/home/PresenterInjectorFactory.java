/*
 * Fills the injected fields of an already built ProfilePresenter for Dagger. It runs the
 * BasePresenter injector for MineContract.MineView first, then stores the activity from the
 * provider in the presenter's public activity field.
 */
package app.home;

import android.app.Activity;

import app.home.contract.MineContract;
import app.inject.base.BasePresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects ProfilePresenter: the BasePresenter members first, then its activity.
 */
public final class PresenterInjectorFactory implements MembersInjector<ProfilePresenter> {
    public PresenterInjectorFactory(MembersInjector<BasePresenter<MineContract.MineView>> membersInjector, Provider<Activity> provider) {
        this.superMembersInjector = membersInjector;
        this.activityProvider = provider;
    }

    @Override
    public void injectMembers(ProfilePresenter presenter) {
        // A null presenter fails at once with a clear message, before either injector runs.
        if (presenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected first, so when the method returns the BasePresenter
        // fields and the activity are both set.
        this.superMembersInjector.injectMembers(presenter);
        // The activity is read from the provider on each injection rather than cached here.
        presenter.activity = this.activityProvider.get();
    }

    public static MembersInjector<ProfilePresenter> create(MembersInjector<BasePresenter<MineContract.MineView>> membersInjector, Provider<Activity> provider) {
        return new PresenterInjectorFactory(membersInjector, provider);
    }

    private final MembersInjector<BasePresenter<MineContract.MineView>> superMembersInjector;
    private final Provider<Activity> activityProvider;
}
