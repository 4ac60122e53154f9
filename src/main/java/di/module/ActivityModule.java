/*
 * Supplies the Activity passed to its constructor as an activity-scoped binding, so one scope
 * hands out that same instance.
 */
package di.module;

import android.app.Activity;

import com.melvovia.douyatang.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

/**
 * Activity 级别的注解依赖库
 */
@SuppressWarnings("unused")
@Module
public class ActivityModule {
    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    public Activity provideActivity() {
        return activity;
    }
}
