/*
 * Shows a user's profile screen: display name, avatar and two counters read from AppPrefs, plus
 * rows that open other activities, some of which route to login first. initViews attaches the
 * presenter, wires clicks, pull-to-refresh and event-bus observers, then draws once from cached
 * data. Balance requests go through presenter.loadBalance; on success onBalanceLoaded writes the
 * values into AppPrefs and redraws, so the screen always shows what prefs hold rather than the
 * result directly. lastSyncTime limits reloads on resume to one per
 * AppConstants.BALANCE_REFRESH_INTERVAL, and a login event resets it to 0 so the next resume
 * reloads.
 */
package com.dranotia.foreader.controller.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.presenter.MinePresenter;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.PAccountInfoActivity;
import com.dranotia.foreader.controller.activity.PHistoryActivity;
import com.dranotia.foreader.controller.activity.PPurchaseActivity;
import com.dranotia.foreader.controller.activity.RechargeHistoryActivity;
import com.dranotia.foreader.controller.activity.SettingActivity;
import com.dranotia.foreader.controller.activity.WealActivity;
import com.dranotia.foreader.data.payment.PBalanceBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

import util.AppPrefs;
import util.Logger;

import app.image.AvatarTransformation;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

import ui.BaseFragment;

import common.AppConstants;

import java.util.Locale;

import javax.inject.Inject;

import app.billing.FacebookSupport;
import app.billing.UserManager;

import contract.MineView;

public class ProfileFragment extends BaseFragment implements MineView {

    public static final String TAG = ProfileFragment.class.getName();

    /**
     * Static so any Activity can open the same help contact; the help row's click listener calls
     * it with this fragment's activity.
     */
    public static void openFacebookHelp(Activity activity) {
        FacebookSupport.getInstance().openContact(activity);
    }

