// Stand-in for Google Play Billing's PurchasesUpdatedListener (com.android.billingclient:billing 4.0.0 is not in the build).
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
}
