/*
 * Produces the download Retrofit by reading a Retrofit.Builder and the download OkHttpClient and
 * passing both to HttpModule.provideDownloadRetrofit. A null result is rejected.
 */
package di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class DownloadRetrofitFactory implements Factory<Retrofit> {
  private final HttpModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public DownloadRetrofitFactory(
      HttpModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // The base URL is the same as for the app Retrofit; only the client differs, so download calls
    // go through the download interceptor instead of the app headers.
    Retrofit retrofit = module.provideDownloadRetrofit(builderProvider.get(), clientProvider.get());
    if (retrofit == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return retrofit;
  }

  public static Factory<Retrofit> create(
      HttpModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    return new DownloadRetrofitFactory(module, builderProvider, clientProvider);
  }
}
