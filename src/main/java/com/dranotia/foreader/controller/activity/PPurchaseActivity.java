/*
 * Runs the coin store screen: it asks BalancePresenter for the product list, then either shows it
 * with server prices when the billing manager reports a Google Play error, or looks the SKUs up
 * through PurchaseManager and keeps only products Play returns. The activity is registered as the
 * view of both the presenter and the billing manager, so their results arrive through its
 * overridden methods and share the products, skuDetailsMap, adapterItems, productId and
 * pendingOrderId fields. A product tap either opens the alternative payment popup or launches the
 * billing flow. An acknowledged purchase goes to the presenter; once the balance response arrives
 * the token is consumed, user state is updated and the screen closes.
 */
package com.dranotia.foreader.controller.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.facebook.appevents.AppEventsLogger;
import com.dranotia.foreader.HippoApplication;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.mine.ProfileFragment;
import com.dranotia.foreader.controller.paymodel.POtherSelectDialog;
import com.dranotia.foreader.data.PaySignBean;
import com.dranotia.foreader.data.payment.PBalanceBean;
import com.dranotia.foreader.data.payment.PProduct;
import com.dranotia.foreader.data.payment.PProductsBean;
import com.dranotia.foreader.data.payment.PRecProduct;
import com.dranotia.foreader.data.payment.PopDataVO;
import com.dranotia.foreader.network.module.PEventManger;
import com.dranotia.foreader.util.DEventEnums;
import com.dranotia.foreader.view.dialog.LoadingDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.billing.PurchaseManager;
import app.billing.UserManager;
import common.ErrorCodes;
import listener.OnItemClickListener;
import contract.BalanceView;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.payment.PaySignItem;
import app.payment.PaymentCallback;
import app.payment.ProductItem;
import app.payment.ProductRecyclerAdapter;
import app.payment.RecProductItem;
import app.presenter.BalancePresenter;
import util.AppPrefs;
import util.EventTracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

public class PPurchaseActivity extends ParentActivity implements PaymentCallback, BalanceView, POtherSelectDialog.OnItemSelectListener {
    private LoadingDialog loadingDialog;

    @BindView(R.id.rv_buy_show)
    RecyclerView rv_buy_show;
    @BindView(R.id.ll_content)
    RelativeLayout ll_content;
    @BindView(R.id.ll_progressbar)
    RelativeLayout ll_progressbar;
    @BindView(R.id.rl_error_view)
    RelativeLayout rl_error_view;
    @BindView(R.id.btn_purchase_line)
    TextView btn_purchase_line;
    @BindView(R.id.btn_iap_retry)
    Button btn_iap_retry;
    @BindView(R.id.tv_restore_btn)
    TextView tv_restore_btn;
    @BindView(R.id.tv_pay_header_coins)
    TextView tv_pay_header_coins;
    @BindView(R.id.tv_pay_header_gift)
    TextView tv_pay_header_gift;
    @Inject
    BalancePresenter purchasePresenter;
    private ProductRecyclerAdapter productAdapter;
    /**
     * SkuDetails keyed by the backend product id rather than by the Play sku's own casing; click
     * handlers read it to launch the billing flow, and an empty map means no Play product was
     * matched.
     */
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * Product being bought, either tapped or named in the PRODUCT_ID extra; it also feeds the
     * header row and decides whether onBalanceLoaded consumes the purchase.
     */
    private String productId = "";
    private String productPrice = "19.99";
    private List<PProduct> products = new ArrayList<>();
    /**
     * Popup options from the server response; when non-null with items and firstV set, product
     * taps open the selection dialog instead of paying directly.
     */
    private PopDataVO popData = null;
    private POtherSelectDialog otherSelectDialog = null;
    /**
     * Rows of the recycler list, the same list handed to the adapter; header, recommended,
     * countdown and grid rows are added here and each change is followed by notifyDataSetChanged.
     */
    private List<ProductItem> adapterItems = new ArrayList<>();

