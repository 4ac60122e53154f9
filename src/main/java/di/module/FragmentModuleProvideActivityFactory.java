/*
 * Wraps FragmentModule.provideActivity and throws NullPointerException when the fragment has no
 * Activity. DaggerFragmentComponent wraps it in DoubleCheck, so that check runs once per
 * component.
 */
package di.module;

import android.app.Activity;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class FragmentModuleProvideActivityFactory implements Factory<Activity> {
  private final FragmentModule module;

  public FragmentModuleProvideActivityFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    Activity activity = module.provideActivity();
    if (activity == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return activity;
  }

  public static Factory<Activity> create(FragmentModule module) {
    return new FragmentModuleProvideActivityFactory(module);
  }
}
