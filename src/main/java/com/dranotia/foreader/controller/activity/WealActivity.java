/*
 * Runs the rewards screen: a grid of check-in days, a list of daily tasks and a list of new-user
 * tasks, all filled from presenter callbacks. onResume asks the presenter for the daily data and
 * the new-user gifts, and onGiftCenterLoaded and onNewUserGifts refill the lists in place and move
 * tasks to claimable from local flags kept in AppPrefs and LocalStore. Clicks either run a task's
 * action or, once it is claimable, call presenter.claimTaskReward, and showTaskResult then reloads
 * both lists. Reward-ad coins and reading time are kept in LocalStore per session id, with the
 * previous session's entry cleared on access. Balances returned by check-in and claims are saved
 * to AppPrefs and announced on LiveEventBus under EVENT_UPDATE_BALANCE.
 */
package com.dranotia.foreader.controller.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.dranotia.foreader.R;
import com.dranotia.foreader.ads.AdLoader;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.data.newUser.PNewUserBean;
import com.dranotia.foreader.data.newUser.PNewUserGiftBean;
import com.dranotia.foreader.data.wealCenter.PCheckInBean;
import com.dranotia.foreader.data.wealCenter.PDailyCheckBean;
import com.dranotia.foreader.data.wealCenter.PGiftCenterBean;
import com.dranotia.foreader.data.wealCenter.PWealBean;
import com.dranotia.foreader.view.dialog.LoadingDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import com.dranotia.foreader.ads.AdManager;
import app.billing.UserManager;
import common.AppConstants;
import common.ErrorCodes;
import listener.OnItemClickListener;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.WealCenterPresenter;
import app.reward.RewardAd;
import app.reward.RewardAdListener;
import app.ui.adapter.CheckInAdapter;
import app.ui.adapter.NewUserAdapter;
import app.ui.adapter.WelfareTaskAdapter;
import util.AppPrefs;
import app.util.LocalStore;
import util.Logger;
import util.SessionIds;
import contract.CheckInView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Screen for daily check-in, daily gift tasks and new-user tasks. Task rows use completion state 1
 * (the click runs the task's action), 2 (the click claims it through presenter.claimTaskReward) and 3
 * (the click does nothing).
 */
public class WealActivity extends ParentActivity implements CheckInView {
    /**
     * Pending read coins are stored per session id. A nonzero value under the previous id is
     * cleared first. The current id's value is only read here, never cleared.
     */
    public static int getPendingCoinCount() {
        String currentId = SessionIds.current();
        String previousId = SessionIds.previous();
        if (LocalStore.getInstance().getPendingCoins(previousId + "", 0) != 0) {
            LocalStore.getInstance().clearPendingCoins(previousId + "");
        }
        // Missing entries read as 0, so a new session id starts with no pending coins.
        return LocalStore.getInstance().getPendingCoins(currentId + "", 0);
    }

    /**
     * Same as getPendingCoinCount, but for the reward-coin store. The current value is returned
     * without being cleared.
     */
    public static int getRewardCoinCount() {
        String currentId = SessionIds.current();
        String previousId = SessionIds.previous();
        if (LocalStore.getInstance().getRewardCoins(previousId + "", 0) != 0) {
            LocalStore.getInstance().clearRewardCoins(previousId + "");
        }
        return LocalStore.getInstance().getRewardCoins(currentId + "", 0);
    }

    /**
     * Adds count to the current session's pending coins after clearing a nonzero previous-session
     * entry; for example previous 3, current 2 and count 1 leave previous cleared and current at
     * 3. onAdRewarded calls it with 1 per rewarded ad, and onGiftCenterLoaded reads the result to
     * decide whether task 1006 is claimable.
     */
    public static void addPendingCoins(int count) {
        String currentId = SessionIds.current();
        String previousId = SessionIds.previous();
        if (LocalStore.getInstance().getPendingCoins(previousId + "", 0) != 0) {
            LocalStore.getInstance().clearPendingCoins(previousId + "");
        }
        int coins = LocalStore.getInstance().getPendingCoins(currentId + "", 0) + count;
        LocalStore.getInstance().setPendingCoins(currentId, coins);
    }

    /**
     * Same as addPendingCoins, but for reward coins. showTaskResult calls it with the beans
     * granted for the 1006 task.
     */
    public static void addRewardCoins(int count) {
        String currentId = SessionIds.current();
        String previousId = SessionIds.previous();
        if (LocalStore.getInstance().getRewardCoins(previousId + "", 0) != 0) {
            LocalStore.getInstance().clearRewardCoins(previousId + "");
        }
        int coins = LocalStore.getInstance().getRewardCoins(currentId + "", 0) + count;
        LocalStore.getInstance().setRewardCoins(currentId, coins);
    }

    /**
     * Set visible by onGiftCenterLoaded once the daily data has arrived.
     */
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.tv_check_in_name)
    TextView tv_check_in_name;
    @BindView(R.id.ll_progressbar)
    RelativeLayout ll_progressbar;
    /**
     * Shown only by showError, and only for ErrorCodes.NETWORK_ERROR.
     */
    @BindView(R.id.rl_error_view)
    RelativeLayout rl_error_view;


    @BindView(R.id.recyclerview_checkin_days)
    RecyclerView recyclerview_checkin_days;
    private CheckInAdapter checkInAdapter;
    /**
     * checkInList, wealList and newUserList are given to their adapters once in initViews; the
     * load callbacks then clear and refill them in place, each time followed by
     * notifyDataSetChanged.
     */
    private List<PCheckInBean> checkInList = new ArrayList<>();

    @BindView(R.id.recyclerview_weal_list)
    RecyclerView recyclerview_weal_list;
    private WelfareTaskAdapter wealAdapter;
    @BindView(R.id.rc_new_comer)
    RecyclerView rc_new_comer;
    private NewUserAdapter newUserAdapter;
    private List<PNewUserBean> newUserList = new ArrayList<>();

    private List<PWealBean> wealList = new ArrayList<>();

    @BindView(R.id.tv_check_in_button)
    TextView tv_check_in_button;
    @BindView(R.id.tv_already_get_beans)
    TextView tv_already_get_beans;
    @BindView(R.id.ll_new_comer)
    RelativeLayout ll_new_comer;
    /**
     * Created at the end of initViews; shown before check-in, claim and reward-ad requests, and
     * dismissed by the result, error and ad callbacks.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.adViewParent)
    RelativeLayout adViewParent;
    @BindView(R.id.fb_native_ad_layout)
    NativeAdLayout fbNativeAdLayout;
    @BindView(R.id.admob_view)
    TemplateView admobView;
    /**
     * Passed to AdManager.canShowRewardAd; starts at 1800 and is replaced by the server value on
     * each onGiftCenterLoaded, and showRewardAd divides it by 60 for its wait message.
     */
    public int rewardAdInterval = 1800;
    /**
     * The beans already received from daily and from new-user tasks; tv_already_get_beans shows
     * their sum, whichever list arrives last.
     */
    private int dailyBeans = 0;
    private int newUserBeans = 0;


    /**
     * Injected in injectComponent and attached in initData; every load and claim on this screen
     * goes through it, and onDestroy detaches it.
     */
    @Inject
    WealCenterPresenter presenter;

    @Override
    protected void injectComponent(AppBindings bindings) {
        AppInjectorImpl.builder().bindings(bindings).build().injectWealActivity(this);
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getResources().getString(R.string.weal_title));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weal;
    }

    @Override
    public void initData() {
        presenter.attachView(this);
    }


    @Override
    public void initViews() {
        AdLoader.getInstance().init(this, false);
        recyclerview_checkin_days.setHasFixedSize(true);
        // Seven columns, so the check-in entries fill rows of seven and wrap to a new row after
        // that.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 7);
        recyclerview_checkin_days.setLayoutManager(mGridLayoutManager);
        checkInAdapter = new CheckInAdapter(context, checkInList, new CheckInClickListener());
        recyclerview_checkin_days.setAdapter(checkInAdapter);

        recyclerview_checkin_days.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview_weal_list.setLayoutManager(linearLayoutManager);
        wealAdapter = new WelfareTaskAdapter(context, wealList, new WealItemClickListener());
        recyclerview_weal_list.setAdapter(wealAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        rc_new_comer.setLayoutManager(linearLayoutManager2);
        newUserAdapter = new NewUserAdapter(context, newUserList, new NewUserClickListener());
        rc_new_comer.setAdapter(newUserAdapter);

        // Once onNewUserGifts has stored that every new-user task is claimed, the new-user section
        // stays hidden on later visits.
        boolean allTaskSuccess = AppPrefs.prefs().getBoolean("NEW_USER_FINISH_WEAL_TASK", false);
        if (allTaskSuccess) {
            ll_new_comer.setVisibility(View.GONE);
        }

        tv_check_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logged-out users go to login. Otherwise the server is asked only when no entry
                // is marked both today and checked, so a tap after a check-in has gone through
                // does nothing.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(WealActivity.this);
                } else {
                    boolean checked = false;
                    for (PCheckInBean datum : checkInList) {
                        if (datum.isToday() && datum.isHasCheck()) {
                            checked = true;
                        }
                    }
                    if (!checked) {
                        // loadingDialog is assigned at the end of initViews, so it exists before
                        // any tap can reach this line.
                        loadingDialog.show();
                        presenter.loadCheckInDays();
                    }

                }
            }

        });


        // The banner row is shown only when ads are enabled; otherwise adViewParent keeps its
        // layout visibility.
        if (AdManager.getInstance().isAdEnabled()) {
            adViewParent.setVisibility(View.VISIBLE);
            AdManager.getInstance().showBanner(this, AppConstants.BANNER_AD_PLACEMENT, fbNativeAdLayout, admobView, adViewParent, null, this);
        }


        loadingDialog = new LoadingDialog(this);
        // The progress bar stays up until onGiftCenterLoaded or showError hides it.
        ll_progressbar.setVisibility(View.VISIBLE);


    }


    /**
     * Taps on check-in day cells do nothing; checking in goes only through tv_check_in_button.
     */
    class CheckInClickListener implements OnItemClickListener<PCheckInBean> {

        @Override
        public void onItemClick(View view, int position, PCheckInBean model) {


        }
    }


    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onGiftCenterLoaded(PReuslt<PGiftCenterBean> result) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        rl_content.setVisibility(View.VISIBLE);
        ll_progressbar.setVisibility(View.GONE);
        checkInList.clear();
        checkInList.addAll(result.getData().getDailyCheckList());
        checkInAdapter.notifyDataSetChanged();
        // totalBeans collects today's check-in gift if it was taken, the claimed rate-us gift and
        // the gift of each claimed daily task.
        int totalBeans = 0;
        for (PCheckInBean datum : result.getData().getDailyCheckList()) {
            // Only the entry flagged as today sets the label and button; if no entry is flagged,
            // both keep their previous look.
            if (datum.isToday()) {
                tv_check_in_name.setText(datum.getGiftCount() + " ");
                if (datum.isHasCheck()) {
                    tv_check_in_button.setBackground(getResources().getDrawable(R.drawable.ic_earn_button_right));
                    tv_check_in_button.setTextColor(getResources().getColor(R.color.white));
                    tv_check_in_button.setText(getResources().getString(R.string.claimed));
                    totalBeans = totalBeans + datum.getGiftCount();
                } else {
                    // An unchecked day has three looks: claim when isPresentValid is true,
                    // claim_pay for non-premium users, and premium_no_ads for premium users.
                    if (result.getData().isPresentValid()) {
                        tv_check_in_button.setBackground(getResources().getDrawable(R.drawable.ic_earn_button_left));
                        tv_check_in_button.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
                        tv_check_in_button.setText(getResources().getString(R.string.claim));
                    } else {//非vip
                        if (!UserManager.getInstance().isPremium()) {
                            tv_check_in_button.setBackground(getResources().getDrawable(R.drawable.ic_earn_button_left));
                            tv_check_in_button.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
                            tv_check_in_button.setText(getResources().getString(R.string.claim_pay));
                        } else {//vip
                            tv_check_in_button.setBackground(getResources().getDrawable(R.drawable.ic_earn_primiun_button));
                            tv_check_in_button.setTextColor(getResources().getColor(R.color.white_50));
                            tv_check_in_button.setText(getResources().getString(R.string.premium_no_ads));
                        }

                    }

                }
            }
        }
        wealList.clear();
        rewardAdInterval = result.getData().getRewardAdInterval();

        // Reading time uses the same per-session-id scheme as the coin counters: a nonzero entry
        // under the previous id is cleared, then the current id's value is read, 0 if absent.
        String currentId = SessionIds.current();
        String previousId = SessionIds.previous();
        if (LocalStore.getInstance().getReadTime(previousId + "", 0L) != 0L) {
            LocalStore.getInstance().clearReadTime(previousId + "");
        }
        long readTime = LocalStore.getInstance().getReadTime(currentId + "", 0L);
        Logger.log("阅读时间", "已经阅读分钟： " + readTime / (60 * 1000) + " key" + currentId);

        // readTime is in milliseconds, and the tiers start at 15, 45, 90 and 150 minutes. For
        // example 50 minutes is 3,000,000 ms, which passes the 2,700,000 check for tier 2 but not
        // the 5,400,000 check for tier 3.
        int readTier = 0;
        if (readTime >= 15 * 60 * 1000 * 10) {
            readTier = 4;
        } else if (readTime >= 15 * 60 * 1000 * 6) {
            readTier = 3;
        } else if (readTime >= 15 * 60 * 1000 * 3) {
            readTier = 2;
        } else if (readTime >= 15 * 60 * 1000) {
            readTier = 1;
        }
        boolean ratedUs = AppPrefs.prefs().getBoolean("WEAL_ALREADY_RATE_US", false);
        for (PWealBean headerWealBean : result.getData().getDailyGiftList()) {
            // Codes 1000, 1001, 1005 and 1002 need tiers 1 to 4 in that order, so with tier 2 only
            // 1000 and 1001 become claimable. A task already in state 3 is never moved back to 2.
            if (headerWealBean.getCode() == 1000 && readTier >= 1 && headerWealBean.getCompleteStateCode() != 3) {
                headerWealBean.setCompleteStateCode(2);
                headerWealBean.setReadTime(readTime);
            } else if (headerWealBean.getCode() == 1001 && readTier >= 2 && headerWealBean.getCompleteStateCode() != 3) {
                headerWealBean.setCompleteStateCode(2);
                headerWealBean.setReadTime(readTime);
            } else if (headerWealBean.getCode() == 1005 && readTier >= 3 && headerWealBean.getCompleteStateCode() != 3) {
                headerWealBean.setCompleteStateCode(2);
                headerWealBean.setReadTime(readTime);
            } else if (headerWealBean.getCode() == 1002 && readTier >= 4 && headerWealBean.getCompleteStateCode() != 3) {
                headerWealBean.setCompleteStateCode(2);
                headerWealBean.setReadTime(readTime);
            }

            // The rate-us task becomes claimable once WealItemClickListener has opened the store
            // page and set WEAL_ALREADY_RATE_US.
            if (headerWealBean.getCode() == 2006 && ratedUs && headerWealBean.getCompleteStateCode() != 3) {
                headerWealBean.setCompleteStateCode(2);
            }
            // Task 1006 is claimable only after a rewarded ad has set GET_CONIS and at least one
            // pending coin is stored; showTaskResult clears GET_CONIS after the claim.
            // getPendingCoinCount also clears a previous session's coins.
            if (headerWealBean.getCode() == 1006 && headerWealBean.getCompleteStateCode() != 3) {
                boolean getConis = AppPrefs.prefs().getBoolean("GET_CONIS", false);
                int readCoins = getPendingCoinCount();
                if (getConis && readCoins > 0) {
                    headerWealBean.setCompleteStateCode(2);
                }
            }


            if (headerWealBean.getCode() == 1000) {
                headerWealBean.getCompleteStateCode();
            } else if (headerWealBean.getCode() == 1001) {
                headerWealBean.getCompleteStateCode();
            } else if (headerWealBean.getCode() == 1002) {
                headerWealBean.getCompleteStateCode();
            } else if (headerWealBean.getCode() == 1005) {
                headerWealBean.getCompleteStateCode();
            }
        }

        // A claimed rate-us task is left out of the list shown, but its gift is still added to
        // totalBeans.
        List<PWealBean> dailyGiftList = result.getData().getDailyGiftList();
        try {
            boolean remove = false;
            PWealBean rateUsBean = null;
            Iterator<PWealBean> iterator = dailyGiftList.iterator();
            while (iterator.hasNext()) {
                PWealBean wealBean = iterator.next();
                if (wealBean.getCode() == 2006 && wealBean.getCompleteStateCode() == 3) {
                    totalBeans = totalBeans + wealBean.getGiftCount();
                    rateUsBean = wealBean;
                    remove = true;
                }

            }
            if (remove) {
                dailyGiftList.remove(rateUsBean);
            }
            dailyGiftList.remove(rateUsBean);
            wealList.addAll(dailyGiftList);
        } catch (Throwable e) {
            // If anything in the removal throws, the daily list is shown as it is.
            wealList.addAll(dailyGiftList);
        }
        wealAdapter.notifyDataSetChanged();

        // For 1006 the stored reward coins are counted instead of its gift count, since
        // addRewardCoins adds up what each of its claims granted; for example two claims of 1 add
        // 2. An unclaimed 1006 adds those coins only while pending coins remain.
        for (PWealBean datum : result.getData().getDailyGiftList()) {
            if (datum.getCompleteStateCode() == 3) {
                int rewardBeans = datum.getGiftCount();
                if (datum.getCode() == 1006) {
                    rewardBeans = getRewardCoinCount();
                }
                totalBeans = totalBeans + rewardBeans;
            } else {
                if (datum.getCode() == 1006 && getPendingCoinCount()>0) {
                    int rewardBeans = getRewardCoinCount();
                    totalBeans = totalBeans + rewardBeans;
                }
            }
        }

        // onNewUserGifts also writes this view; both show the sum of the two totals.
        dailyBeans = totalBeans;
        tv_already_get_beans.setText(" " + (dailyBeans + newUserBeans) + " ");
    }

    @Override
    public void onNewUserGifts(PReuslt<PNewUserGiftBean> result) {
        newUserList.clear();
        newUserList.addAll(result.getData().getGiftList());
        newUserAdapter.notifyDataSetChanged();
        // Stays true only if every item is in state 3; an empty list leaves it true, which also
        // hides the section the next time initViews runs.
        boolean allTaskSuccess = true;
        boolean lineTaskFinish = AppPrefs.prefs().getBoolean("LINE_FINISH_TAG", false);
        int totalBeans = 0;
        for (PNewUserBean datum : result.getData().getGiftList()) {
            // SHARE_FINISH_TAG is set by NewUserClickListener when the share chooser opens, and
            // LINE_FINISH_TAG when a logged-in user taps task 2008.
            if (datum.getCompleteStateCode() != 3 && (datum.getCode() == 2004 && AppPrefs.prefs().getBoolean("SHARE_FINISH_TAG"))) {
                datum.setCompleteStateCode(2);
            } else if (datum.getCompleteStateCode() != 3 && (datum.getCode() == 2008 && lineTaskFinish)) {
                datum.setCompleteStateCode(2);
            }

            if (datum.getCompleteStateCode() != 3) {
                allTaskSuccess = false;
            }
            // Only the gifts of claimed tasks count.
            if (datum.getCompleteStateCode() == 3) {
                totalBeans = totalBeans + datum.getGiftCount();
            }
        }
        newUserBeans = totalBeans;
        tv_already_get_beans.setText(" " + (dailyBeans + newUserBeans) + " ");
        AppPrefs.prefs().putBoolean("NEW_USER_FINISH_WEAL_TASK", allTaskSuccess);
    }

    @Override
    public void showDailyCheck(PReuslt<PDailyCheckBean> result) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (result.getCode() == ErrorCodes.SHOW_MESSAGE) {
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            return;
        } else if (result.getCode() == ErrorCodes.LOGIN_REQUIRED) {
            LoginActivity.start(this);
            return;
        }
        // Reloads the daily data so the grid and button show the new check-in.
        presenter.loadWealCenter();

        // The gain is the new coupon balance minus the value last saved under bid_beans; for
        // example 120 saved and 150 returned shows 30 and saves 150. With nothing saved the whole
        // balance counts as gained, and a zero or negative difference shows no toast.
        int bidBeans = AppPrefs.prefs().getInt("bid_beans", 0);
        int addBeans = result.getData().getCouponBalance() - bidBeans;
        if (addBeans > 0) {
            Toast.makeText(this, getResources().getString(R.string.get_coins) + addBeans, Toast.LENGTH_LONG).show();
        }
        AppPrefs.prefs().putInt("bid_beans", result.getData().getCouponBalance());
        AppPrefs.prefs().putInt("bid_balance", result.getData().getBidBalance());
        AppPrefs.prefs().putBoolean("isPremium", result.getData().isVip());
        // Posted after the new values are written, so listeners that read AppPrefs see the updated
        // balances.
        LiveEventBus.get("EVENT_UPDATE_BALANCE").post("");
    }


    @Override
    public void showTaskResult(PReuslt<PDailyCheckBean> result) {
        presenter.loadWealCenter();
        presenter.loadNewUserGift();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        int addedBeans = result.getData().getAddCount();
        Toast.makeText(this, getResources().getString(R.string.check_in_success) + " +" + addedBeans, Toast.LENGTH_SHORT).show();
        AppPrefs.prefs().putInt("bid_beans", result.getData().getCouponBalance());
        AppPrefs.prefs().putInt("bid_balance", result.getData().getBidBalance());
        AppPrefs.prefs().putBoolean("isPremium", result.getData().isVip());

        LiveEventBus.get("EVENT_UPDATE_BALANCE").post("");
        // For the reward-ad task, the granted amount is added to the reward-coin store that
        // onGiftCenterLoaded counts, and clearing GET_CONIS keeps the task unclaimable until
        // another ad is rewarded.
        if (result.getData().getGiftCode() == 1006) {
            addRewardCoins(addedBeans);
            AppPrefs.prefs().putBoolean("GET_CONIS", false);
        }

    }

    @Override
    public void complete() {

    }

    @Override
    public void showError(int code) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ll_progressbar.setVisibility(View.GONE);

        if (code == ErrorCodes.NETWORK_ERROR) {
            rl_error_view.setVisibility(View.VISIBLE);
        }
        handleErrorCode(context, code);
    }


    @Override
    public void onResume() {
        // Both lists are requested on every resume, so returning from login, purchase, search or
        // the store page shows fresh task states.
        presenter.loadWealCenter();
        presenter.loadNewUserGift();
        super.onResume();
    }

    class WealItemClickListener implements OnItemClickListener<PWealBean> {


        @Override
        public void onItemClick(View view, int position, PWealBean model) {
            if (model.getCompleteStateCode() == 1) {

                if (model.getCode() == 2006) {//rate us
                    try {
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                        // The flag is written only after startActivity returns; if no app handles
                        // the market URI, the exception skips it and the rate-us task does not
                        // become claimable.
                        AppPrefs.prefs().putBoolean("WEAL_ALREADY_RATE_US", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (model.getCode() == 1003) { //premium
                    if (!UserManager.getInstance().isLoggedIn()) {
                        startActivity(new Intent(WealActivity.this, LoginActivity.class));
                        return;
                    }
                    PPurchaseActivity.start(WealActivity.this);
                } else if (model.getCode() == 1006) {//免费领
                    if (!UserManager.getInstance().isLoggedIn()) {
                        startActivity(new Intent(WealActivity.this, LoginActivity.class));
                        return;
                    }
                    showRewardAd();

                } else {
                    // Any other code in state 1, such as the reading-time codes 1000, 1001, 1005
                    // and 1002, just closes this screen.
                    finish();
                }

            } else if (model.getCompleteStateCode() == 2) {
                if (UserManager.getInstance().isLoggedIn()) {
                    loadingDialog.show();
                    presenter.claimTaskReward(model.getCode(), 1);
                } else {
                    startActivity(new Intent(WealActivity.this, LoginActivity.class));
                }
            } else if (model.getCompleteStateCode() == 3) {

            }


        }
    }

    class NewUserClickListener implements OnItemClickListener<PNewUserBean> {


        @Override
        public void onItemClick(View view, int position, PNewUserBean model) {
            // Here 2003 always opens login, and 2000 opens login only when logged out and does
            // nothing otherwise.
            if (model.getCompleteStateCode() == 1) {
                if (model.getCode() == 2002) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        PPurchaseActivity.start(WealActivity.this);
                    } else {
                        LoginActivity.start(WealActivity.this);
                    }
                } else if (model.getCode() == 2003) {
                    LoginActivity.start(WealActivity.this);
                } else if (model.getCode() == 2000) {
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(WealActivity.this);
                    }

                } else if (model.getCode() == 2008) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        AppPrefs.prefs().putBoolean("LINE_FINISH_TAG", true);
                    } else {
                        LoginActivity.start(WealActivity.this);
                    }


                } else if (model.getCode() == 2005) {//search book
                    if (UserManager.getInstance().isLoggedIn()) {
                        startActivity((new Intent(context, SearchActivity.class)));
                    } else {
                        LoginActivity.start(WealActivity.this);
                    }

                } else if (model.getCode() == 2004) {//share with friends

                    // The share flag is set as soon as the chooser is launched, whether or not
                    // anything is sent, which makes 2004 claimable on the next onNewUserGifts.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
                    String shareText = WealActivity.this.context.getResources().getString(R.string.share_text) + "\n\n";
                    shareText = shareText + "https://play.google.com/store/apps/details?id=" + WealActivity.this.context.getPackageName();
                    share.putExtra(Intent.EXTRA_TEXT, shareText);
                    share.setType("text/html");
                    WealActivity.this.startActivity(Intent.createChooser(share, getResources().getString(com.jeremyliao.liveeventbus.R.string.app_name)));
                    AppPrefs.prefs().putBoolean("SHARE_FINISH_TAG", true);

                }

            } else if (model.getCompleteStateCode() == 2) {
                if (UserManager.getInstance().isLoggedIn()) {
                    loadingDialog.show();
                    // New-user claims pass 0 as the second argument, where daily claims pass 1.
                    presenter.claimTaskReward(model.getCode(), 0);
                } else {
                    startActivity(new Intent(WealActivity.this, LoginActivity.class));
                }
            }


        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, WealActivity.class);
        context.startActivity(intent);
    }

    public void showRewardAd() {
        // Shows a rewarded ad when AdManager allows it for rewardAdInterval, or at once if the
        // last attempt failed. Otherwise a toast asks the user to wait rewardAdInterval / 60; 1800
        // gives 30, and integer division makes 90 give 1.
        if (AdManager.getInstance().canShowRewardAd(AppConstants.REWARD_AD_PLACEMENT, rewardAdInterval) || rewardFailed) {
            loadingDialog.show();
            AdManager.getInstance().showRewardAd(this, AppConstants.REWARD_AD_PLACEMENT, new RewardAdListener() {

                @Override
                public void onAdFailed(int errorCode, RewardAd rewardedAd) {
                    // Lets the next tap skip the interval check; onAdRewarded resets it.
                    rewardFailed = true;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(WealActivity.this, getString(R.string.reward_ad_failed), Toast.LENGTH_LONG).show();

                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdRewarded(RewardAd rewardedAd) {
                    rewardFailed = false;

                    // Each rewarded view adds one pending coin, which together with GET_CONIS
                    // makes task 1006 claimable.
                    int coin = 1;
                    addPendingCoins(coin);
                    onAdRewardGranted();


                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed(RewardAd rewardedAd) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The ad object is destroyed on close and is not kept by this activity.
                    rewardedAd.destroy();
                }
            });

        } else {
            // ...else, 短期で複数回リワード広告を表示しないようメッセージを表示

            int intervalMinutes = rewardAdInterval / 60;
            Toast.makeText(WealActivity.this, String.format(getResources().getString(R.string.reward_ad_wait), intervalMinutes), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Held only in memory, so it starts false again whenever the activity is created anew.
     */
    private boolean rewardFailed = false;

    /**
     * Marks 1006 rows claimable at once without waiting for a reload, and saves GET_CONIS so the
     * next onGiftCenterLoaded keeps them claimable while pending coins remain.
     */
    public void onAdRewardGranted() {
        for (PWealBean headerWealBean : wealList) {

            if (headerWealBean.getCode() == 1006) {
                headerWealBean.setCompleteStateCode(2);
            }
        }
        AppPrefs.prefs().putBoolean("GET_CONIS", true);
        wealAdapter.notifyDataSetChanged();


    }


    @Override
    public void onDestroy() {
        // Ad listeners are unregistered, the dialog dismissed and the presenter detached before
        // the superclass teardown runs.
        AdManager.getInstance().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();

    }

}