    /**
     * Set only when the PRODUCT_ID extra parsed fully; after the product list loads it is cleared
     * and that single product is bought straight away.
     */
    private boolean hasPendingProduct = false;
    private PurchaseManager billingManager = null;

    /**
     * Purchase token of the last acknowledged purchase, consumed once the balance response
     * arrives.
     */
    private String pendingOrderId = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, PPurchaseActivity.class);
        context.startActivity(intent);
    }

    /**
     * The extra is a JSON string with productId and price fields, parsed in initData.
     */
    public static void startWithProductId(Context context, String productId) {
        Intent intent = new Intent(context, PPurchaseActivity.class);
        intent.putExtra("PRODUCT_ID", productId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getResources().getString(R.string.purchase_title));
    }

    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void initViews() {
        // The shared manager gets this activity as its view; finish() clears that again so it
        // stops calling back into a closed screen.
        billingManager = PurchaseManager.getInstance();
        billingManager.setView(this, this);
        btn_purchase_line.setOnClickListener(this::onPurchaseLineClick);
        tv_restore_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_restore_btn.setOnClickListener(this::onRestoreClick);
        btn_iap_retry.setOnClickListener(this::onRetryClick);
        loadingDialog = new LoadingDialog(this);
        ll_progressbar.setVisibility(View.VISIBLE);
        setupRecyclerView();

        // Loading starts with the manager's current error code; the spinner stays up until a
        // product list or the error view replaces it.
        purchasePresenter.loadProducts(billingManager.getErrorCode());
    }

    @Override
    public void injectComponent(AppBindings appComponent) {
        AppInjectorImpl.builder().bindings(appComponent).build().injectPPurchaseActivity(this);
    }

    @Override
    public void initData() {
        purchasePresenter.attachView(this);

        // The extra looks like {"productId": ..., "price": "4.99"}; if parsing fails partway,
        // productId may already hold the id but hasPendingProduct stays false, so nothing is
        // bought automatically.
        String product = getIntent().getStringExtra("PRODUCT_ID");
        if (product != null && product.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(product);
                productId = jsonObject.getString("productId");
                productPrice = jsonObject.getString("price");
                hasPendingProduct = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Cached balances from preferences, grouped for the device locale, so 12345 shows as
        // "12,345" in an English locale.
        int coins = AppPrefs.getInstance().getInt("bid_balance");
        int gifts = AppPrefs.getInstance().getInt("bid_beans");

        String coinString = String.format(Locale.getDefault(), "%,d", coins);
        String bonusString = String.format(Locale.getDefault(), "%,d", gifts);

        tv_pay_header_coins.setText(coinString);
        tv_pay_header_gift.setText(bonusString);
    }

    private void setupRecyclerView() {
        productAdapter = new ProductRecyclerAdapter(this, adapterItems, new ProductClickListener());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_buy_show.setLayoutManager(linearLayoutManager);
        // Each row reports its own span type by position in adapterItems, so the list and the
        // adapter must stay in step.
        productAdapter.setSpanSizeProvider((GridLayoutManager layoutManager, int position) -> adapterItems.get(position).getSpanType());
        rv_buy_show.setAdapter(productAdapter);
    }

    /**
     * Replaces both spinner and list with the retry view and records the code as a billing failure
     * event.
     */
    private void showErrorView(int error) {
        ll_progressbar.setVisibility(View.GONE);
        rl_error_view.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.GONE);
        dismissLoading();
        EventTracker.track(DEventEnums.BillingFail, "code", "" + error);
    }

    /**
     * Finds the product by case-insensitive id and builds its line: bid count 500 with coupon
     * count 50 gives "500" plus the coins word plus the formatted bonus text. The bonus part is
     * left out when the coupon count is zero or below, and an unknown id gives an empty string.
     */
    private String buildPayDescription(String skuId) {
        for (int index = 0; index < products.size(); index++) {
            PProduct product = products.get(index);
            if (skuId.equalsIgnoreCase(product.getId())) {
                String desc = product.getBidCount() + " " + getResources().getString(R.string.coins);
                if (product.getCouponCount() > 0) {
                    desc += " " + String.format(getResources().getString(R.string.purchase_bonus), product.getCouponCount());
                }
                return desc;
            }
        }

        return "";
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addPayHeaderItem() {
        PaySignItem headerItem = new PaySignItem();
        headerItem.setItemType(4);
        PaySignBean payInfo = new PaySignBean(0L, "", "");
        payInfo.setPayDes(buildPayDescription(productId));
        payInfo.setSkuId(productId);
        headerItem.setPaySign(payInfo);
        this.adapterItems.add(0, headerItem);
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProducts(PReuslt<PProductsBean> result) {
        // With a Play error, server prices are shown directly; otherwise the SKUs are first looked
        // up in Play and the list is built in onProductsLoaded.
        if (billingManager.hasGpError()) {
            showProductsFromResponse(result.getData());
        } else {
            queryBillingProducts(result.getData());
        }
    }

    @Override
    public void onProductsLoaded(List<SkuDetails> skuDetails, List<PProduct> iapItems, List<PRecProduct> recItems) {
        products.clear();
        if (recItems != null) {
            for (int index = 0; index < recItems.size(); index++) {
                final PRecProduct recProduct = recItems.get(index);

                for (int j = 0; j < skuDetails.size(); j++) {
                    SkuDetails skuDetail = skuDetails.get(j);
                    if (!recProduct.getId().equalsIgnoreCase(skuDetail.getSku())) {
                        continue;
                    }
                    String result = skuDetail.getPrice();
                    recProduct.setPriceGP(result);
                    skuDetailsMap.put(recProduct.getId(), skuDetail);
                    if (recProduct.isRec()) {
                        RecProductItem item = new RecProductItem();
                        item.setItemType(1);
                        item.setRecProduct(recProduct);
                        adapterItems.add(item);
                    } else if (recProduct.isCountdown()) {
                        RecProductItem item = new RecProductItem();
                        item.setItemType(3);
                        item.setRecProduct(recProduct);
                        adapterItems.add(item);
                    }

                    products.add(recProduct);
                    break;
                }
            }
        }

        List<PProduct> realProducts = new ArrayList<>();
        for (int index = 0; index < iapItems.size(); index++) {
            PProduct product = iapItems.get(index);

            for (int j = 0; j < skuDetails.size(); j++) {
                SkuDetails skuDetail = skuDetails.get(j);
                if (product.getId().equalsIgnoreCase(skuDetail.getSku())) {
                    String result = skuDetail.getPrice();
                    product.setPriceGP(result);
                    skuDetailsMap.put(product.getId(), skuDetail);
                    realProducts.add(product);
                    break;
                }
            }
        }

        ProductItem productItem = new ProductItem();
        productItem.setProducts(realProducts);
        adapterItems.add(productItem);

        products.addAll(realProducts);
        productAdapter.notifyDataSetChanged();
        ll_progressbar.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);

        // A product passed in the intent is bought only after the list loads, and the flag is
        // cleared first so a later reload does not buy it again.
        if (hasPendingProduct) {
            hasPendingProduct = false;
            queryCurrentProduct();
        }
    }

    @Override
    public void showError(int error) {
        dismissLoading();
        // Code 1001 shows the retry view; 1002 and 102 are both reported as purchase error 1002,
        // which toasts a failure, and a header row is then added; any other code goes to the
        // shared handler.
        if (error == 1001) {
            ll_progressbar.setVisibility(View.GONE);
            rl_error_view.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
            EventTracker.track(DEventEnums.BillingFail, "code", "" + error);
        } else if (error == 1002 || error == 102) {
            handlePurchaseError(1002);
            addPayHeaderItem();
        } else {
            ParentActivity.handleErrorCode(context, error);
        }
    }

    @Override
    public void onLoadingChanged(boolean refresh) {
        // true shows the restore-failed toast; false clears the selected product and reports that
        // there is nothing to restore.
        if (refresh) {
            showToast(getResources().getString(R.string.restore_failed));
        } else {
            productAdapter.setSelectedId(null);

            showToast(getResources().getString(R.string.no_purchase_to_restore));
        }
    }

    @Override
    public void onQueryFailed(int error) {
        showErrorView(error);
    }

    @Override
    public void onRestoreBalance(PReuslt<PBalanceBean> result) {
        // Consumes the stored token and closes the screen; unlike onBalanceLoaded it neither
        // checks productId nor updates user state.
        if (pendingOrderId != null) {
            billingManager.consumeSku(pendingOrderId);
        }
        dismissLoading();
        showToast(getResources().getString(R.string.recharge_success));
        finish();
    }

    @Override
    public void onConnected() {
        dismissLoading();
        showToast(getResources().getString(R.string.purchase_cancelled));
    }

    @Override
    public void onBalanceLoaded(PReuslt<PBalanceBean> result) {
        // The purchase is consumed only when productId is non-empty.
        if (pendingOrderId != null && productId.length() > 0) {
            billingManager.consumeSku(pendingOrderId);
        }

        // Premium state, coupon and coin balances and the paid flag are updated before
        // EVENT_UPDATE_BALANCE is posted with an empty payload, so listeners see the new values.
        UserManager.getInstance().updatePremium(result.getData().isVip());

        PBalanceBean paySuccess = result.getData();
        // The response's product id and price string feed the purchase analytics; the price must
        // suit logPurchaseEvent.
        logPurchaseEvent(paySuccess.getProductId(), paySuccess.getPrice());

        UserManager.getInstance().setBidBeans(paySuccess.getCouponBalance());
        UserManager.getInstance().setBidBalance(paySuccess.getBidBalance());
        UserManager.getInstance().setUserPaid(true);
        LiveEventBus.get("EVENT_UPDATE_BALANCE").post("");

        dismissLoading();
        EventTracker.logEvent(DEventEnums.BalanceSuccessful);

        AppPrefs.getInstance().putBoolean("IS_PURCHASED", true);

        showToast(getResources().getString(R.string.recharge_success));
        finish();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onPurchased(Purchase purchase) {
        // Only the first SKU is used; a pending purchase marks that product as selected, and any
        // other state adds the header row.
        List<String> skus = purchase.getSkus();
        if (skus.size() == 0) {
            productAdapter.setSelectedId(null);
            return;
        }

        productId = skus.get(0);
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            productAdapter.setSelectedId(productId);
        } else {
            addPayHeaderItem();
        }
    }

    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {
        // Clears the selection, keeps the token for the later consume call, and hands the
        // signature and original JSON to the presenter's loadIapBalance.
        productAdapter.setSelectedId(null);

        this.pendingOrderId = purchase.getPurchaseToken();
        purchasePresenter.loadIapBalance(purchase.getSignature(), purchase.getOriginalJson());
    }

    @Override
    public void onResponseCode(int code) {
        handlePurchaseError(code);
    }

    /**
     * Codes 2004 and 2005 log their own events and then fall through to the generic failure toast;
     * a user cancel shows only the request-failed toast; every other code shows only the generic
     * toast.
     */
    public void handlePurchaseError(int code) {
        dismissLoading();

        if (code == 2004) {
            EventTracker.logEvent(DEventEnums.BillingViewFail);
        } else if (code == 2005) {
            EventTracker.logEvent(DEventEnums.PurchaseFail);
        } else if (code == ErrorCodes.IAP_USER_CANCELLED) {
            showToast(getResources().getString(R.string.request_failed));
            return;
        }

        showToast(getResources().getString(R.string.purchase_failed));
    }

    @Override
    public void finish() {
        if (purchasePresenter != null) {
            purchasePresenter.detachView();
        }

        if (otherSelectDialog != null) {
            otherSelectDialog.dismiss();
            otherSelectDialog = null;
        }

        billingManager.setView(null, null);
        dismissLoading();
        loadingDialog = null;

        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both loading helpers do nothing once the activity is finishing or the dialog is null, and
     * skip a show or dismiss that would not change the dialog's state.
     */
    public void showLoading() {
        if (!isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onMessage(String productId) {
        productAdapter.setSelectedId(productId);
        dismissLoading();
        showToast(getResources().getString(R.string.purchase_pending));
    }

    private void onPurchaseLineClick(View view) {
        openProfile();
    }

    private void onRestoreClick(View view) {
        billingManager.restorePurchases();
    }

    private void onRetryClick(View view) {
        // Switches back to the spinner and reloads products the same way initViews does.
        ll_progressbar.setVisibility(View.VISIBLE);
        rl_error_view.setVisibility(View.GONE);
        ll_content.setVisibility(View.GONE);
        purchasePresenter.loadProducts(billingManager.getErrorCode());
    }

    private void showToast(String content) {
        Toast.makeText(PPurchaseActivity.this, content, Toast.LENGTH_LONG).show();
    }

    /**
     * price must be a plain decimal string such as "4.99", since new BigDecimal throws
     * NumberFormatException otherwise; the amount is logged in US dollars whatever the store
     * currency was.
     */
    public static void logPurchaseEvent(String productId, String price) {
        AppEventsLogger logger = AppEventsLogger.newLogger(HippoApplication.getInstance().getApplicationContext());
        logger.logPurchase(new BigDecimal(price), Currency.getInstance(Locale.US));
        PEventManger.getInstance().reportPurchase(price);
    }

    /**
     * Handles taps on product rows. Position -2 re-queries purchases. With no matched Play
     * products and no Play error, the tap becomes error 0 for the shared error handler. With a
     * Play error and no popup to show, a tap does nothing.
     */
    class ProductClickListener implements OnItemClickListener<PProduct> {

        @Override
        public void onItemClick(View v, int pos, PProduct product) {
            // -2 is the retry entry of the list
            if (pos == -2) {
                billingManager.handleQueryPurchases();
                return;
            }

            if (skuDetailsMap.size() == 0 && !billingManager.hasGpError()) {
                PPurchaseActivity.this.showError(0);
                return;
            }

            productId = product.getId();
            // popData.i holds the popup options and firstV switches the popup on; the dialog is
            // given this activity as its selection listener.
            if (popData != null && popData.i.size() > 0 && popData.firstV) {
                showOtherSelectDialog(productId, product);
            } else {
                if (!billingManager.hasGpError()) {
                    showLoading();
                    billingManager.launchBillingFlow(PPurchaseActivity.this, skuDetailsMap.get(productId));
                }
            }
        }
    }

    @Override
    public void onItemSelected(int position, PopDataVO.OtherItem item, String productId) {
        if (position == 0) {
            if (billingManager.hasGpError()) {
                Intent intent = new Intent(PPurchaseActivity.this, PEasyWebActivity.class);
                intent.putExtra("title", item.getName());
                String url = item.url + "&productId=" + productId;
                intent.putExtra("url", url + "&uid=" + UserManager.getInstance().getUid());
                startActivity(intent);
            } else {
                showLoading();
                billingManager.launchBillingFlow(this, skuDetailsMap.get(productId));
            }
        } else {
            Intent intent = new Intent(PPurchaseActivity.this, PEasyWebActivity.class);
            intent.putExtra("title", item.getName());
            String url = item.url + "&productId=" + productId;
            intent.putExtra("url", url + "&uid=" + UserManager.getInstance().getUid());
            startActivity(intent);
        }
    }

    private void openProfile() {
        ProfileFragment.openFacebookHelp(this);
    }

    private void queryBillingProducts(PProductsBean productRes) {
        // Builds one SKU list for a single Play query. Each recommended id is inserted at its own
        // index, so they end up first: products [a, b] and recommended [r1, r2] give [r1, a, b],
        // then [r1, r2, a, b]. Any exception here shows the error view with code 103.
        List<PProduct> productsList = productRes.getDProduct();
        List<PRecProduct> recList = productRes.getRecProduct();

        popData = productRes.getO();

        try {
            final List<String> skuList = new ArrayList<>();
            for (int index = 0; index < productsList.size(); index++) {
                skuList.add(index, productsList.get(index).getId());
            }

            if (recList != null) {
                for (int index = 0; index < recList.size(); index++) {
                    skuList.add(index, recList.get(index).getId());
                }
            }

            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSkusList(skuList)
                    .build();

            billingManager.queryProductsAndRecords(params, productsList, recList);
        } catch (Exception ex) {
            ex.printStackTrace();
            showErrorView(103);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showProductsFromResponse(PProductsBean productRes) {
        List<PProduct> productsList = productRes.getDProduct();
        List<PRecProduct> recList = productRes.getRecProduct();

        popData = productRes.getO();

        // With a Play error, the first popup option is removed when more than one exists, so
        // position 0 in onItemSelected then means what was the second option.
        if (billingManager.hasGpError()) {
            if (popData != null && popData.i.size() > 1) {
                popData.i.remove(0);
            }
        }

        try {
            products.clear();
            if (recList != null) {
                for (int index = 0; index < recList.size(); index++) {
                    PRecProduct product = recList.get(index);
                    product.setPriceGP("$" + product.getPrice());

                    if (product.isRec()) {
                        RecProductItem item = new RecProductItem();
                        item.setItemType(1);
                        item.setRecProduct(product);
                        adapterItems.add(item);
                    } else if (product.isCountdown()) {
                        RecProductItem item = new RecProductItem();
                        item.setItemType(3);
                        item.setRecProduct(product);
                        adapterItems.add(item);
                    }

                    products.add(product);
                }
            }

            // This local list shadows the field, which is why the field is reached through
            // this.products below.
            List<PProduct> products = new ArrayList<>();
            for (int index = 0; index < productsList.size(); index++) {
                PProduct product = productsList.get(index);
                product.setPriceGP("$" + product.getPrice());
                products.add(product);
            }

            ProductItem productItem = new ProductItem();
            productItem.setProducts(products);
            adapterItems.add(productItem);
            this.products.addAll(products);
            productAdapter.notifyDataSetChanged();
            ll_progressbar.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            showErrorView(103);
        }
    }

    private void showOtherSelectDialog(String productId, PProduct product) {
        // One dialog is created lazily and reused; setData refreshes it for the tapped product
        // each time.
        if (otherSelectDialog == null) {
            otherSelectDialog = new POtherSelectDialog(this, this);
        }

        otherSelectDialog.setData(popData.i, productId, product);
        otherSelectDialog.show();
    }

    private void queryCurrentProduct() {
        // Queries only the product named in the intent extra; the result arrives in
        // onSkuDetailsLoaded.
        try {
            List<String> skuList = new ArrayList<>();
            skuList.add(productId);

            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSkusList(skuList)
                    .build();

            billingManager.querySkuDetails(params);
        } catch (Exception ex) {
            ex.printStackTrace();
            showErrorView(103);
        }
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {

        SkuDetails skuDetail = skuDetails.get(0);
        skuDetailsMap.put(productId, skuDetail);

        PProduct product = new PProduct();
        product.setId(productId);
        product.setPrice(productPrice);
        products.add(product);

        if (productId != null && productId.length() > 0) {
            showLoading();
            billingManager.launchBillingFlow(this, skuDetailsMap.get(productId));
        }
    }
}
