/*
 * Application-scoped Dagger component over AppModule and HttpModule. It exposes the Application,
 * the shared ApiService, the shared ActivityPresenter under several names, and the download HTTP
 * client.
 */
package app.inject;

import android.app.Application;

import com.melvovia.douyatang.app.MsApplication;
import app.network.api.ActivityPresenter;
import app.network.api.ApiService;
import com.melvovia.douyatang.di.qualifier.DownLoadClient;
import di.module.AppModule;
import di.module.HttpModule;

import dagger.Component;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 *  应用级的单例组件，提供 Application、接口服务和数据管理对象<br></br>
 */


@Singleton
@Component(modules = {AppModule.class, HttpModule.class})
public interface AppComponent {

    // In DaggerAppComponent, all three ApiService getters return the one cached instance.
    ApiService getApiService();

    ApiService getInstance();

    ApiService getApi();

    ActivityPresenter getApiHelper();

    ActivityPresenter getRetrofitHelper();

    // The qualifier selects the download client, not the regular API client.
    @DownLoadClient
    OkHttpClient getHttpClient();

    Application getContext();

    ActivityPresenter getDataManager();

    void inject(MsApplication application);
}
