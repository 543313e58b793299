/*
 * A daily check-in dialog: it shows a four-column grid of check-in days and a single button whose
 * look depends on today's entry. The presenter is attached in initPresenter. onGiftCenterLoaded
 * copies the day list into checkInList, which is shared with the adapter, and then restyles the
 * button. Pressing the button, when the user is logged in and today is not yet checked, shows a
 * loading dialog and asks the presenter to check in. showDailyCheck handles the reply: it shows a
 * message, opens login, or reloads the data and saves the new balances before posting a
 * balance-update event.
 */
package com.dranotia.foreader.controller.discover;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.WealCenterPresenter;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

import app.ui.adapter.CheckInAdapter;

import app.billing.UserManager;

import butterknife.BindView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.data.newUser.PNewUserGiftBean;
import com.dranotia.foreader.data.wealCenter.PCheckInBean;
import com.dranotia.foreader.data.wealCenter.PDailyCheckBean;
import com.dranotia.foreader.data.wealCenter.PGiftCenterBean;
import com.dranotia.foreader.view.dialog.LoadingDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import utils.DensityUtils;
import util.AppPrefs;

import ui.BaseDialogFragment;

import common.ErrorCodes;
import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import contract.CheckInView;

public class PCheckInDialog extends BaseDialogFragment implements CheckInView {

    /**
     * Filled in by the injector built in injectComponent; initPresenter, the check-in click
     * handler and showDailyCheck all call it.
     */
    @Inject
    WealCenterPresenter presenter;

    @BindView(R.id.recyclerview_checkin_days)
    RecyclerView recyclerview_checkin_days;
    @BindView(R.id.tv_check_in_button)
    TextView tv_check_in_button;

    @BindView(R.id.cb_tip)
    CheckBox cb_tip;
    @BindView(R.id.iv_close_dialog)
    ImageView iv_close_dialog;

    /**
     * The same list object is handed to the adapter in initViews, and setGiftCenter refills it in
     * place instead of replacing the reference, so the list given to the adapter is the one that
     * changes.
     */
    private List<PCheckInBean> checkInList = new ArrayList<>();

    private CheckInAdapter adapter;

    private LoadingDialog loadingDialog;

