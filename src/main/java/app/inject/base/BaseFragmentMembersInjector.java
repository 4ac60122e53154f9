/*
 * Dagger members injector for BaseFragment with a presenter of type T. It lets the SupportFragment
 * injector fill inherited members and then assigns presenter from a provider typed to the same T.
 */
package app.inject.base;

import com.melvovia.douyatang.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.yokeyword.fragmentation.SupportFragment;

public final class BaseFragmentMembersInjector<T extends Presenter>
    implements MembersInjector<BaseFragment<T>> {
  /**
   * Handles the members declared on the fragment library's base class.
   */
  private final MembersInjector<SupportFragment> superInjector;

  private final Provider<T> presenterProvider;

  public BaseFragmentMembersInjector(
      MembersInjector<SupportFragment> superInjector, Provider<T> presenterProvider) {
    this.superInjector = superInjector;
    this.presenterProvider = presenterProvider;
  }

  public static <T extends Presenter> MembersInjector<BaseFragment<T>> create(
      MembersInjector<SupportFragment> superInjector, Provider<T> presenterProvider) {
    return new BaseFragmentMembersInjector<T>(superInjector, presenterProvider);
  }

  @Override
  public void injectMembers(BaseFragment<T> instance) {
    // A null fragment fails fast with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected first, and then the presenter is set.
    superInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }
}
