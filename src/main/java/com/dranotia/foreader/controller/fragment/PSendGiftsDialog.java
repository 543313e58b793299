/*
 * Lets the user pick a gift and a quantity and send it to the target id, as a dialog docked to the
 * bottom of the screen. onViewCreated injects and attaches a gifts presenter and a balance
 * presenter, wires the buttons, and requests the gift list. GiftsView callbacks fill the grid,
 * enable the controls and report the send result, while MineView callbacks store a loaded balance.
 * balanceLiveData carries the coin balance: it is read from the AppPrefs key "bid_balance" or from
 * the server, drives the top-up text and is checked before a send. A successful send deducts the
 * cost locally, posts balance and gift-list events and opens PGiftsSendSuccessDialog.
 */
package com.dranotia.foreader.controller.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotia.foreader.HippoApplication;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.PPurchaseActivity;
import com.dranotia.foreader.data.PGiftsItemBean;
import com.dranotia.foreader.data.payment.PBalanceBean;
import com.dranotia.foreader.view.recyclerview.EasyRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.billing.UserManager;
import app.presenter.MinePresenter;

import contract.GiftsView;
import contract.MineView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import presenter.GiftsPresenter;

import util.ToastUtil;
import utils.DensityUtils;
import util.AppPrefs;

import common.Constants;
import common.SafeClickListener;

import component.AppComponent;

import decoration.SpaceDecoration;

import adapter.GiftsAmountAdapter;

