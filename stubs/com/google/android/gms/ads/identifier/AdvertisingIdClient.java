// Stand-in for play-services-ads-identifier's AdvertisingIdClient (the served one asks Google Play services, which this device lacks).
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's advertising id: made on the first call after an install and kept in
 * SharedPreferences "ads_identifier" from then on. Ad tracking is not limited.
 */
public class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    /** Synchronized, so two first calls at once keep one id. */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        // Unlike Play services, which throws IllegalStateException on the main thread, this works
        // on any thread and never throws for a missing service.
        SharedPreferences prefs = context.getSharedPreferences("ads_identifier", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        return new Info(id, false);
    }

    public static final class Info {

        private final String id;
        private final boolean limitAdTracking;

        Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
