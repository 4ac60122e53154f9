/*
 * Builds the application-wide object graph in a fixed dependency order. Every provider is wrapped
 * in DoubleCheck, so each object is created on first request and then reused. Two HTTP stacks are
 * assembled side by side from HttpModule: an API stack and a download stack. They share one
 * Retrofit.Builder but have separate OkHttp builders, clients and Retrofit instances. The
 * ActivityPresenter is built last from the ApiService and the DownloadService. Several getters are
 * aliases for the same cached objects.
 */
package app.inject;

import android.app.Application;

import com.melvovia.douyatang.app.MsApplication;
import app.network.api.ActivityPresenter;
import app.network.api.ApiService;
import di.module.AppClientOkHttpFactory;
import di.module.AppApiFactory;
import di.module.AppModule;
import di.module.AppModuleProvideApplicationFactory;
import di.module.AppModuleProvideAppManagerFactory;
import di.module.AppOkHttpBuilderFactory;
import di.module.AppRetrofitFactory;
import di.module.DownloadOkHttpBuilderFactory;
import di.module.DownloadOkHttpFactory;
import di.module.DownloadRetrofitFactory;
import di.module.HttpModule;
import di.module.ProvideDownloadApiFactory;
import di.module.RetrofitBuilderFactory;

import app.network.api.download.DownloadService;

import dagger.internal.MembersInjectors;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> applicationProvider;

  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  private Provider<OkHttpClient.Builder> appOkHttpBuilderProvider;

  private Provider<OkHttpClient> appOkHttpClientProvider;

  private Provider<Retrofit> appRetrofitProvider;

  private Provider<ApiService> appApiProvider;

  private Provider<OkHttpClient.Builder> downloadOkHttpBuilderProvider;

  private Provider<OkHttpClient> downloadOkHttpClientProvider;

  private Provider<Retrofit> downloadRetrofitProvider;

  private Provider<DownloadService> downloadServiceProvider;

  private Provider<ActivityPresenter> activityPresenterProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A provider must be assigned before any later factory receives it, so this order mirrors the
   * dependency chain from builders to clients to Retrofit to services.
   */
  private void initialize(final Builder builder) {

    this.applicationProvider =
        DoubleCheck.provider(AppModuleProvideApplicationFactory.create(builder.appModule));

    // This one cached Retrofit.Builder is handed to both the API and the download Retrofit
    // factories below.
    this.retrofitBuilderProvider =
        DoubleCheck.provider(RetrofitBuilderFactory.create(builder.httpModule));

    this.appOkHttpBuilderProvider =
        DoubleCheck.provider(AppOkHttpBuilderFactory.create(builder.httpModule));

    this.appOkHttpClientProvider =
        DoubleCheck.provider(
            AppClientOkHttpFactory.create(builder.httpModule, appOkHttpBuilderProvider));

    // The API Retrofit combines the shared Retrofit builder with the API OkHttp client.
    this.appRetrofitProvider =
        DoubleCheck.provider(
            AppRetrofitFactory.create(
                builder.httpModule, retrofitBuilderProvider, appOkHttpClientProvider));

    this.appApiProvider =
        DoubleCheck.provider(AppApiFactory.create(builder.httpModule, appRetrofitProvider));

    // Starts the download stack, which gets its own OkHttp builder and therefore its own client
    // configuration.
    this.downloadOkHttpBuilderProvider =
        DoubleCheck.provider(DownloadOkHttpBuilderFactory.create(builder.httpModule));

    this.downloadOkHttpClientProvider =
        DoubleCheck.provider(
            DownloadOkHttpFactory.create(builder.httpModule, downloadOkHttpBuilderProvider));

    this.downloadRetrofitProvider =
        DoubleCheck.provider(
            DownloadRetrofitFactory.create(
                builder.httpModule, retrofitBuilderProvider, downloadOkHttpClientProvider));

    this.downloadServiceProvider =
        DoubleCheck.provider(
            ProvideDownloadApiFactory.create(builder.httpModule, downloadRetrofitProvider));

    // Depends on both stacks. Requesting the ActivityPresenter forces creation of both the API and
    // download services, if they do not exist yet.
    this.activityPresenterProvider =
        DoubleCheck.provider(
            AppModuleProvideAppManagerFactory.create(
                builder.appModule, appApiProvider, downloadServiceProvider));
  }

  /**
   * Same cached instance as getInstance and getApi.
   */
  @Override
  public ApiService getApiService() {
    return appApiProvider.get();
  }

  @Override
  public ApiService getInstance() {
    return appApiProvider.get();
  }

  @Override
  public ApiService getApi() {
    return appApiProvider.get();
  }

  /**
   * Same cached ActivityPresenter as getRetrofitHelper and getDataManager.
   */
  @Override
  public ActivityPresenter getApiHelper() {
    return activityPresenterProvider.get();
  }

  @Override
  public ActivityPresenter getRetrofitHelper() {
    return activityPresenterProvider.get();
  }

  /**
   * Returns the download client, matching the DownLoadClient qualifier on the interface method.
   */
  @Override
  public OkHttpClient getHttpClient() {
    return downloadOkHttpClientProvider.get();
  }

  /**
   * Nothing is injected into the application object; the call is a no-op.
   */
  @Override
  public void inject(MsApplication application) {
    MembersInjectors.noOp().injectMembers(application);
  }

  @Override
  public Application getContext() {
    return applicationProvider.get();
  }

  @Override
  public ActivityPresenter getDataManager() {
    return activityPresenterProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private HttpModule httpModule;

    private Builder() {}

    /**
     * AppModule is required, but HttpModule is optional: if it was never set, a new default
     * HttpModule is created here.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }

    /**
     * Rejects null immediately; to use the default module, do not call this setter.
     */
    public Builder httpModule(HttpModule httpModule) {
      if (httpModule == null) {
        throw new NullPointerException("httpModule");
      }
      this.httpModule = httpModule;
      return this;
    }
  }
}