public class PSendGiftsDialog extends DialogFragment implements GiftsView, MineView {

    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.rv_amount)
    EasyRecyclerView rvAmount;
    @BindView(R.id.tv_topup)
    TextView tvTopUp;
    @BindView(R.id.iv_subtract)
    ImageView ivSubtract;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.iv_plus)
    ImageView ivPlus;


    /**
     * Unit price times quantity, recomputed by updateTotal and subtracted from the stored balance
     * after a successful send.
     */
    private int totalCost;
    /**
     * Starts at 1; subtractAmount never takes it below 1.
     */
    private int quantity = 1;
    private String targetId;
    private GiftsAmountAdapter giftAdapter;

    private final List<PGiftsItemBean> giftList = new ArrayList<>();
    /**
     * Null until first set; isBalanceInsufficient treats null as not enough coins.
     */
    private final MutableLiveData<Integer> balanceLiveData = new MutableLiveData<>();

    @Inject
    public MinePresenter balancePresenter;
    @Inject
    public GiftsPresenter giftPresenter;

    /**
     * Example: a gift with count 10 and quantity 3 gives 30. Setting the balance again, even
     * unchanged, reruns onBalanceChanged, so the top-up text is checked against the new total.
     */
    private void updateTotal(int unitPrice) {
        totalCost = unitPrice * quantity;
        tvTotal.setText(String.format(Locale.getDefault(), "%s %d %s", getString(R.string.msg_total), totalCost, getString(R.string.label_coins)));
        balanceLiveData.setValue(AppPrefs.getInstance().getInt("bid_balance"));
    }

    /**
     * A four-column grid with 8dp gaps and no padding on the outer edges.
     */
    private void setupAmountList() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        rvAmount.setLayoutManager(layoutManager);

        SpaceDecoration itemDecoration = new SpaceDecoration(DensityUtils.dp2px(8));
        itemDecoration.setPaddingEdgeSide(false);
        rvAmount.addItemDecoration(itemDecoration);

        giftAdapter = new GiftsAmountAdapter(getContext(), giftList, this::onGiftSelected);
        rvAmount.setAdapterWithProgress(giftAdapter);
    }

    /**
     * Keeps the quantity and takes the chosen gift's count as the unit price.
     */
    private void onGiftSelected(View view, int position, PGiftsItemBean giftEntry) {
        updateTotal(giftEntry.getCount());
        giftAdapter.setSelectedPosition(position);
    }

    /**
     * Fired by EVENT_UPDATE_BALANCE, which reads the stored balance; no server request is made.
     */
    private void refreshBalance(Object o) {
        balanceLiveData.setValue(AppPrefs.getInstance().getInt("bid_balance"));
    }

    public static PSendGiftsDialog newInstance(String targetId) {
        PSendGiftsDialog dialog = new PSendGiftsDialog();
        Bundle args = new Bundle();
        args.putString(Constants.KEY_TARGET_ID, targetId);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowStyle();
    }

    /**
     * Without a dialog there is no window to style, so nothing is changed.
     */
    private void applyWindowStyle() {
        Dialog dialog = getDialog();
        if (dialog == null)
            return;

        Window window = dialog.getWindow();

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(attributes);
        window.getDecorView().setPadding(0, 0, 0, 0); // 顶满屏幕
        window.setBackgroundDrawable(null);

        window.setWindowAnimations(R.style.DialogShowAnimation);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_dialog_gifts, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The presenters are injected fields, so injection has to come before attachView.
        injectDependencies();

        giftPresenter.attachView(this);
        balancePresenter.attachView(this);

        if (getArguments() != null)
            targetId = getArguments().getString(Constants.KEY_TARGET_ID);

        tvTopUp.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {

                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(getContext());
                    return;
                }

                PPurchaseActivity.start(getContext());
            }
        });

        btnSend.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Nothing is sent while giftList is empty.
                if (giftList.isEmpty())
                    return;

                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(getContext());
                    return;
                }

                // A total above the balance, or no known balance, sends the user to the purchase
                // screen.
                if (isBalanceInsufficient()) {
                    PPurchaseActivity.start(getContext());
                    return;
                }

                // Stays disabled until onGiftSent or onLoadFailed, so a second tap cannot send twice.
                btnSend.setEnabled(false);

                // Sends the gift at the adapter's selected position with the current quantity.
                giftPresenter.sendGift(targetId,
                        giftAdapter.getItem(giftAdapter.getSelectedPosition()).getId(), quantity);
            }
        });

        btnRetry.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                rvAmount.showProgress();
                giftPresenter.loadGifts();
            }
        });

        // These controls stay disabled until onGiftsLoaded finds a gift at the selected position.
        ivSubtract.setEnabled(false);
        ivPlus.setEnabled(false);
        btnSend.setEnabled(false);

        setupAmountList();
        giftPresenter.loadGifts();

        // A plain balance event rereads the stored value, while a login event asks the server for
        // a fresh balance.
        LiveEventBus.get("EVENT_UPDATE_BALANCE").observe(this, this::refreshBalance);
        LiveEventBus.get("EVENT_UPDATE_BALANCE_FOR_LOGIN").observe(this, this::onLoginBalanceUpdated);

        // Observing before the first setValue means the top-up text is filled in straight away.
        balanceLiveData.observe(this, this::onBalanceChanged);
        balanceLiveData.setValue(AppPrefs.getInstance().getInt("bid_balance"));
    }

    private void onLoginBalanceUpdated(Object o) {
        balancePresenter.loadBalance();
    }

    private void onBalanceChanged(Integer balance) {
        updateTopUpText();
    }

    /**
     * The selected-position check keeps an empty or short list from being read. Example: with
     * position 0 and no gifts, 0 < 0 is false and the controls stay disabled.
     */
    @Override
    public void onGiftsLoaded(List<PGiftsItemBean> giftList) {
        giftAdapter.addAll(giftList);
        if (giftAdapter.getSelectedPosition() < giftList.size()) {
            PGiftsItemBean entry = giftList.get(giftAdapter.getSelectedPosition());
            updateTotal(entry.getCount());

            ivSubtract.setEnabled(true);
            ivPlus.setEnabled(true);
            btnSend.setEnabled(true);
        }
    }

    /**
     * Example: a total of 30 against a balance of 20 returns true; 30 against 30 returns false.
     */
    private boolean isBalanceInsufficient() {
        return balanceLiveData.getValue() == null || totalCost > balanceLiveData.getValue();
    }

    /**
     * Logged-out users get a login prompt whatever the balance; otherwise a balance too low for
     * the current total gets a warning instead of the amount.
     */
    private void updateTopUpText() {
        if (UserManager.getInstance().isLoggedIn()) {
            if (isBalanceInsufficient())
                tvTopUp.setText(getString(R.string.msg_balance_insufficient));
            else
                tvTopUp.setText(String.format(Locale.getDefault(), "%s %d %s", getString(R.string.label_my_balance),
                        balanceLiveData.getValue(), getString(R.string.label_coins)));
        } else {
            tvTopUp.setText(getString(R.string.msg_please_login));
        }
    }

    @Override
    public void onLoadFailed(int code) {
        // With the gifts loaded, it is a send that failed: the gifts stay and the button comes back.
        if (!giftList.isEmpty()) {
            btnSend.setEnabled(true);
            showError(code);
            return;
        }
        // A failed first load shows the list's error state; btnRetry reloads from there.
        rvAmount.showError();
        ToastUtil.show(getString(R.string.msg_gifts_load_failed));
    }

    @Override
    public void onLoadFinished() {
        //nothing
    }

    /**
     * Builds the component from the application's activity module, as this dialog has no activity
     * bindings of its own.
     */
    protected void injectDependencies() {
        AppComponent.builder()
                .activityModule(HippoApplication.getInstance().getActivityModule())
                .build()
                .inject(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Attached in onViewCreated and detached here, so each view creation is paired with one
        // detach.
        giftPresenter.detachView();
        balancePresenter.detachView();

        balanceLiveData.removeObservers(this);
    }

    @OnClick(R.id.iv_subtract)
    public void subtractAmount() {
        if (quantity <= 1)
            return;

        tvAmount.setText(String.valueOf(--quantity));
        updateTotal(giftAdapter.getItem(giftAdapter.getSelectedPosition()).getCount());
    }

    /**
     * Recomputes the total at the new quantity with the selected gift's count.
     */
    @OnClick(R.id.iv_plus)
    public void plusAmount() {
        tvAmount.setText(String.valueOf(++quantity));
        updateTotal(giftAdapter.getItem(giftAdapter.getSelectedPosition()).getCount());
    }

    @OnClick(R.id.iv_close)
    public void closeDialog() {
        dismiss();
    }

    /**
     * The send button comes back and the dialog closes whether or not the server reported a low
     * balance.
     */
    @Override
    public void onGiftSent(boolean balanceInsufficient) {
        btnSend.setEnabled(true);

        dismiss();

        if (balanceInsufficient) {
            PPurchaseActivity.start(getContext());
        } else {

            // Example: a stored balance of 100 and a total of 30 leave 70, which is stored and
            // pushed to balanceLiveData.
            int balance = AppPrefs.getInstance().getInt("bid_balance");
            balance -= totalCost;

            AppPrefs.getInstance().putInt("bid_balance", balance);

            LiveEventBus.get("EVENT_UPDATE_BALANCE", String.class).post(null);
            balanceLiveData.setValue(balance);

            // PGiftsRankFragment observes this event and reloads its ranking from page 1.
            LiveEventBus.get("EVENT_UPDATE_GIFTS_LIST").post(null);

            // The success dialog goes into the parent fragment manager, the one this dialog was
            // shown in, since this dialog is already dismissed.
            FragmentManager fragmentManager = getParentFragmentManager();
            PGiftsSendSuccessDialog.newInstance(giftAdapter.getItem(giftAdapter.getSelectedPosition()).getIcon())
                    .show(fragmentManager, "giftSuccessDialog");
        }
    }

    @Override
    public void hideLoading() {
    }

    /**
     * A balance that could not be loaded keeps the stored one; the user is told why.
     */
    @Override
    public void showError(int code) {
        ParentActivity.handleErrorCode(getContext(), code);
    }

    /**
     * Stores the balance, coupon balance and ads flag in AppPrefs, then publishes the balance so
     * the top-up text updates.
     */
    @Override
    public void onBalanceLoaded(PReuslt<PBalanceBean> balance) {
        PBalanceBean bean = balance.getData();
        AppPrefs.getInstance().putInt("bid_balance", bean.getBidBalance());
        AppPrefs.getInstance().putInt("bid_beans", bean.getCouponBalance());
        AppPrefs.getInstance().putBoolean("bid_ads", bean.isEnableAds());

        balanceLiveData.setValue(bean.getBidBalance());
    }
}
