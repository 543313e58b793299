// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing 4.0.0 is not in the build).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * A Play store where nothing is paid: no purchases are owned, and a purchase flow ends as
 * cancelled, unless a test has called {@link #setNextPurchase} (nothing in the app calls it).
 * The store's products and prices are the catalogue stubs/billing/catalogue.json (the system
 * property {@value #CATALOGUE_PROPERTY} names another); each queried product in it is listed with
 * its price formatted for the device's locale, as the store shows it. A bought purchase is owned
 * until it is consumed. Listeners are called on the main thread, as in the real library.
 */
public class BillingClient {

    public static final String CATALOGUE_PROPERTY = "billing.catalogue";

    /** Purchases owned on this device, as the Play store keeps them. */
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    @Nullable
    private static Purchase nextPurchase;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    /** For tests: the purchase that the next launchBillingFlow returns; null makes it cancelled again. */
    public static void setNextPurchase(@Nullable Purchase purchase) {
        nextPurchase = purchase;
    }

    /**
     * The context is not kept and nothing here reaches a device service, unlike the library, which
     * uses the context to bind to the Play store app.
     */
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Reports OK on the next main-loop turn every time and never calls
     * onBillingServiceDisconnected, whereas the library binds to the Play service and can report a
     * failed setup or a lost connection.
     */
    public void startConnection(@NonNull BillingClientStateListener listener) {
        connectionState = ConnectionState.CONNECTED;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        if (!isReady()) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        SkuDetails skuDetails = params.getSkuDetails();
        if (skuDetails == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        for (Purchase owned : ownedPurchases) {
            if (owned.getSkus().contains(skuDetails.getSku())) {
                mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null));
                return new BillingResult(BillingResponseCode.OK);
            }
        }
        if (purchase == null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            ownedPurchases.add(purchase);
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * The type is ignored, so every owned purchase comes back for both inapp and subs queries,
     * unlike the library, which lists only purchases of the asked type.
     */
    public void queryPurchasesAsync(@NonNull String skuType, @NonNull PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>(ownedPurchases);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        boolean owned = false;
        for (Purchase purchase : new ArrayList<>(ownedPurchases)) {
            if (purchase.getPurchaseToken().equals(token)) {
                owned = ownedPurchases.remove(purchase);
            }
        }
        int code = owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onConsumeResponse(new BillingResult(code), token));
    }

    public void querySkuDetailsAsync(@NonNull SkuDetailsParams params, @NonNull SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            JSONArray catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty(CATALOGUE_PROPERTY,
                    "stubs/billing/catalogue.json"))), StandardCharsets.UTF_8)).getJSONArray("products");
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject product = catalogue.getJSONObject(i);
                if (params.getSkusList().contains(product.getString("productId"))) {
                    NumberFormat price = NumberFormat.getCurrencyInstance();
                    Currency currency = Currency.getInstance(product.getString("price_currency_code"));
                    price.setCurrency(currency);
                    price.setMinimumFractionDigits(currency.getDefaultFractionDigits());
                    price.setMaximumFractionDigits(currency.getDefaultFractionDigits());
                    product.put("type", params.getSkuType()).put("price", price.format(product.getLong("price_amount_micros") / 1e6));
                    details.add(new SkuDetails(product.toString()));
                }
            }
        } catch (IOException | JSONException e) {
            // A missing or malformed catalogue throws here, on the caller's thread, while the
            // library reports a failed query to the listener as a response code instead of
            // throwing.
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are always allowed in the stand-in. */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener set or without enablePendingPurchases, where the library's
         * build throws IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }
}
