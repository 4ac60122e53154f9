/*
 * Dagger members injector for the gift receive activity. It runs the SimpleActivity injector
 * first, so inherited fields are set, and then assigns presenter from its provider. create is a
 * static factory that only calls the constructor.
 */
package app.inject.activity;

import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.main.activity.GiftReceiveActivity;

import app.network.api.ActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftReceiveActivityMembersInjector implements MembersInjector<GiftReceiveActivity> {
  private final MembersInjector<SimpleActivity> superInjector;

  private final Provider<ActivityPresenter> presenterProvider;

  public GiftReceiveActivityMembersInjector(
      MembersInjector<SimpleActivity> superInjector,
      Provider<ActivityPresenter> presenterProvider) {
    this.superInjector = superInjector;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GiftReceiveActivity> create(
      MembersInjector<SimpleActivity> superInjector,
      Provider<ActivityPresenter> presenterProvider) {
    return new GiftReceiveActivityMembersInjector(superInjector, presenterProvider);
  }

  @Override
  public void injectMembers(GiftReceiveActivity instance) {
    // A null instance is rejected before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first, so the subclass's own field is set after everything
    // it inherits.
    superInjector.injectMembers(instance);
    // The provider is asked once per injection; whether the presenter is shared depends on the
    // provider's scope.
    instance.presenter = presenterProvider.get();
  }
}
