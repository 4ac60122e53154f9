/*
 * Holds the Application and declares two singleton bindings. One is the Application itself; the
 * other is an ActivityPresenter built from the ApiService and DownloadService that HttpModule
 * supplies.
 */
package di.module;

import android.app.Application;

import app.network.api.ActivityPresenter;
import app.network.api.ApiService;
import app.network.api.download.DownloadService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * App的注入依赖，用来声明其它地方需要的实体类的具体创造方法
 */
@SuppressWarnings("unused")
@Module
public class AppModule {
    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Application provideApplication() {
        return application;
    }


    @Provides
    @Singleton
    public ActivityPresenter provideAppManager(ApiService api, DownloadService downloadApi){
        return new ActivityPresenter(api, downloadApi);
    }
}
