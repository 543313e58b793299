/*
 * Keeps one ad manager for the whole process, with a settings object the screens query and the
 * code that displays banner and rewarded ads. showBanner only switches the visibility of the views
 * it is given and records the container under its owner key, so that unregister can hide it later.
 * showRewardAd runs the listener through its whole callback sequence and stores the placement's
 * last-shown time in AppPrefs, which canShowRewardAd reads to space out repeats. Config has no
 * setters and AdManager only reads its fields, so the settings keep their initial values for the
 * life of the process.
 */
package com.dranotia.foreader.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.ads.NativeAdLayout;
import com.google.android.ads.nativetemplates.TemplateView;

import java.util.HashMap;
import java.util.Map;

import app.reward.RewardAd;
import app.reward.RewardAdListener;
import util.AppPrefs;

/**
 * The app's ad settings, which the screens read, and its banner and rewarded ads. The settings
 * are the app's defaults. An ad loads and shows at once.
 */
public class AdManager {

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile AdManager instance;

    private final Config config = new Config();

    /** Banner containers shown for each owner screen, released by unregister. */
    private final Map<Object, View> banners = new HashMap<>();

    private AdManager() {
    }

    /**
     * The first check skips the lock once the instance exists; the second check, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public boolean needUpdate() {
        return config.needUpdate;
    }

    public String getUpdateMessage() {
        return config.updateMessage;
    }

    public boolean isWeb2NativeEnabled() {
        return config.web2NativeEnabled;
    }

    public boolean isAdEnabled() {
        return config.adEnabled;
    }

    /** True when no rewarded ad of this placement was shown in the last intervalSeconds. */
    public boolean canShowRewardAd(String placement, int intervalSeconds) {
        // The key is per placement. A placement never shown reads the default 0, so the time since
        // then is huge and the check passes.
        long lastShown = AppPrefs.getInstance().getLong("REWARD_AD_TIME_" + placement, 0L);
        // Multiplying by 1000L widens to long before the product, so a large interval cannot
        // overflow int. For example, an interval of 30 with the ad last shown 20000 ms ago gives
        // 20000 >= 30000, which is false.
        return System.currentTimeMillis() - lastShown >= intervalSeconds * 1000L;
    }

    /**
     * Shows the placement's banner in the AdMob template and hides the Facebook layout. onShown,
     * when given, runs once the banner shows. The banner is kept for owner until unregister.
     */
    public void showBanner(Activity activity, String placement, NativeAdLayout facebookLayout, TemplateView admobView,
                           RelativeLayout container, @Nullable Runnable onShown, Object owner) {
        facebookLayout.setVisibility(View.GONE);
        admobView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        // The map is keyed by owner, so a later call for the same owner overwrites the stored
        // container, and unregister then hides only the latest one.
        banners.put(owner, container);
        if (onShown != null) {
            onShown.run();
        }
    }

    /** Loads the placement's rewarded ad and shows it: it loads, opens, rewards and closes. */
    public void showRewardAd(Activity activity, String placement, RewardAdListener listener) {
        RewardAd rewardAd = new RewardAd();
        // The callbacks run synchronously on the caller's thread, in the order load, open, reward,
        // close, before this method returns.
        listener.onAdLoaded();
        listener.onAdOpened();
        // The time is stored before onAdRewarded, so a canShowRewardAd call made from the reward
        // or close callback already counts this showing.
        AppPrefs.getInstance().putLong("REWARD_AD_TIME_" + placement, System.currentTimeMillis());
        listener.onAdRewarded(rewardAd);
        listener.onAdClosed(rewardAd);
    }

    /** Hides and releases the banner shown for owner. */
    public void unregister(Object owner) {
        // remove returns null for an owner that was never registered or was already released, so
        // repeated calls do nothing.
        View banner = banners.remove(owner);
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
    }

    /** Settings the screens read. */
    public static class Config {
        /**
         * These initial values are the only values; nothing in Config changes them after
         * construction.
         */
        private boolean enableRating = true;
        private String fbPageId = "100000000000000";
        private String fbserver = "https://www.facebook.com/sample_page";
        private boolean gpError = false;
        private boolean okVerson = false;
        private boolean useNewCustomerService = false;
        private boolean needUpdate = false;
        private String updateMessage = "";
        private boolean web2NativeEnabled = true;
        private boolean adEnabled = true;

        public boolean getEnableRating() {
            return enableRating;
        }

        public String getFbPageId() {
            return fbPageId;
        }

        public String getFbserver() {
            return fbserver;
        }

        /** True makes the purchase screen treat the Play store as unusable. */
        public boolean getGpError() {
            return gpError;
        }

        /** True offers plain email sign-in instead of the email link. */
        public boolean isOkVerson() {
            return okVerson;
        }

        public boolean isUseNewCustomerService() {
            return useNewCustomerService;
        }
    }
}
