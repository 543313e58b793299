package com.dranotia.foreader;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

import com.dranotia.foreader.network.module.HippoModule;

import app.injection.AppBindings;
import app.injection.AppComponentImpl;
import app.module.DataModule;

/**
 * The application: holds the one instance and the bindings every screen is injected from.
 */
public class HippoApplication extends Application {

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
        FirebaseApp.initializeApp(this);
        appComponent = AppComponentImpl.builder()
                .hippoModule(new HippoModule(this))
                .dataModule(new DataModule())
                .build();
    }

    public AppBindings getAppComponent() {
        return appComponent;
    }
}
