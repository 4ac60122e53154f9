/*
 * Base activity that, on creation, records itself in activity and fetches one data-manager object
 * from the application component, exposing it under four field names. Subclasses register Rx
 * subscriptions through addDisposable, and onDestroy clears them all before the framework
 * teardown. createComponent builds an activity-scoped Dagger component from the application
 * component and this activity.
 */
package com.melvovia.douyatang.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvovia.douyatang.app.MsApplication;

import app.inject.ActivityComponent;
import app.inject.DaggerActivityComponent;
import app.network.api.ActivityPresenter;
import di.module.ActivityModule;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Root of the app's activities: holds the data manager (under each name the screens use) and the
 * subscriptions, which end with the activity.
 */
public class SkinActivity extends SupportActivity {
    protected final String TAG = getClass().getSimpleName();
    public Activity activity;
    public ActivityPresenter appComponent;
    public ActivityPresenter dataManager;
    public ActivityPresenter customerService;
    public ActivityPresenter apiService;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // All four fields point at the same object, so a subclass may use any of the names; each
        // is null until onCreate has run.
        appComponent = dataManager = customerService = apiService = MsApplication.getAppComponent().getDataManager();
    }

    public ActivityComponent createComponent() {
        return DaggerActivityComponent.builder()
                .appComponent(MsApplication.getAppComponent())
                .activityModule(new ActivityModule(this))
                .build();
    }

    /**
     * Builds a new component on every call rather than returning a stored one.
     */
    public ActivityComponent getActivityComponent() {
        return createComponent();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy disposes pending requests so their results are no longer
        // delivered to a finishing activity.
        disposables.clear();
        super.onDestroy();
    }
}
