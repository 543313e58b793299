/*
 * Drives the coin purchase, recharge history and promo page screens under Robolectric, checking
 * toasts, started intents, AppPrefs balances and the server's records. openPurchase connects
 * PurchaseManager before building PPurchaseActivity, so store prices exist when the rows draw.
 * BillingClient.setNextPurchase stages what the next Play flow returns and must be called before
 * the tap or page call that starts it. With nothing staged, the flow ends cancelled.
 * storeErrorPaysOnTheWeb changes the AdManager config singleton that every test shares, so it
 * resets the flag in a finally block.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dranotia.foreader.ads.AdManager;
import com.dranotia.foreader.controller.activity.JsBridgeActivity;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.PEasyWebActivity;
import com.dranotia.foreader.controller.activity.PPurchaseActivity;
import com.dranotia.foreader.controller.activity.RechargeHistoryActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.billing.PurchaseManager;
import rx.schedulers.Schedulers;
import util.AppPrefs;

/** J29 buy coins, J30 transaction history, J34 web promo page. */
public class PurchaseJobsTest extends AppTestCase {

    /**
     * J29: the rows show the store's prices; a product tap runs the Play flow; the server credits
     * the coins and the purchase is consumed.
     */
    @Test
    public void buyCoins() throws Exception {
        signIn("j29-buy");
        PPurchaseActivity activity = openPurchase(new Intent());
        // The prices come from the SKU details loaded by openPurchase, and containsAll ignores
        // their order on screen.
        assertTrue(texts(activity).containsAll(List.of("$0.99", "$4.99", "$9.99", "$7.99", "$1.99")));
        // Staged before the tap so that the Play flow the tap opens returns this purchase with
        // token j29-token.
        BillingClient.setNextPurchase(purchase("coins_500", "j29-token"));
        tap(activity, "500");
        // The screen finishes only after the server has credited the purchase.
        waitUntil(activity::isFinishing);
        assertEquals("Top-up successful", ShadowToast.getTextOfLatestToast());
        // The credit lands in two AppPrefs keys: 500 coins for coins_500 and 50 bonus beans.
        assertEquals(500, AppPrefs.getInstance().getInt("bid_balance"));
        assertEquals(50, AppPrefs.getInstance().getInt("bid_beans"));
        List<Purchase> owned = new ArrayList<>();
        // After the credit, the in-app purchases Play still holds are listed, and an empty list
        // shows the purchase was consumed.
        BillingClient.newBuilder(activity).build().queryPurchasesAsync(BillingClient.SkuType.INAPP, (r, list) -> owned.addAll(list));
        // owned is filled from the queryPurchasesAsync callback, so it is read only after this
        // wait.
        waitUntil(() -> true);
        assertTrue(owned.isEmpty());
    }