    /**
     * ProfileFragment_ViewBinding fills these fields from fragment_profile; every id is required,
     * so a layout without one fails when the views are bound.
     */
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.rl_login)
    RelativeLayout rl_login;

    @BindView(R.id.iv_profile)
    ImageView iv_profile;
    @BindView(R.id.iv_profile_edit)
    ImageView iv_profile_edit;
    @BindView(R.id.tv_login)
    TextView tv_login;

    @BindView(R.id.iv_recharge_go)
    TextView iv_recharge_go;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_balance_des)
    TextView tv_balance_des;
    @BindView(R.id.tv_bean)
    TextView tv_bean;
    @BindView(R.id.tv_bean_des)
    TextView tv_bean_des;

    @BindView(R.id.rl_read_history)
    RelativeLayout rl_read_history;

    @BindView(R.id.rl_facebook_help)
    RelativeLayout rl_facebook_help;

    @BindView(R.id.rl_recharge_history)
    RelativeLayout rl_recharge_history;

    @BindView(R.id.rl_weal_center)
    RelativeLayout rl_weal_center;

    @BindView(R.id.rl_read_setting)
    RelativeLayout rl_read_setting;

    /**
     * Filled by injectComponent before initViews uses it; onDetach still null-checks it in case
     * injection never ran.
     */
    @Inject
    MinePresenter presenter;

    /**
     * Epoch milliseconds of the last balance request or load, with 0 meaning none, so the first
     * onResume for a signed-in user always passes the interval check.
     */
    public long lastSyncTime = 0L;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile;
    }

    public void onDataEmpty() {

    }

    @Override
    public void showError(int code) {
        // Stops the spinner before handing the code to ParentActivity, so a failed load does not
        // leave the refresh indicator running.
        mSwipeRefreshLayout.setRefreshing(false);
        ParentActivity.handleErrorCode(mContext, code);
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void injectComponent(AppBindings appBindings) {
      	// Builds an injector from the given bindings and injects this fragment's @Inject fields,
      	// which here means presenter.
      	AppInjectorImpl.builder().bindings(appBindings).build().injectProfileFragment(ProfileFragment.this);
    }

    @Override
    public void initViews() {
        // Attached first so that any load started below or on resume has a view to call back.
        presenter.attachView(this);
        bindClickListeners();

        mSwipeRefreshLayout.setOnRefreshListener(this::refreshProfile);
        // A login does not load at once: lastSyncTime drops to 0, so the next onResume finds the
        // interval passed and requests the balance.
        LiveEventBus.get("EVENT_UPDATE_BALANCE_FOR_LOGIN", String.class).observe(this, this::resetBalanceTime);
        // Premium and balance events only redraw from cached prefs and user data; neither starts a
        // network load.
        LiveEventBus.get("EVENT_UPDATE_PREMUIM", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                updateLoginStatus();
            }
        });

        LiveEventBus.get("EVENT_UPDATE_BALANCE", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                updateLoginStatus();
            }
        });
        LiveEventBus.get("EVENT_UPDATE_PROFILE", String.class).observe(this, this::onProfileUpdated);
        // First draw uses whatever is cached, before any balance request has returned.
        updateLoginStatus();
    }

    /**
     * Bind click events to the profile controls
     */
    private void bindClickListeners() {
        rl_login.setOnClickListener(this::onLoginClick);
        iv_profile_edit.setOnClickListener(this::onProfileEditClick);

        iv_recharge_go.setOnClickListener(this::onRechargeClick);
        rl_read_history.setOnClickListener(this::onReadHistoryClick);
        rl_recharge_history.setOnClickListener(this::onRechargeHistoryClick);
        rl_weal_center.setOnClickListener(this::onWealClick);

        rl_facebook_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFacebookHelp(getActivity());
            }
        });

        rl_read_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(getActivity());

            }
        });
    }


    /**
     * Without a current Firebase user the stored user data is cleared; with one, UserManager
     * reloads it.
     */
    public void onUserStateCheck() {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            ParentActivity.clearUserData();
        } else {
            UserManager.getInstance().reloadUser();
        }
    }

    /**
     * Handle onClick events on LOGIN
     */
    private void onLoginClick(View view) {
        // Tapping while signed in does nothing; profile editing goes through the separate edit
        // icon.
        if (!UserManager.getInstance().isLoggedIn()) {
            //User is not signed in. Launch auth
            LoginActivity.start(getActivity());
        }
    }

    private void onProfileEditClick(View view) {
        PAccountInfoActivity.start(getActivity());
    }

    private void onReadHistoryClick(View view) {
        PHistoryActivity.start(getActivity());
    }

    /**
     * Recharge history needs a signed-in user; otherwise the login screen opens in its place.
     */
    private void onRechargeHistoryClick(View view) {
        if (UserManager.getInstance().isLoggedIn()) {
            //User already signed in
            RechargeHistoryActivity.start(getActivity());
        } else {
            //User is not signed in. Launch auth
            LoginActivity.start(getActivity());
        }
    }

    /**
     * Same login gate as recharge history, opening the purchase screen when signed in.
     */
    private void onRechargeClick(View view) {
        if (UserManager.getInstance().isLoggedIn()) {
            //User already signed in
            PPurchaseActivity.start(getActivity());
        } else {
            //User is not signed in. Launch auth
            LoginActivity.start(getActivity());
        }
    }

    private void onWealClick(View view) {
        WealActivity.launch(getActivity());
    }

    /**
     * Update view with signed in user details
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateLoginStatus() {
        Logger.debug(TAG, "updateLoginStatus");
        String display_name = UserManager.getInstance().getDisplayName(mContext);
        String avatar_url = UserManager.getInstance().getPhotoUrl();

        // Both counters come from values stored by onBalanceLoaded; "%,d" groups digits by locale,
        // so 12345 shows as "12,345" in an English locale.
        int balance = AppPrefs.getInstance().getInt("bid_balance");
        int bid_beans = AppPrefs.getInstance().getInt("bid_beans");
        tv_balance.setText(String.format(Locale.getDefault(), "%,d", balance));
        tv_bean.setText(String.format(Locale.getDefault(), "%,d", bid_beans));

        // A null, empty or whitespace-only name counts as signed out: the label shows the sign-in
        // string and the edit icon is removed from layout.
        if (display_name == null || display_name.trim().length() <= 0) {
            tv_login.setText(mContext.getResources().getString(R.string.login_signin));
            iv_profile_edit.setVisibility(View.GONE);

        } else {
            tv_login.setText(display_name);
            iv_profile_edit.setVisibility(View.VISIBLE);
        }
        // The welfare row is shown in both signed-in and signed-out states.
        rl_weal_center.setVisibility(View.VISIBLE);

        // Load the avatar image
        RequestOptions requestOptions = new RequestOptions()
                .transform(new AvatarTransformation());
        // The avatar URL goes through AvatarTransformation, with the default head photo shown as
        // placeholder while the image loads.
        Glide.with(mContext)
                .load(avatar_url)
                .placeholder(mContext.getResources().getDrawable(R.mipmap.img_default_headphoto))
                .apply(requestOptions)
                .into(iv_profile);
    }


    /**
     * Pull-to-refresh handler. The spinner is stopped after a fixed delay rather than when the
     * load finishes; hideLoading or showError may stop it sooner.
     */
    private void refreshProfile() {
        // With a user, the cached ID token is fetched (false means no forced refresh), then the
        // balance loads whether or not that task succeeded. reloadUser runs in both branches.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            user.getIdToken(false).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                @Override
                public void onComplete(@NonNull Task<GetTokenResult> task) {
                    presenter.loadBalance();
                }
            });
        } else {
            ParentActivity.clearUserData();
        }
        UserManager.getInstance().reloadUser();
        // new Handler() uses the calling thread's Looper, here the main thread the refresh
        // listener runs on, and hides the indicator after 2000 ms.
        new Handler().postDelayed(() -> hideRefreshIndicator(), 2000);
    }

    private void hideRefreshIndicator() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The event payload is ignored; only the reset of lastSyncTime matters.
     */
    private void resetBalanceTime(String result) {
        lastSyncTime = 0L;
    }

    private void onProfileUpdated(String result) {
        updateLoginStatus();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 33 and above, posting notifications needs a runtime grant; it is requested with
        // code 100 only when denied and no rationale is due.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaches so the presenter stops calling back into this fragment once it leaves the
        // activity.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null tv_balance means views are not bound, before binding or after unbind, so no load
        // starts.
        if (tv_balance == null) {
            return;
        }

        if (UserManager.getInstance().isLoggedIn()) {
            //User already signed in
            if (System.currentTimeMillis() - lastSyncTime > AppConstants.BALANCE_REFRESH_INTERVAL) {
                lastSyncTime = System.currentTimeMillis();
                presenter.loadBalance();
            }
        }
    }

    @Override
    public void onBalanceLoaded(PReuslt<PBalanceBean> result) {
        // Stamped again on success, so the interval counts from the last completed load.
        lastSyncTime = System.currentTimeMillis();
        AppPrefs.getInstance().putInt("bid_balance", result.getData().getBidBalance());
        AppPrefs.getInstance().putInt("bid_beans", result.getData().getCouponBalance());

        // The ads flag is stored for other readers; this screen never shows it.
        AppPrefs.getInstance().putBoolean("bid_ads", result.getData().isEnableAds());

        // The premium state from the server goes to UserManager before the redraw, which then
        // reads prefs back through updateLoginStatus.
        UserManager.getInstance().updatePremium(result.getData().isVip());
        updateLoginStatus();

    }
}
