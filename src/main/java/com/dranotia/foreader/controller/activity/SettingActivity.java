/*
 * Settings screen: it shows and clears the cache size, toggles auto subscription, switches
 * language, opens the about page and handles logout or a login offer. The cache size is computed
 * on a background thread and written to the view through runOnUiThread. For a logged-in,
 * non-anonymous user, onClickLogin shows the loading dialog and asks HomePresenter to check the
 * stored messaging token. The presenter answers through HomeView callbacks: onTokenReported signs
 * out of Firebase and, on success, clears user data and closes the screen, while onTokenError,
 * showError and hideLoading dismiss the dialog.
 */
package com.dranotia.foreader.controller.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.data.BookLinkBean;
import com.dranotia.foreader.data.homeData.PHomeBook;
import com.dranotia.foreader.data.homeData.PHomeHeaderData;
import com.dranotia.foreader.data.homeData.PHomeTabData;
import com.dranotia.foreader.util.DEventEnums;
import com.dranotia.foreader.view.dialog.LoadingDialog;

import contract.HomeView;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

import java.util.List;

import javax.inject.Inject;

import app.billing.CacheManager;
import app.billing.EventHelper;
import app.billing.UserManager;

import app.presenter.HomePresenter;

import utils.ActivityUtils;
import util.AppPrefs;
import util.EventTracker;
import utils.LanguageHelper;
import util.ToastUtil;

public class SettingActivity extends ParentActivity implements HomeView {

    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;

    @BindView(R.id.switch_auto)
    Switch mSwitchAuto;

    /**
     * Created in initViews and shown only by onClickLogin; every presenter callback here that ends
     * the token check dismisses it.
     */
    private LoadingDialog loadingDialog;

    @Inject
    HomePresenter presenter;

