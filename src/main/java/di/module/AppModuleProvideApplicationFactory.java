/*
 * Returns the Application held by AppModule. It throws NullPointerException when that value is
 * null.
 */
package di.module;

import android.app.Application;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class AppModuleProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModuleProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    // The module hands back the Application given to its constructor, so a null passed to
    // AppModule only fails here, on first use.
    Application application = module.provideApplication();
    if (application == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return application;
  }

  public static Factory<Application> create(AppModule module) {
    return new AppModuleProvideApplicationFactory(module);
  }
}
