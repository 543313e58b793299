/*
 * Reports the progress of a billing flow back to its caller: connection, response codes, messages,
 * purchases and their acknowledgement, loading state and SKU lists. onProductsLoaded delivers the
 * store SkuDetails together with the app's own product and recommended-product lists.
 */
package app.payment;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dranotia.foreader.data.payment.PProduct;
import com.dranotia.foreader.data.payment.PRecProduct;

import java.util.List;

public interface PaymentCallback {
    void onConnected();

    void onResponseCode(int code);

    void onMessage(String message);

    void onPurchased(Purchase purchase);

    void onProductsLoaded(List<SkuDetails> skuDetails, List<PProduct> products, List<PRecProduct> recProducts);

    void onQueryFailed(int responseCode);

    void onPurchaseAcknowledged(Purchase purchase);

    void onLoadingChanged(boolean isLoading);

    void onSkuDetailsLoaded(List<SkuDetails> skuDetails);
}
