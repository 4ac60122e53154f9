/*
 * Produces the app OkHttpClient by handing the builder from its provider to
 * HttpModule.provideAppOkHttpClient. It rejects a null result with NullPointerException.
 */
package di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public final class AppClientOkHttpFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Provider<OkHttpClient.Builder> builderProvider;

  public AppClientOkHttpFactory(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public OkHttpClient get() {
    // provideAppOkHttpClient adds interceptors to the builder it gets, so if the provider returns
    // the same builder twice, the second client carries both sets.
    OkHttpClient client = module.provideAppOkHttpClient(builderProvider.get());
    if (client == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return client;
  }

  public static Factory<OkHttpClient> create(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new AppClientOkHttpFactory(module, builderProvider);
  }
}
