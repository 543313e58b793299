/*
 * Wraps one Google Play BillingClient in a lazily created singleton. startConnection builds the
 * client and connects, and the setup result sets the gpError flag before unprocessed purchases are
 * checked. A screen registers through setView, which stores the PaymentCallback and the Activity
 * whose UI thread receives every later result. Price queries, billing flows, consumption and
 * restores run asynchronously and come back through listeners that turn response codes into
 * callback calls, with 2005 and Constants.ERR_BILLING_QUERY as the generic failure codes.
 * startConnection must run before any other billing call, because each one dereferences the client
 * it creates.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dranotia.foreader.HippoApplication;
import com.dranotia.foreader.R;
import com.dranotia.foreader.ads.AdManager;
import com.dranotia.foreader.controller.activity.MainActivity;
import com.dranotia.foreader.controller.activity.PPurchaseActivity;
import com.dranotia.foreader.data.payment.PProduct;
import com.dranotia.foreader.data.payment.PRecProduct;
import common.Constants;
import app.payment.PaymentCallback;
import util.Logger;

import java.util.List;

/**
 * Implements both listeners so one instance gets connection setup results and purchase updates;
 * startConnection passes this object to the client builder's setListener and to startConnection.
 */
public class PurchaseManager implements BillingClientStateListener, PurchasesUpdatedListener {
    /**
     * Log tag for every Logger.debug call in this class.
     */
    static final String TAG = "x1.k";
    /**
     * The singleton keeps the registered Activity in the activity field for the life of the
     * process, so the lint warning about static fields holding a Context is suppressed; volatile
     * makes the double-checked creation in getInstance publish a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile PurchaseManager instance;
    /**
     * Null until startConnection runs; each startConnection call replaces it with a newly built
     * client.
     */
    private BillingClient billingClient;
    /**
     * True when the last setup result was not OK; getErrorCode can also set it from the ad
     * configuration but never clears it.
     */
    private boolean gpError = false;

    /**
     * Null when no screen is registered; every result path checks it, and onPurchasesUpdated
     * routes new purchases to a dialog instead when it is null.
     */
    PaymentCallback callback;

    /**
     * The Activity whose runOnUiThread carries every callback invocation; the code dereferences it
     * whenever callback is non-null, so setView sets both together.
     */
    Activity activity = null;

