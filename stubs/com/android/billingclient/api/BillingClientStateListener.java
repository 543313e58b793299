// Stand-in for Google Play Billing's BillingClientStateListener (com.android.billingclient:billing 4.0.0 is not in the build).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface BillingClientStateListener {
    void onBillingSetupFinished(@NonNull BillingResult billingResult);
    void onBillingServiceDisconnected();
}
