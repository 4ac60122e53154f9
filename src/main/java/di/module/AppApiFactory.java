/*
 * Builds the ApiService by passing the Retrofit from its provider to HttpModule.provideAppApi on
 * each get. It throws NullPointerException if the module returns null, and create is a static
 * shortcut for the constructor.
 */
package di.module;

import javax.inject.Provider;

import app.network.api.ApiService;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class AppApiFactory implements Factory<ApiService> {
  private final HttpModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppApiFactory(HttpModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    // The Retrofit provider is read on every call; whether the same Retrofit comes back depends on
    // how that provider is wrapped.
    ApiService api = module.provideAppApi(retrofitProvider.get());
    if (api == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return api;
  }

  public static Factory<ApiService> create(
      HttpModule module, Provider<Retrofit> retrofitProvider) {
    return new AppApiFactory(module, retrofitProvider);
  }
}