    /**
     * Private so instances come only from getInstance.
     */
    private PurchaseManager() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static PurchaseManager getInstance() {
        if (instance == null) {
            synchronized (PurchaseManager.class) {
                if (instance == null) {
                    instance = new PurchaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * A lost connection is ignored here, with no reconnect; restorePurchases returns early while
     * the state is not CONNECTED.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * Any non-OK setup code marks gpError and OK clears it; whatever the outcome,
     * showUnhandledPurchaseDialog then runs, and it returns without querying when the client is
     * not ready or MainActivity.getInstance() gives null.
     */
    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            gpError = false;
        } else {
            gpError = true;
        }

        Logger.debug(TAG, "onBillingSetupFinished...");

        showUnhandledPurchaseDialog(MainActivity.getInstance());

    }

    /**
     * Routes purchase results: a null result, OK with a null list, or an unlisted code gives 2005;
     * OK with no registered callback gives the unhandled-order dialog; ITEM_ALREADY_OWNED
     * re-queries owned purchases; USER_CANCELED calls onConnected.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {

        if (billingResult == null) {
            if (callback!=null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponseCode(2005);
                    }
                });
            }
            return;
        }

        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases == null) {
                if (callback!=null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponseCode(2005);
                        }
                    });
                }
                return;
            }

            // With no screen registered, the purchases are not processed here; the user is asked
            // instead whether to open PPurchaseActivity.
            if (callback == null) {
                Logger.debug(TAG, "orderUnHandle...");
                showUnhandledOrderDialog(MainActivity.getInstance());
                return;
            }

            Logger.debug(TAG, "handlePurchase...");
                // Each purchase is reported according to its state by handlePurchase.
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned item is fetched again from the owned list, so the existing purchase
            // reaches handlePurchase as if it had just been bought.
            handleQueryPurchases();
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancellation is reported through onConnected rather than as an error code.
            if (callback!=null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConnected();
                    }
                });
            }
        } else {
            if (callback != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponseCode(2005);
                    }
                });
            }
        }

    }

    /**
     * Activity functions*/

    public void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        // Only the immediate launch result is checked here; the purchase outcome arrives later in
        // onPurchasesUpdated. The parameter Activity shows the Play purchase screen, but failures
        // are posted to the Activity stored by setView.
        Logger.debug(TAG, "BillingFlow...");
        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (callback!=null) {
                // this.activity is required because the parameter shadows the field.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponseCode(2005);
                    }
                });
            }
        }
    }

    /**
     * Fetches owned in-app purchases and passes each one unchanged to onPurchased, with no
     * purchase-state check; an empty list produces no call and a failed query produces
     * ERR_BILLING_QUERY. queryProductsAndRecords calls this after delivering products.
     */
    public void queryInappPurchases() {
        Logger.debug(TAG, "checkPurchasse...");
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchaseHistoryRecordList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (purchaseHistoryRecordList.size() > 0) {
                                if (callback!=null) {

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (Purchase purchase : purchaseHistoryRecordList) {
                                                // The callback is checked again inside the Runnable
                                                // because setView may replace it between posting and
                                                // running.
                                                if (callback!=null) callback.onPurchased(purchase);
                                            }
                                        }
                                    });

                                }
                            }
                        } else if (callback!=null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponseCode(Constants.ERR_BILLING_QUERY);
                                }
                            });

                        }
                    }
                });

    }

    /**
     * The argument becomes the purchase token of the consume request; success is silent and only a
     * non-OK result is reported, as 2005.
     */
    public void consumeSku(String sku) {
        Logger.debug(TAG, "consumeSKU...");
        ConsumeParams acknowledgePurchaseParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(sku)
                        .build();

        billingClient.consumeAsync(
                acknowledgePurchaseParams,
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String s) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && callback != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponseCode(2005);
                                }
                            });

                        }
                    }
                });

    }

    /**
     * Utils*/

    public void endConnection() {
        // Skips endConnection when the client is not ready; billingClient must already exist, so
        // startConnection has to run first.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * Returns 1 when gpError is set and null otherwise; the ad configuration flag can turn the
     * field on but not off. Example: setup was OK (false) and the config says true, so the field
     * becomes true, this returns 1, and hasGpError now also returns true.
     */
    public Integer getErrorCode() {
        if (AdManager.getInstance().getConfig().getGpError()) {
            gpError = true;
        }
        return gpError ? Integer.valueOf(1) : null;
    }

    /**
     * Same owned-purchase query as queryInappPurchases, but each result goes through
     * handlePurchase, so it is reported by state; used for ITEM_ALREADY_OWNED.
     */
    public void handleQueryPurchases() {
        Logger.debug(TAG, "handleQueryPurchases...");
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchaseHistoryRecordList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (purchaseHistoryRecordList.size() > 0) {
                                for (Purchase purchase : purchaseHistoryRecordList) {
                                    handlePurchase(purchase);
                                }

                            }
                        } else if (callback != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponseCode(Constants.ERR_BILLING_QUERY);
                                }
                            });
                        }
                    }
                });

    }

    /**
     * Does nothing unless the client is ready and hostActivity is non-null; when at least one
     * owned in-app purchase exists, it asks the user whether to open PPurchaseActivity. Query
     * failures and empty lists show nothing.
     */
    public void showUnhandledPurchaseDialog(Activity hostActivity) {
        if (billingClient.isReady()) {
            if (hostActivity == null) {
                return;
            }
            Logger.debug(TAG, "handleQueryPurchases2...");
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchaseHistoryRecordList) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (purchaseHistoryRecordList.size() > 0) {
                                    if (hostActivity != null) {
                                        // Checked on the listener thread before posting, because
                                        // showing a dialog on an Activity that is destroyed,
                                        // finishing or being recreated fails with a window error.
                                        if (hostActivity.isDestroyed() || hostActivity.isFinishing() || hostActivity.isChangingConfigurations()) {
                                            return;
                                        }
                                        hostActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new AlertDialog.Builder(hostActivity)
                                                        .setTitle(hostActivity.getResources().getString(R.string.lib_dialog_receipt_title))
                                                        .setMessage(hostActivity.getResources().getString(R.string.lib_dialog_receipt_message))
                                                        .setPositiveButton(hostActivity.getResources().getString(R.string.lib_global_yes), (dialog, which) -> {
                                                            // 處理用戶選擇「是」後的邏輯
                                                            PPurchaseActivity.start(hostActivity);
                                                        })
                                                        .setNegativeButton(hostActivity.getResources().getString(R.string.lib_global_no), (dialog, which) -> {
                                                        })
                                                        .create()
                                                        .show();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Same dialog as showUnhandledPurchaseDialog but with no query and no lifecycle checks; the
     * caller passes MainActivity.getInstance() directly.
     */
    private void showUnhandledOrderDialog(Activity hostActivity) {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(hostActivity)
                        .setTitle(hostActivity.getResources().getString(R.string.lib_dialog_receipt_title))
                        .setMessage(hostActivity.getResources().getString(R.string.lib_dialog_receipt_message))
                        .setPositiveButton(hostActivity.getResources().getString(R.string.lib_global_yes), (dialog, which) -> {
                            // 處理用戶選擇「是」後的邏輯
                            PPurchaseActivity.start(hostActivity);
                        })
                        .setNegativeButton(hostActivity.getResources().getString(R.string.lib_global_no), (dialog, which) -> {
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Builds a new client each call with the application context, so no Activity is held;
     * enablePendingPurchases lets pending purchases be delivered. A freshly built client is not
     * yet ready, so the connection is always started.
     */
    public void startConnection() {
        billingClient = BillingClient.newBuilder(HippoApplication.getInstance())
                .setListener(this)
                .enablePendingPurchases().build();

        if (!billingClient.isReady()) {
            Logger.debug(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    /**
     * Does nothing when no callback is registered. PURCHASED goes to onPurchaseAcknowledged
     * without any acknowledge request being made here, PENDING sends the first SKU to onMessage,
     * and any other state gives 2005. Example: a pending purchase with SKUs ["a"] calls
     * onMessage("a"); with no SKUs nothing is reported.
     */
    private void handlePurchase(Purchase purchase) {
        Logger.debug(TAG, "handlePurchase...");
        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        Logger.debug(TAG, "PurchaseState.PURCHASE...");
                        // Checked again at run time, since the callback may have been replaced
                        // after posting.
                        if (callback != null) {
                            callback.onPurchaseAcknowledged(purchase);
                        }
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        Logger.debug(TAG, "PurchaseState.PENDING...");
                        if (callback != null && purchase.getSkus().size()>0) {
                            callback.onMessage(purchase.getSkus().get(0));
                        }
                    } else {
                        Logger.debug(TAG, "PurchaseState.ERR_PURCHASE_FAIL...");
                        if (callback != null) {
                            callback.onResponseCode(2005);
                        }
                    }
                }
            });
        }
    }


    /**
     * Returns the flag alone, without consulting the ad configuration the way getErrorCode does.
     */
    public boolean hasGpError() {
        return gpError;
    }

    /**
     * Passing a null callback silences every notification and sends new purchases to the
     * unhandled-order dialog path.
     */
    public void setView(PaymentCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    public void restorePurchases() {

        // Returns silently, with no loading change reported, unless the client is CONNECTED.
        int connectionState = billingClient.getConnectionState();
        if (connectionState != BillingClient.ConnectionState.CONNECTED) {
            return;
        }
        Logger.debug(TAG, "restoreIAP...");
        // Owned purchases each go through handlePurchase; an empty list reports
        // onLoadingChanged(false) and a failed query reports onLoadingChanged(true).
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list.size() > 0) {
                        for (Purchase purchase : list) {
                            handlePurchase(purchase);
                        }
                    } else {
                        if (callback != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoadingChanged(false);
                                }
                            });
                        }
                    }
                } else {
                    if (callback != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoadingChanged(true);
                            }
                        });
                    }
                }
            }

        });
    }

    /**
     * Price Functions*/

    public void querySkuDetails(SkuDetailsParams params) {
        // Reports 101 for a null result, 103 for an OK result with no SKU details, and
        // ERR_BILLING_QUERY for any other code; a non-empty list goes to onSkuDetailsLoaded.
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult==null) {
                    if (callback!=null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onQueryFailed(101);
                            }
                        });
                    }
                    return;
                }
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList.size() > 0) {
                        if (callback != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSkuDetailsLoaded(skuDetailsList);
                                }
                            });

                        }
                    } else {
                        if (callback != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onQueryFailed(103);
                                }
                            });

                        }
                    }
                } else {
                    if (callback != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponseCode(Constants.ERR_BILLING_QUERY);
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * The products and records lists pass through unchanged to onProductsLoaded alongside the SKU
     * details returned for params.
     */
    public void queryProductsAndRecords(SkuDetailsParams params, List<PProduct> products, List<PRecProduct> records) {
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult==null) {
                    if (callback!=null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onQueryFailed(101);
                            }
                        });
                    }
                    return;
                }
                switch (billingResult.getResponseCode()) {
                    // These three codes end the query with no callback at all.
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                        break;
                    // Service, billing, item-availability, developer and general errors are all
                    // reported as 102.
                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    case BillingClient.BillingResponseCode.ERROR:
                        if (callback != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onQueryFailed(102);
                                }
                            });

                        }
                        break;
                    case BillingClient.BillingResponseCode.OK:
                        // Products are delivered only when the list is non-empty and an Activity
                        // is registered; otherwise 104 is reported when a callback exists.
                        if (skuDetailsList != null && skuDetailsList.size() > 0 && activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        Logger.debug(TAG, "onSkuDetailsResponse...");
                                        callback.onProductsLoaded(skuDetailsList, products, records);
                                    }
                                    // Runs even with no callback, so the owned-purchase query and
                                    // its onPurchased calls always follow onProductsLoaded on the
                                    // UI thread.
                                    queryInappPurchases();
                                }
                            });

                        } else {
                            if (callback != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onQueryFailed(104);
                                    }
                                });

                            }
                        }
                        break;
                    // Cancellation maps to onConnected, as in onPurchasesUpdated.
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        if (callback != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onConnected();
                                }
                            });

                        }
                        break;
                    // Any code not listed above is treated like a service error and reported as
                    // 102.
                    default:
                        if (callback != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onQueryFailed(102);
                                }
                            });

                        }
                        break;
                }
            }
        });
    }
}
