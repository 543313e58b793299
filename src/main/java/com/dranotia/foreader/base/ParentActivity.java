/*
 * Base activity whose onCreate runs a fixed order. It sets up the status bar and inflates
 * getLayoutId, then sets context, binds views and injects dependencies. Next it sets up the
 * toolbar if one exists, runs initData, and finally runs initViews with any error caught.
 * getResources passes every lookup through LocaleUtils. onResume recreates the screen when the
 * stored night-mode flag differs from the value read at creation. Static helpers react to server
 * error codes and reset the stored user state.
 */
package com.dranotia.foreader.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dranotia.foreader.HippoApplication;
import com.dranotia.foreader.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.billing.BookshelfStore;
import app.billing.EventHelper;
import app.billing.UserManager;

import common.ErrorCodes;

import app.injection.AppBindings;

import util.AppPrefs;
import util.LocaleUtils;
import util.Logger;
import util.StatusBarUtil;
import util.ToastUtil;

public abstract class ParentActivity extends AppCompatActivity {

    /**
     * Optional custom title view with id title. setToolbarTitle writes to it when it exists.
     */
    public TextView titleView;

    protected Context context;

    /**
     * Night-mode flag read at the end of onCreate. onResume compares the stored preference with
     * it.
     */
    private boolean isNightMode;


    public Toolbar toolbar;

    /**
     * Chooses among three cases. NO_ACCESS shows a toast and asks Firebase for a forced ID-token
     * refresh without waiting for it. NEED_LOGIN shows a toast and posts EVENT_NEED_LOGIN. Any
     * other code shows the failure text with the code appended, for example 500 gives "...
     * code:500".
     */
    public static void handleErrorCode(Context context, int code) {
        if (code == ErrorCodes.NO_ACCESS) {
            ToastUtil.show(context.getString(R.string.no_access_right));
            FirebaseUser mUser = FirebaseAuth.getInstance().getCurrentUser();
            if (mUser != null) {
                mUser.getIdToken(true);
            }
        } else if (code == ErrorCodes.NEED_LOGIN) {
            ToastUtil.show(context.getString(R.string.please_login));
            LiveEventBus.get("EVENT_NEED_LOGIN").post("");
        } else {
            ToastUtil.show(context.getResources().getString(R.string.request_failed) + " code:" + code);
        }
    }

    /**
     * Preferences are reset before the events are posted, so listeners that re-read them see
     * balances of 0 and the premium and login flags false.
     */
    public static void clearUserData() {
        AppPrefs.getInstance().putInt("bid_balance", 0);
        AppPrefs.getInstance().putInt("bid_beans", 0);
        AppPrefs.getInstance().putBoolean("isPremium", false);
        AppPrefs.getInstance().putBoolean("USER_UPLOADED", false);
        UserManager.getInstance().updatePremium(false);
        AppPrefs.getInstance().putBoolean("MARK_LOGIN", false);
        LiveEventBus.get("EVENT_UPDATE_PREMUIM").post("");
        LiveEventBus.get("EVENT_UPDATE_HISTORY").post("");
        BookshelfStore.getInstance().clearCache();
        EventHelper.postCollectionRefreshEvent();
    }

    /**
     * A null or empty array does nothing, and null entries are skipped. GONE also removes the
     * views from the layout.
     */
    protected void hideViews(View... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setVisibility(View.GONE);
        }
    }

    protected void showViews(View... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    public abstract void initToolbar();

    public void setupStatusBar() {
        StatusBarUtil.init(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.light_surface));
    }

    /**
     * toolbar must be non-null. With a custom title view the toolbar title is emptied so the text
     * is not shown twice.
     */
    protected void setToolbarTitle(String title) {
        if (titleView != null) {
            toolbar.setTitle("");
            titleView.setText(title);
        } else {
            toolbar.setTitle(title);
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Calling getResources applies the current locale through the override below before the
        // framework handles the change.
        if (LocaleUtils.isLocaleChanged(config)) {
            getResources();
        }
        super.onConfigurationChanged(config);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Every resource lookup in this activity and its subclasses goes through LocaleUtils.
        res = LocaleUtils.updateResources(res);
        return res;
    }


    @LayoutRes
    public abstract int getLayoutId();

    protected abstract void injectComponent(AppBindings appComponent);

    public abstract void initViews();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        // The inflated root is kept so the toolbar and title can be looked up in it below.
        View view = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(view);
        // context is set before injection, initData and initViews, which subclasses such as
        // HippoRVActivity use to build adapters.
        context = this;
        // Binding runs before injection and the init methods so that @BindView fields are already
        // filled.
        ButterKnife.bind(this);
        injectComponent(HippoApplication.getInstance().getAppComponent());
        toolbar = view.findViewById(R.id._toolbar);
        titleView = view.findViewById(R.id.title);
        // initToolbar runs only when the layout has a view with id _toolbar, and it runs before
        // that toolbar becomes the action bar.
        if (toolbar != null) {
            initToolbar();
            setSupportActionBar(toolbar);
        }

        initData();
        // A throwable from initViews is only logged, so the activity stays open. initData has no
        // such guard.
        try {
            initViews();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error("configView error!");
        }

        isNightMode = AppPrefs.getInstance().getBoolean("isNight");

        // On Lollipop and older, ImmersionBar sets a dark status-bar font.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            com.gyf.immersionbar.ImmersionBar.with(this).statusBarDarkFont(true)
                    .init();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's back arrow closes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // recreate rebuilds the activity under the new mode, and onCreate then reads isNightMode
        // again, so it matches the preference.
        if (AppPrefs.getInstance().getBoolean("isNight", false) != isNightMode) {
            if (AppPrefs.getInstance().getBoolean("isNight", false)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            recreate();
        }
    }
}
