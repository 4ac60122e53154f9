/*
 * Dagger members injector for BaseActivity with a presenter of type T. It hands the instance to
 * the SkinActivity injector first and then sets presenter from a provider typed to the same T, so
 * each screen subclass gets its own presenter type.
 */
package app.inject.base;

import com.melvovia.douyatang.ui.base.BaseActivity;
import com.melvovia.douyatang.ui.base.SkinActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The class is generic, so one implementation serves every presenter type.
 */
public final class BaseActivityMembersInjector<T extends Presenter> implements MembersInjector<BaseActivity<T>> {
  private final MembersInjector<SkinActivity> superInjector;

  private final Provider<T> presenterProvider;

  public BaseActivityMembersInjector(MembersInjector<SkinActivity> superInjector,
      Provider<T> presenterProvider) {
    this.superInjector = superInjector;
    this.presenterProvider = presenterProvider;
  }

  public static <T extends Presenter> MembersInjector<BaseActivity<T>> create(
      MembersInjector<SkinActivity> superInjector, Provider<T> presenterProvider) {
    return new BaseActivityMembersInjector<T>(superInjector, presenterProvider);
  }

  @Override
  public void injectMembers(BaseActivity<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent-class injection runs first; presenter is assigned only after it returns.
    superInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }
}
