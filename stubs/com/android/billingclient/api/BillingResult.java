// Stand-in for Google Play Billing's BillingResult (com.android.billingclient:billing 4.0.0 is not in the build).
package com.android.billingclient.api;

/**
 * Holds only a code; the library's BillingResult also carries a debug message.
 */
public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
