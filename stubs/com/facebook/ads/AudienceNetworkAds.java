// Stand-in for Facebook Audience Network's AudienceNetworkAds (com.facebook.android:audience-network-sdk is not served here).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /** Nothing needs setting up in the stand-in. */
    public static void initialize(Context context) {
    }
}
