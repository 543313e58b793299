// Stand-in for Google Play Billing's PurchasesResponseListener (com.android.billingclient:billing 4.0.0 is not in the build).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases);
}
