/*
 * Produces the DownloadService by passing the Retrofit from its provider to
 * HttpModule.provideDownloadApi, which creates the service interface from it. It throws
 * NullPointerException if that yields null, and create is a static shortcut for the constructor.
 */
package di.module;

import javax.inject.Provider;

import app.network.api.download.DownloadService;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class ProvideDownloadApiFactory implements Factory<DownloadService> {
  private final HttpModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProvideDownloadApiFactory(
      HttpModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DownloadService get() {
    // The Retrofit provider is read on every get; caching of the service depends on how this
    // factory is wrapped.
    DownloadService downloadApi = module.provideDownloadApi(retrofitProvider.get());
    if (downloadApi == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return downloadApi;
  }

  public static Factory<DownloadService> create(
      HttpModule module, Provider<Retrofit> retrofitProvider) {
    return new ProvideDownloadApiFactory(module, retrofitProvider);
  }
}
