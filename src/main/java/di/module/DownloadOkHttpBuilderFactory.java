/*
 * Returns the download OkHttpClient.Builder from HttpModule.provideDownloadOkHttpBuilder, a fresh
 * builder per call. It is kept apart from the app builder by its qualifier in the module.
 */
package di.module;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class DownloadOkHttpBuilderFactory
    implements Factory<OkHttpClient.Builder> {
  private final HttpModule module;

  public DownloadOkHttpBuilderFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    OkHttpClient.Builder builder = module.provideDownloadOkHttpBuilder();
    if (builder == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return builder;
  }

  public static Factory<OkHttpClient.Builder> create(HttpModule module) {
    return new DownloadOkHttpBuilderFactory(module);
  }
}
