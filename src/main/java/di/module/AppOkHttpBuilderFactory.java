/*
 * Returns the app OkHttpClient.Builder from HttpModule.provideAppOkHttpBuilder, which creates a
 * fresh builder per call. A null result is rejected with NullPointerException.
 */
package di.module;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class AppOkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final HttpModule module;

  public AppOkHttpBuilderFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    OkHttpClient.Builder builder = module.provideAppOkHttpBuilder();
    if (builder == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return builder;
  }

  public static Factory<OkHttpClient.Builder> create(HttpModule module) {
    return new AppOkHttpBuilderFactory(module);
  }
}
