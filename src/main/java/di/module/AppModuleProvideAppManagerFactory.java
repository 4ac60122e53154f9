/*
 * Produces the ActivityPresenter by reading the ApiService and DownloadService providers and
 * passing both to AppModule.provideAppManager. It rejects a null result with NullPointerException,
 * and create is a static shortcut for the constructor.
 */
package di.module;

import app.network.api.ActivityPresenter;
import app.network.api.ApiService;
import app.network.api.download.DownloadService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModuleProvideAppManagerFactory
    implements Factory<ActivityPresenter> {
  private final AppModule module;

  private final Provider<ApiService> apiProvider;

  private final Provider<DownloadService> downloadApiProvider;

  public AppModuleProvideAppManagerFactory(
      AppModule module,
      Provider<ApiService> apiProvider,
      Provider<DownloadService> downloadApiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.downloadApiProvider = downloadApiProvider;
  }

  @Override
  public ActivityPresenter get() {
    // Arguments are read left to right, so the ApiService provider runs before the DownloadService
    // provider; if either throws, no presenter is built.
    ActivityPresenter appManager = module.provideAppManager(apiProvider.get(), downloadApiProvider.get());
    if (appManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return appManager;
  }

  public static Factory<ActivityPresenter> create(
      AppModule module,
      Provider<ApiService> apiProvider,
      Provider<DownloadService> downloadApiProvider) {
    return new AppModuleProvideAppManagerFactory(module, apiProvider, downloadApiProvider);
  }
}