    /**
     * Last loaded data, null until onGiftCenterLoaded runs; refreshCheckInButton stops early while
     * it is null.
     */
    private PGiftCenterBean giftCenter;
    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder()
                .bindings(appBindings)
                .build()
                .injectPCheckInDialog(this);
    }

    @Override
    public void onNewUserGifts(PReuslt<PNewUserGiftBean> result) {

    }

    @Override
    public void onGiftCenterLoaded(PReuslt<PGiftCenterBean> result) {

        // getData() goes straight into setGiftCenter, which reads its day list, so a reply without
        // data cannot be passed through here.
        setGiftCenter(result.getData());

        refreshCheckInButton();
    }

    @Override
    public void showTaskResult(PReuslt<PDailyCheckBean> result) {

    }

    @Override
    public void showDailyCheck(PReuslt<PDailyCheckBean> result) {
        // The click handler showed this dialog before the request, so every reply closes it first,
        // whatever the result code.
        if (loadingDialog !=null){
            loadingDialog.dismiss();
        }
        if (result.getCode() == ErrorCodes.SHOW_MESSAGE){
            Toast.makeText(getActivity(),result.getMsg(),Toast.LENGTH_LONG).show();
        }else if (result.getCode() == ErrorCodes.LOGIN_REQUIRED){
            LoginActivity.start(getActivity());
        }else{
            // Asks the presenter to reload the weal-center data after a successful check-in.
            presenter.loadWealCenter();
            int oldBid = AppPrefs.getInstance().getInt("bid_beans",0);
            // The gain is the new coupon balance minus the last stored one: stored 120 and new 150
            // gives a toast with 30. With nothing stored yet, the default 0 makes the whole
            // balance count, and a result of 0 or less shows no toast.
            int gained = result.getData().getCouponBalance() - oldBid;
            if (gained >0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.get_coins) + gained, Toast.LENGTH_LONG).show();
            }
            // Saved only after the comparison above, so the next check-in measures its gain
            // against this value.
            AppPrefs.getInstance().putInt("bid_beans",result.getData().getCouponBalance());
            AppPrefs.getInstance().putInt("bid_balance",result.getData().getBidBalance());
            AppPrefs.getInstance().putBoolean("isPremium", result.getData().isVip());
            // An empty payload is enough; observers of this key only need the signal to reload
            // balances.
            LiveEventBus.get("EVENT_UPDATE_BALANCE").post("");
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void showError(int code) {
        ParentActivity.handleErrorCode(context, code);
    }

    @Override
    public void initViews() {

        recyclerview_checkin_days.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),4);
        recyclerview_checkin_days.setLayoutManager(gridLayoutManager);
        // Day cells get a listener whose onItemClick does nothing, so tapping a day has no effect.
        adapter = new CheckInAdapter(context,checkInList,new CheckInItemListener());
        recyclerview_checkin_days.setAdapter(adapter);


        recyclerview_checkin_days.setHasFixedSize(true);

        // Created once and reused; both showDailyCheck and refreshCheckInButton dismiss it.
        loadingDialog = new LoadingDialog(getContext());

        tv_check_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to login and no request is made.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(getActivity());
                }else{
                    // If today's entry is already checked, the click returns silently so no second
                    // request goes out. With an empty list, before any data is loaded, nothing
                    // matches and the request is sent.
                    for (PCheckInBean checkInBean : checkInList){
                        if (checkInBean.isToday() && checkInBean.isHasCheck()){
                            return;
                        }
                    }
                    loadingDialog.show();
                    presenter.loadCheckInDays();
                }
            }
        });

        setCancelable(false);

        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The checkbox starts from the stored "Check_tips" flag, which defaults to false, and
        // every later toggle is written back at once.
        cb_tip.setChecked(AppPrefs.getInstance().getBoolean("Check_tips",false));

        cb_tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                AppPrefs.getInstance().putBoolean("Check_tips",isCheck);
            }
        });

        // Runs once the adapter exists. giftCenter is normally still null here, so only the notify
        // happens before the early return.
        refreshCheckInButton();
    }

    @Override
    public void initPresenter() {
        presenter.attachView(this);
    }
    @Override
    public int getLayoutResId() {
        return R.layout.dialog_weal_center_checkin;
    }

    @Override
    public void initDialog() {
        setCancelable(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null){
            // Redraws the grid from checkInList each time the dialog comes back to the foreground.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back-key cancel is turned on here, while outside touches stay blocked. The key listener
        // returns false, so keys go on to the default handling.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
        // The transparent window background leaves only the layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog is as wide as the screen less dp2px(42), and its height is left as the window
        // already had it.
        layoutParams.width = DensityUtils.getScreenWidth()-DensityUtils.dp2px(42);
        window.setAttributes(layoutParams);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Receives clicks on day cells; the body is empty.
     */
    class CheckInItemListener implements OnItemClickListener<PCheckInBean> {

        @Override
        public void onItemClick(View view, int position, PCheckInBean data) {

        }
    }

    /**
     * The day list must be non-null here because it goes straight into addAll, which throws on
     * null. clear() comes first, so reloading replaces the days instead of appending to them.
     */
    public void setGiftCenter(PGiftCenterBean centerGift){
        giftCenter = centerGift;
        checkInList.clear();
        checkInList.addAll(centerGift.getDailyCheckList());
    }

    /**
     * adapter is used without a null check, so this must run only after initViews has created it.
     */
    public void refreshCheckInButton(){
        if (loadingDialog !=null){
            loadingDialog.dismiss();
        }
        adapter.notifyDataSetChanged();

        if (giftCenter == null){
            return;
        }

        // The list is read again from giftCenter instead of checkInList, and a null list leaves
        // the button as it is.
        List<PCheckInBean> beanList = giftCenter.getDailyCheckList();

        if (beanList == null){
            return;
        }

        // Only the entry flagged as today restyles the button, and if no entry is today the button
        // keeps its current look. The order of checks is: already checked shows "claimed";
        // otherwise a valid present shows "claim"; otherwise a non-premium user sees the paid
        // claim text; otherwise a premium user gets the dimmed premium style.
        for (PCheckInBean checkInBean : beanList){
            if (checkInBean.isToday()){
                if (checkInBean.isHasCheck()) {
                    tv_check_in_button.setBackground(getResources().getDrawable(R.drawable.ic_earn_button_right));
                    tv_check_in_button.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
                    tv_check_in_button.setText(getResources().getString(R.string.claimed));

                }else if (giftCenter.isPresentValid()){
                    tv_check_in_button.setBackground(getResources().getDrawable(R.drawable.ic_earn_button_left));
                    tv_check_in_button.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
                    tv_check_in_button.setText(getResources().getString(R.string.claim));
                }else if (!UserManager.getInstance().isPremium()) {
                    tv_check_in_button.setBackground(getResources().getDrawable(R.drawable.ic_earn_button_left));
                    tv_check_in_button.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
                    tv_check_in_button.setText(getResources().getString(R.string.claim_pay));
                }else{
                    tv_check_in_button.setBackground(getResources().getDrawable(R.drawable.ic_earn_primiun_button));
                    tv_check_in_button.setTextColor(getResources().getColor(R.color.white_50));
                    tv_check_in_button.setText(getResources().getString(R.string.premium_no_ads));
                }
            }
        }
    }
}
