/*
 * Dagger factory exposing the Activity from ActivityModule; each get() calls provideActivity again
 * and turns a null result into a NullPointerException, because the provision is not declared
 * nullable.
 */
package app.client.core.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import di.module.ActivityModule;

public final class ActivityModuleProvideActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModuleProvideActivityFactory(ActivityModule module) {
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

  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityModuleProvideActivityFactory(module);
  }
}