    @Override
    public void initToolbar() {
        setToolbarTitle(getResources().getString(R.string.txt_nav_settings));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        loadingDialog = new LoadingDialog(this);
        // The initial state is set before the listener is installed, so showing the stored value
        // does not write it back or fire a tracking event.
        mSwitchAuto.setChecked(UserManager.getInstance().isAutoSubscription());
        mSwitchAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is saved, but only switching it on is tracked.
                UserManager.getInstance().setAutoSubscription(isChecked);
                if (isChecked) {
                    EventTracker.track(DEventEnums.OpenAutoPay);
                }
            }
        });
    }

    @Override
    public void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectSettingActivity(this);
    }

    @Override
    public void initData() {
        // Attached first so token check results can reach this activity.
        presenter.attachView(this);
        // Measuring the cache runs off the main thread, and the TextView is only touched back on
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String cacheSize = CacheManager.getInstance().getCacheSize();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvCacheSize.setText(cacheSize);
                    }
                });
            }
        }).start();
    }

    /**
     * Maps a language choice to a code for UserManager, then applies it. If the saved language
     * differs, it is saved, applied and the app is restarted; otherwise only the locale is applied
     * again. Example: 0 is treated as 1 and gives "id", while 2 gives "en".
     */
    public void applyLanguage(int language) {
        if(language==0){
            language = 1;
        }
        // choices 1 and 3 use Indonesian, the rest English
        if (language == 1 || language == 3) {
            UserManager.getInstance().setCurrentLang("id");
        } else {
            UserManager.getInstance().setCurrentLang("en");
        }
        if (!LanguageHelper.isCurrentLanguage(this, language)) {
            LanguageHelper.saveLanguage(this, language);
            LanguageHelper.applyLocale(this, language);
            LanguageHelper.restart(this);
        } else {
            LanguageHelper.applyLocale(this, language);
        }
    }

    @OnClick(R.id.llayout_lang)
    public void onClickChangeLang() {
        // The dialog preselects the current language index; picking one dismisses the dialog,
        // applies the choice and closes this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(getResources().getString(R.string.app_lang))
                .setSingleChoiceItems(getResources().getStringArray(R.array.languages), LanguageHelper.getLanguageIndex(SettingActivity.this), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        applyLanguage(which);
                        SettingActivity.this.finish();
                    }
                });
        builder.create().show();
    }

    @OnClick(R.id.llayout_cleancache)
    public void onClickCleanCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's disk cache can only be cleared off the main thread, which is why this
                // runs in a new thread before the size is measured again.
                com.bumptech.glide.Glide.get(ActivityUtils.getContext()).clearDiskCache();
                final String cacheSize = CacheManager.getInstance().getCacheSize();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvCacheSize.setText(cacheSize);
                        // The refresh event is posted on the UI thread, after the cache has been
                        // cleared.
                        EventHelper.postCollectionRefreshEvent();
                    }
                });
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }


    @Override
    public void onTokenReported() {
        // Sign-out runs asynchronously, so the dialog is dismissed and the toast shown before it
        // finishes; the screen closes later, only if it succeeds.
        signOut(); // Logout - clear android user profile local data
        loadingDialog.dismiss();
        ToastUtil.show(getString(R.string.txt_notification_logout_successful));
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);

        context.startActivity(starter);
    }


    @Override
    public void onTokenError() {
        loadingDialog.dismiss();
        Toast.makeText(this, getResources().getString(R.string.txt_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(int code) {
        loadingDialog.dismiss();
        handleErrorCode(context, code);
    }

    // Firebase :: sign out
    private void signOut() {
        AuthUI.getInstance().signOut(this)
                .addOnCompleteListener(task -> onSignOutComplete(task));
    }

    /**
     * A failed sign-out leaves the user data and this screen as they are.
     */
    private void onSignOutComplete(Task task) {
        if (task.isSuccessful()) {
            clearUserData();
            finish();
        }
    }

    /*** uesr login logic start ****/

    @OnClick(R.id.llayout_login)
    public void onClickLogin() {
        // For a user who is not logged in, the click does nothing.
        if (!UserManager.getInstance().isLoggedIn()) return;

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        // An anonymous user gets a dialog offering to log in. Anyone else triggers a token check
        // with the loading dialog shown. That dialog is dismissed by onTokenReported,
        // onTokenError, showError or hideLoading.
        if (firebaseUser != null && firebaseUser.isAnonymous()) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.txt_account_logout))
                    .setMessage(getResources().getString(R.string.txt_notification_logout_alert))
                    .setPositiveButton(getResources().getString(R.string.txt_notification_login_now), (dialog, which) -> onLoginConfirm(dialog, which))
                    .setNegativeButton(getResources().getString(R.string.session_title_ok), (dialog, which) -> onLoginCancel(dialog, which))
                    .create()
                    .show();
        } else {
            loadingDialog.show();
            // The stored messaging token is passed as read, even if nothing was stored under that
            // key.
            String token = AppPrefs.getInstance().getString("FIREBASE_MESSAGE_TOKEN");
            presenter.checkToken(token);
        }
    }

    private void onLoginConfirm(DialogInterface dialog, int which) {
        openLogin();
    }

    /**
     * Cancelling only closes the dialog, which the AlertDialog button already does.
     */
    private static void onLoginCancel(DialogInterface dialog, int which) {
    }

    private void openLogin() {
        LoginActivity.start(this);
    }

    /*** uesr login logic end ****/

    @OnClick(R.id.llayout_about_us)
    public void aboutUs() {
        PAboutActivity.start(this);
    }

    @Override
    public void onHomeBooksLoaded(List<PHomeBook> books) {

    }

    @Override
    public void onHomeHeaderLoaded(PReuslt<PHomeHeaderData> header, int total) {

    }

    @Override
    public void onTabDataLoaded(PReuslt<PHomeTabData> tabs) {

    }

    @Override
    public void onBookLinkLoaded(PReuslt<BookLinkBean> bookInfo) {

    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }
}
