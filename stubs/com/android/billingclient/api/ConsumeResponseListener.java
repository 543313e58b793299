// Stand-in for Google Play Billing's ConsumeResponseListener (com.android.billingclient:billing 4.0.0 is not in the build).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface ConsumeResponseListener {
    void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken);
}
