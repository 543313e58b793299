/*
 * A lazy singleton with two jobs. init starts the Google Mobile Ads and Audience Network SDKs, and
 * load schedules onSettingsLoaded on the main looper. loadAds does both, with retry forcing the
 * SDKs to start again.
 */
package com.dranotia.foreader.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.jeremyliao.liveeventbus.LiveEventBus;

import common.AppConstants;
import util.AppPrefs;

/**
 * Sets up the ad networks and loads the app's settings. The first load that completes marks the
 * app as set up (KEY_NEED_INIT, KEY_SKIP_CATEGORY_LOAD and CONFIG_INIT_SUCCESS stored as false) and
 * posts TAG_UPDATE_HOME_PULL_REFRESH, which the home, store and ranking tabs wait for, and
 * EVENT_WEB_UPDATE, on which the main screen checks the clipboard for a web link.
 */
public class AdLoader {

    /**
     * volatile together with the double check in getInstance, so a thread never sees a half-built
     * instance and the lock is taken only while no instance exists.
     */
    private static volatile AdLoader instance;

    private boolean initialized;

    private AdLoader() {
    }

    public static AdLoader getInstance() {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    /** Sets up the ad networks once; force sets them up again. */
    public void init(Context context, boolean force) {
        if (initialized && !force) {
            return;
        }
        initialized = true;
        // The completion listener is empty; nothing waits for the SDK to finish starting.
        MobileAds.initialize(context, status -> { });
        AudienceNetworkAds.initialize(context);
    }

    /**
     * Loads the settings. They come with the app, so the load completes right after the current
     * main-thread message, when the screen that asked has registered its listeners. A retry loads
     * the same way.
     */
    public void load(Context context, boolean retry) {
        // Every call posts one more onSettingsLoaded, whatever the arguments.
        new Handler(Looper.getMainLooper()).post(this::onSettingsLoaded);
    }

    public void loadAds(Context context, boolean retry) {
        init(context, retry);
        load(context, retry);
    }

    private void onSettingsLoaded() {
        // Checked on every load, ahead of the first-run gate below.
        if (AdManager.getInstance().needUpdate()) {
            LiveEventBus.get("EVENT_NEED_UPDATE").post("");
        }
        AppPrefs prefs = AppPrefs.getInstance();
        // A missing key counts as true, so only the first load after install, or after the flag is
        // stored true again, goes on.
        if (!prefs.getBoolean(AppConstants.KEY_NEED_INIT, true)) {
            return;
        }
        // The flags are stored before the events go out, so any later load, even one a listener
        // starts, returns early above.
        prefs.putBoolean(AppConstants.KEY_NEED_INIT, false);
        prefs.putBoolean(AppConstants.KEY_SKIP_CATEGORY_LOAD, false);
        prefs.putBoolean(AppConstants.CONFIG_INIT_SUCCESS, false);
        LiveEventBus.get("TAG_UPDATE_HOME_PULL_REFRESH").post("");
        LiveEventBus.get("EVENT_WEB_UPDATE").post("");
    }
}
