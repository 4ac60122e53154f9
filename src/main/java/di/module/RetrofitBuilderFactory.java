/*
 * Returns the Retrofit.Builder from HttpModule.provideRetrofitBuilder, a new builder per call. It
 * is the unqualified builder that both the app and the download Retrofit factories take.
 */
package di.module;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class RetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final HttpModule module;

  public RetrofitBuilderFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    Retrofit.Builder builder = module.provideRetrofitBuilder();
    if (builder == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return builder;
  }

  public static Factory<Retrofit.Builder> create(HttpModule module) {
    return new RetrofitBuilderFactory(module);
  }
}
