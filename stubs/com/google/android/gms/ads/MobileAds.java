// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms:play-services-ads is not served here).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    /** Nothing needs setting up in the stand-in, so initialisation completes at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The listener runs before initialize returns, whereas Google Mobile Ads calls it later,
        // once its adapters report.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
