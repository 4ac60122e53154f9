/*
 * Produces the download OkHttpClient by handing the builder from its provider to
 * HttpModule.provideDownloadOkHttpClient. It rejects a null result with NullPointerException.
 */
package di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public final class DownloadOkHttpFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Provider<OkHttpClient.Builder> builderProvider;

  public DownloadOkHttpFactory(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public OkHttpClient get() {
    // The module adds a DownloadInterceptor to the builder it receives; a builder reused across
    // calls would collect one more interceptor per call.
    OkHttpClient client = module.provideDownloadOkHttpClient(builderProvider.get());
    if (client == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return client;
  }

  public static Factory<OkHttpClient> create(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new DownloadOkHttpFactory(module, builderProvider);
  }
}
