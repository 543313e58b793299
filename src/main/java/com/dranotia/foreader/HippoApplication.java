/*
 * onCreate stores the instance, starts Firebase and the Facebook SDK, sets up the ErrorCodes paths
 * and builds the bindings from HippoModule and DataModule. Screens then read the bindings through
 * getAppComponent or getActivityModule.
 */
package com.dranotia.foreader;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import com.dranotia.foreader.network.module.HippoModule;

import app.injection.AppBindings;
import app.injection.AppComponentImpl;
import app.module.DataModule;
import common.ErrorCodes;
import component.ActivityModule;

/**
 * The application: holds the one instance and the bindings every screen is injected from. It
 * gives WorkManager its configuration, so WorkManager.getInstance(context) starts it on demand
 * where no content provider has started it.
 */
public class HippoApplication extends Application implements Configuration.Provider {

    /**
     * Set first in onCreate. Before that, getInstance and getApp return null and getContext throws
     * NullPointerException.
     */
    private static HippoApplication instance;

    private AppBindings appComponent;

    public static HippoApplication getInstance() {
        return instance;
    }

    public static HippoApplication getApp() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Started before any code calls FirebaseAuth.getInstance, as the HTTP client's interceptor
        // does, which fails without a default Firebase app.
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        ErrorCodes.initPaths(this);
        // Built last, so getAppComponent returns null until onCreate has finished.
        appComponent = AppComponentImpl.builder()
                .hippoModule(new HippoModule(this))
                .dataModule(new DataModule())
                .build();
    }

    public AppBindings getAppComponent() {
        return appComponent;
    }

    /**
     * The older screens' DI module, over the same bindings.
     */
    public ActivityModule getActivityModule() {
        // Returns a new module on every call, each wrapping the same bindings.
        return new ActivityModule(appComponent);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // Default settings, read by WorkManager when it initializes.
        return new Configuration.Builder().build();
    }
}