    /** J29: a cancelled Play flow has its own toast; restore finds nothing to restore. */
    @Test
    public void cancelledPurchase() throws Exception {
        signIn("j29-cancel");
        PPurchaseActivity activity = openPurchase(new Intent());
        // Nothing is staged, so the Play flow ends cancelled and the screen stays open for another
        // try.
        tap(activity, "100");
        waitUntil(() -> "Purchase cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
        // Nothing was bought in this session, so restore has nothing to report.
        tap(activity, "Restore purchases");
        waitUntil(() -> "No purchases to restore".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * J29 with the Play store unusable: server prices (f=1) and the other ways to pay, which open
     * the pay page; once the store is back, a tap before any SKU details exist gives "code:0".
     */
    @Test
    public void storeErrorPaysOnTheWeb() throws Exception {
        signIn("j29-web");
        // The app's setting that marks the Play store unusable (AdManager keeps its defaults here).
        Field gpError = AdManager.Config.class.getDeclaredField("gpError");
        gpError.setAccessible(true);
        gpError.set(AdManager.getInstance().getConfig(), true);
        try {
            PPurchaseActivity activity = openPurchase(new Intent());
            // Prices still show, though Play is marked unusable.
            assertTrue(texts(activity).contains("$4.99"));
            tap(activity, "500");
            // With the store unusable, the tap opens a dialog of other ways to pay instead of the
            // Play flow.
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            View choices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(texts(choices).contains("+50 bonus"));
            ((CheckBox) choices.findViewById(R.id.cb_user_check)).setChecked(false);
            tap(choices, "Pay on the web");
            assertEquals("Please agree to the Terms of Service first", ShadowToast.getTextOfLatestToast());
            ((CheckBox) choices.findViewById(R.id.cb_user_check)).setChecked(true);
            tap(choices, "Pay on the web");
            // getNextStartedActivity removes the intent it returns, and the URL carries the
            // product id and the signed-in uid.
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(PEasyWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://books.example/pay?m=1&productId=coins_500&uid=j29-web", web.getStringExtra("url"));
            // Building the web screen from that intent shows it opens with the url extra it was
            // given.
            Robolectric.buildActivity(PEasyWebActivity.class, web).setup();

            // Clearing the flag alone does not change PurchaseManager: the connection is restarted
            // and the test waits until hasGpError reports false.
            gpError.set(AdManager.getInstance().getConfig(), false);
            PurchaseManager.getInstance().startConnection();
            waitUntil(() -> !PurchaseManager.getInstance().hasGpError());
            // The SKU details were never loaded in this session, so the Play path fails with code
            // 0.
            tap(activity, "500");
            waitUntil(() -> "Something went wrong code:0".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs even when an assertion fails, so later tests find Play usable.
            gpError.set(AdManager.getInstance().getConfig(), false);
        }
    }

    /** J30: the server's records of a purchase; the recharge row asks a signed-out user to log in. */
    @Test
    public void transactionHistory() throws Exception {
        signIn("j30-history");
        // Verified straight through the server client, blocking on the io scheduler, so the record
        // exists before the history screen asks for it.
        HippoApplication.getApp().getAppComponent().getClient().verifyAndroidPurchase("sig", purchase("coins_500", "j30-token")
                .getOriginalJson()).subscribeOn(Schedulers.io()).toBlocking().first();
        Activity activity = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        // Rows load asynchronously, and the bonus and product rows are checked only once the coin
        // row shows.
        waitUntil(() -> texts(activity).contains("+500 coins"));
        assertTrue(texts(activity).contains("+50 bonus"));
        assertTrue(texts(activity).contains("Purchase coins_500"));
        // While signed in, the recharge row opens the purchase screen.
        activity.findViewById(R.id.ll_mine_pay).performClick();
        assertEquals(PPurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After sign-out, a fresh history screen shows none of the records, and the same row leads
        // to login instead.
        FirebaseAuth.getInstance().signOut();
        Activity signedOut = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        waitUntil(() -> true);
        assertTrue(!texts(signedOut).contains("+500 coins"));
        signedOut.findViewById(R.id.ll_mine_pay).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }

    /** J34: the page's clickBuyButton buys its product; signed out it opens the login. */
    @Test
    public void promoPageBuysItsProduct() throws Exception {
        Intent intent = new Intent().putExtra("url", "https://books.example/promo").putExtra("title", "Promo");
        // The JSON is passed unchanged to the purchase screen as its PRODUCT_ID extra.
        String product = "{\"productId\":\"coins_300_rec\",\"price\":\"1.99\"}";
        JsBridgeActivity page = Robolectric.buildActivity(JsBridgeActivity.class, intent).setup().get();
        BridgeWebView webView = page.findViewById(R.id.webview);
        // Acts as the page calling clickBuyButton through the bridge; each call has its own
        // callback id (cb_0, cb_1).
        webView.handlePageCall("clickBuyButton", product, "cb_0");
        waitUntil(() -> true);
        // Signed out, the page's buy call opens login and no purchase.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        signIn("j34-promo");
        webView.handlePageCall("clickBuyButton", product, "cb_1");
        waitUntil(() -> true);
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(product, buy.getStringExtra("PRODUCT_ID"));
        BillingClient.setNextPurchase(purchase("coins_300_rec", "j34-token"));
        // Opened with the page's intent, the screen buys coins_300_rec with no tap and then
        // finishes.
        PPurchaseActivity activity = openPurchase(buy);
        waitUntil(activity::isFinishing);
        assertEquals(300, AppPrefs.getInstance().getInt("bid_balance"));
    }

    /** Opens the purchase screen with Play connected, as MainActivity leaves it, and waits for its products. */
    private static PPurchaseActivity openPurchase(Intent intent) {
        // The connection is started first so that product details can load when the screen opens.
        PurchaseManager.getInstance().startConnection();
        waitUntil(() -> true);
        PPurchaseActivity activity = Robolectric.buildActivity(PPurchaseActivity.class,
                intent.setClassName("com.dranotia.foreader", PPurchaseActivity.class.getName())).setup().get();
        // Ends on either finishing, which happens when the intent names a product that is bought
        // at once, or on the rows showing.
        waitUntil(() -> activity.isFinishing() || texts(activity).contains("500"));
        return activity;
    }

    private static Purchase purchase(String productId, String token) throws Exception {
        // The JSON holds only a product id, a token and a purchase state, and the signature is the
        // fixed string "sig".
        return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":0}", "sig");
    }
}
