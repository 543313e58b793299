// Stand-in for Google Mobile Ads' InitializationStatus (com.google.android.gms:play-services-ads is not served here).
package com.google.android.gms.ads.initialization;

/** The stand-in has no ad adapters whose state it could report. */
public interface InitializationStatus {
}
