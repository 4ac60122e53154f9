/*
 * Declares the network bindings. Each of two OkHttp builders is turned into its own client: the
 * app one with logging, SSL settings, no proxy, identity headers and timeouts, the download one
 * with only a DownloadInterceptor. A shared Retrofit.Builder then makes a Retrofit from each
 * client on MsApplication.apiUrl, from which ApiService and DownloadService are created. Request
 * headers and the base-URL rewrite read MsApplication static fields on every request, so changes
 * there take effect without rebuilding clients.
 */
package di.module;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.di.qualifier.AppClient;
import com.melvovia.douyatang.di.qualifier.DownLoadClient;

import app.core.AppConfig;
import app.network.api.ApiService;
import app.network.api.SslUtils;
import app.network.api.download.DownloadInterceptor;
import app.network.api.download.DownloadService;
import app.util.DebugLogger;
import app.util.DeviceUtils;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求相关的依赖
 */
@Module
public class HttpModule {

    public static final String TAG = "HttpModule";
    /**
     * Filled from DeviceUtils on the first request that passes the header interceptor, then reused
     * for all later requests.
     */
    private String userAgent;
    private boolean initialized;

    /**
     * header interceptor
     */
    @NonNull
    private Interceptor headerInterceptor() {
        return new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request = chain.request();
                if (userAgent == null) { //只获取一次
                    userAgent = DeviceUtils.getUserAgent();
                }

                // Headers are rebuilt per request from current MsApplication values: a null or
                // empty token or customer id becomes "", and an empty channel becomes "default".
                // x-device-id and x-network go in as they are, and OkHttp's addHeader rejects null
                // values, so those fields must be set before the first request. User-Agent is
                // removed first so the request carries only this one.
                Request.Builder builder = request.newBuilder()
                        .addHeader("x-access-token", TextUtils.isEmpty(MsApplication.token)
                                ? "" : MsApplication.token)
                        .addHeader("x-access-id", !TextUtils.isEmpty(MsApplication.customerId)
                                ? MsApplication.customerId : "")
                        .addHeader("x-device-id", MsApplication.packageInfo)
                        .addHeader("x-package", "org.example.app")
                        .addHeader("x-version-code", String.valueOf(AppConfig.VERSION_CODE))
                        .addHeader("x-ua", "android")
                        .addHeader("x-channel", TextUtils.isEmpty(MsApplication.channelName) ? "default" :
                                MsApplication.channelName)
                        .addHeader("x-network", MsApplication.networkType)
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", userAgent);

                // 替换请求地址的基础部分
                if (!TextUtils.isEmpty(MsApplication.lastBeanCache)) {
                    // When lastBeanCache is set, each occurrence of apiUrl in the full URL is
                    // replaced. For example, with apiUrl as base A and lastBeanCache as base B, a
                    // call to A + "v1/list" goes to B + "v1/list"; a URL without A passes
                    // unchanged.
                    String oldUrl = request.url().url().toString();
                    String newUrl = oldUrl.replace(MsApplication.apiUrl, MsApplication.lastBeanCache);
                    // OkHttp's Request.Builder.url throws IllegalArgumentException if the replaced
                    // string is not a valid HTTP URL.
                    builder = builder.url(newUrl);
                }

                request = builder.build();

                return chain.proceed(request);
            }
        };
    }

    /**
     * 日志拦截器-仅在MsApplication.appSuffix非空时输出以{、[、<开头的行
     * <p>
     * setLevel(Level level)用于设置日志的显示级别实现不同级别日志的显示
     * Level.NONE：不记录
     * Level.BASIC：请求/响应行
     * Level.HEADERS：请求/响应行 + 头
     * Level.BODY：请求/响应行 + 头 + 体
     */
    @NonNull
    private HttpLoggingInterceptor loggingInterceptor() {
        // Empty lines return early, so substring(0, 1) always has a character to take. With
        // appSuffix set, only lines starting with {, [ or < (JSON or markup bodies) reach
        // DebugLogger; request lines and headers are dropped.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                String body = "";
                if (!TextUtils.isEmpty(MsApplication.appSuffix)) {
                    body = message.substring(0, 1);
                    if (("{".equals(body) || "[".equals(body) || "<".equals(body))) {
                        if (!TextUtils.isEmpty(MsApplication.appSuffix)) {
                            DebugLogger.d("http", message);
                        }
                    }
                }
            }
        });
        // BODY level emits lines, headers and bodies; the filter above then keeps just the body
        // lines.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    /**
     * Cache拦截器
     * 强制使用网络数据，返回原始响应
     */
    @NonNull
    private Interceptor cacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {

                Request request = chain.request();
                // FORCE_NETWORK tells OkHttp to skip any cached response for this request.
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)// 强制使用网络数据
                        .build();
                Response response = chain.proceed(request);

                if (DeviceUtils.isNetworkConnected()) {
                    int maxAge = 0; // seconds
                    response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    int maxStale = 1; // seconds
                    response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }

                return response;
            }
        };
    }

    /**
     * Configures the builder passed in and builds from it; Retrofit requires a base URL whose path
     * ends in "/" and throws IllegalArgumentException otherwise.
     */
    private Retrofit buildRetrofit(Retrofit.Builder builder, OkHttpClient httpClient, String baseUrl) {

        return builder
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())// RxJava2CallAdapter
                .addConverterFactory(GsonConverterFactory.create()) // json -> object
                .build();
    }

    /**
     * Logging is added before the header interceptor, and OkHttp runs application interceptors in
     * the order added, so logged requests show neither the added headers nor the rewritten URL.
     * Proxy.NO_PROXY ignores system proxy settings; connect timeout is 8 seconds, read and write
     * 20.
     */
    @AppClient
    @Singleton
    @Provides
    public OkHttpClient provideAppOkHttpClient(@AppClient OkHttpClient.Builder builder) {

        builder
                .addInterceptor(loggingInterceptor())// 日志拦截
                .sslSocketFactory(SslUtils.createSslSocketFactory(), SslUtils.trustManager())
                .proxy(Proxy.NO_PROXY);
        initialized = false;

        builder.addInterceptor(headerInterceptor()); //给于头部
        builder.connectTimeout(8, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        return builder.build();
    }

    /**
     * Qualified and singleton so the app builder is distinct from the download builder, and
     * interceptors added to one never reach the other.
     */
    @AppClient
    @Provides
    @Singleton
    public OkHttpClient.Builder provideAppOkHttpBuilder() {
        return new OkHttpClient.Builder();
    }

    /**
     * Unqualified, so both the app and the download Retrofit take this binding.
     */
    @Provides
    @Singleton
    public Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }


    @AppClient
    @Provides
    @Singleton
    public Retrofit provideAppRetrofit(Retrofit.Builder builder, @AppClient OkHttpClient httpClient) {
        // MsApplication.apiUrl is read once, when this Retrofit is built; later changes reach
        // requests only through the header interceptor's rewrite.
        return buildRetrofit(builder, httpClient, MsApplication.apiUrl);
    }

    @Provides
    @Singleton
    public ApiService provideAppApi(@AppClient Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }


    @DownLoadClient
    @Provides
    @Singleton
    public OkHttpClient.Builder provideDownloadOkHttpBuilder() {
        return new OkHttpClient.Builder();
    }

    @DownLoadClient
    @Provides
    @Singleton
    public OkHttpClient provideDownloadOkHttpClient(@DownLoadClient OkHttpClient.Builder builder) {

        // Only the DownloadInterceptor is added: no app headers, logging, SSL settings, proxy or
        // custom timeouts, so OkHttp defaults apply.
        OkHttpClient httpClient = builder
                .addInterceptor(new DownloadInterceptor())
                .build();
        return httpClient;
    }

    @DownLoadClient
    @Provides
    @Singleton
    public Retrofit provideDownloadRetrofit(Retrofit.Builder builder, @DownLoadClient OkHttpClient httpClient) {
        return buildRetrofit(builder, httpClient, MsApplication.apiUrl);
    }

    @Provides
    @Singleton
    public DownloadService provideDownloadApi(@DownLoadClient Retrofit retrofit) {
        return retrofit.create(DownloadService.class);
    }
}
