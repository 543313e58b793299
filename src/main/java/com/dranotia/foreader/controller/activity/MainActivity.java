/*
 * Runs the home screen: a ViewPager of four fragments switched by a bottom navigation bar, plus
 * LiveEventBus observers that chain the startup work together. initData builds the fragment list
 * and adapter, and initViews then wires them up, attaches both presenters, registers the observers
 * and starts the token fetch, the deferred app link fetch, billing, periodic work and the dp
 * event. A book id reaches the "APPLINK_BOOKID" preference from the deferred app link or from a
 * clipboard link, and openAppLinkBook turns it into a presenter request whose answer,
 * onBookLinkLoaded, shows a dialog and shelves the book. When no book id is stored, control falls
 * to showCheckInPopIfNeeded instead. onDestroy closes billing, detaches the presenters and cancels
 * the periodic work by its tag.
 */
package com.dranotia.foreader.controller.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dranotia.foreader.R;
import com.dranotia.foreader.ads.AdLoader;
import com.dranotia.foreader.ads.AdManager;
import com.dranotia.foreader.base.AppWorker;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.discover.PBookLinkDialog;
import com.dranotia.foreader.controller.discover.PCheckInDialog;
import com.dranotia.foreader.controller.discover.PStoreFragment;
import com.dranotia.foreader.controller.labrary.PLabraryFragment;
import com.dranotia.foreader.controller.mine.ProfileFragment;
import com.dranotia.foreader.controller.ranking.PRankingFragment;
import com.dranotia.foreader.data.BookLinkBean;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.dranotia.foreader.data.homeData.PHomeBook;
import com.dranotia.foreader.data.homeData.PHomeHeaderData;
import com.dranotia.foreader.data.homeData.PHomeTabData;
import com.dranotia.foreader.data.newUser.PNewUserGiftBean;
import com.dranotia.foreader.data.wealCenter.PDailyCheckBean;
import com.dranotia.foreader.data.wealCenter.PGiftCenterBean;
import com.dranotia.foreader.network.module.PEventManger;
import com.dranotia.foreader.util.DEventEnums;
import com.dranotia.foreader.view.HomeScrollPager;
import com.jeremyliao.liveeventbus.LiveEventBus;

import utils.ActivityUtils;
import util.AppPrefs;
import util.EventTracker;
import util.Logger;
import util.SessionIds;
import app.history.RecommendPrefs;

import common.AppConstants;

import contract.CheckInView;
import contract.HomeView;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.billing.BookshelfStore;
import app.billing.PurchaseManager;
import app.billing.SearchHistory;
import app.billing.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.presenter.HomePresenter;
import app.presenter.WealCenterPresenter;

/**
 * The presenters call back through the HomeView and CheckInView methods; those with empty bodies
 * ignore that result.
 */
public class MainActivity extends ParentActivity implements HomeView, CheckInView {

    public final static String TAG = MainActivity.class.getName();

    /**
     * Set by MainActivity_ViewBinding from R.id.nav_view.
     */
    @BindView(R.id.nav_view)
    BottomNavigationView navView;

    /**
     * Filled by injectComponent; until then it is null, which is why onDestroy checks it.
     */
    @Inject
    HomePresenter homePresenter;

    //包装fragment
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Order is tab order: index 0 to 3 must match the bottom menu item order, because the
     * navigation listener maps items to these indices and onPageSelected checks the menu item at
     * the page index.
     */
    private List<Fragment> fragments;

    /**
     * Injected with homePresenter; used for the check-in list and gift center results.
     */
    @Inject
    WealCenterPresenter checkInPresenter;

    @BindView(R.id.vp_home)
    HomeScrollPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Static, so it outlives this activity; only scheduleClipboardCheck sets it, to true, so
     * onResume posts "EVENT_WEB_UPDATE" at most once while the process lives.
     */
    private static boolean clipboardCheckScheduled = false;
    /**
     * Time of the last back press that was swallowed; 0 makes the first press always fall outside
     * the 2000 ms window.
     */
    private long lastBackPressTime = 0;

    @BindView(R.id.rl_prgbar)
    RelativeLayout rl_prgbar;

    /**
     * Asynchronous: the token arrives later in onTokenResult, which stores and reports it. Called
     * at startup and again after each login event.
     */
    private void fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> onTokenResult(task));
    }

    /**
     * The constructor reassigns this on every construction, so getInstance returns the most
     * recently created MainActivity; onDestroy clears it while it still names that activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static MainActivity instance;

    public MainActivity() {
        instance = this;
    }

    @Override
    public void initToolbar() {
        // The title is emptied so only the logo shows in the toolbar.
        toolbar.setLogo(R.drawable.search_title);
        setTitle("");
        //全屏沉浸式和页面顶端
        try {
            // Wrapped in a catch of Throwable so a failure here does not skip the status bar color
            // set below.
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //状态栏颜色
        getWindow().setStatusBarColor(getResources().getColor(com.just.agentweb.R.color.white));
    }

    @Override
    public void initViews() {
        // Both views are attached before the observers and startup calls below can reach the
        // presenters.
        homePresenter.attachView(this);
        checkInPresenter.attachView(this);
        AdLoader.getInstance().loadAds(this, false);
        //设置适配器
        mViewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 on each side keeps every fragment alive from any position,
        // e.g. from page 0 the pages 1, 2 and 3 are all within reach.
        mViewPager.setOffscreenPageLimit(3);
        // The listener returns false, so the bar never marks the tapped item itself;
        // onPageSelected sets the checked item, and the highlight follows swipes as well as taps.
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                //底部导航栏点击时首先触发废屏上报
                PEventManger.getInstance().sendDpEvent();
                // Menu items map to pages 0 to 3 in fragment order; an unknown id changes nothing.
                if (menuItem.getItemId() == R.id.navigation_home_page) {
                    selectTab(0);
                } else if (menuItem.getItemId() == R.id.navigation_recommend_page) {
                    selectTab(1);
                } else if (menuItem.getItemId() == R.id.navigation_ranking_page) {
                    selectTab(2);
                } else if (menuItem.getItemId() == R.id.navigation_profile_page) {
                    selectTab(3);
                }
                return false;
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Assumes menu item index equals page index.
                navView.getMenu().getItem(arg0).setChecked(true);
            }

        });
        // A null tint list leaves the icons in their own drawable colors.
        navView.setItemIconTintList(null);

        // The screen opens on page 1, the store fragment, not on the library.
        selectTab(1);
        // Reports whatever token was last stored by onTokenResult, with the history text, without
        // fetching a new one.
        LiveEventBus.get("EVENT_RIGISTER_MESSAGE_TOKEN")
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(@Nullable Object s) {
                        String token = AppPrefs.getInstance().getString("FIREBASE_MESSAGE_TOKEN");
                        homePresenter.reportToken(token, SearchHistory.getInstance().getHistoryText());
                    }
                });

        /**接受用户登录更新，重新获取token
         */
        LiveEventBus.get("EVENT_UPDATE_BALANCE_FOR_LOGIN", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String key) {
                        // A login refetches the token so it is reported again.
                        fetchFcmToken();
                    }
                });


        //打开check-in提示
        LiveEventBus.get("EVENT_CHECKIN_POP")
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(Object s) {
                        //打开checkin提示
                        showCheckInPopIfNeeded();
                    }
                });
        //废屏上报成功后
        LiveEventBus.get("EVENT_DP_SUCCESS")
                .observe(this, new Observer<Object>() {
                    // Fires after the dp report: the home refresh event reloads home books, then
                    // openAppLinkBook acts on any stored link book or falls back to the check-in
                    // popup.
                    @Override
                    public void onChanged(Object s) {
                        //触发重新加载首页数据
                        LiveEventBus.get("TAG_UPDATE_HOME_PULL_REFRESH").post("");
                        //触发加载applink-book
                        openAppLinkBook();
                    }
                });

        //check_in推荐
        LiveEventBus.get("EVENT_POP_CHECKIN")
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(Object s) {
                        // Loads the check-in list directly, skipping the session and flag checks
                        // of showCheckInPopIfNeeded.
                        checkInPresenter.loadCheckInList();
                    }
                });

        //需要用户登录时
        LiveEventBus.get("EVENT_NEED_LOGIN")
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(Object s) {
                        //跳转登录页面
                        ParentActivity.clearUserData();
                        // User data is cleared before the login screen opens.
                        LoginActivity.start(MainActivity.this);
                    }
                });
        LiveEventBus.get("EVENT_NEED_UPDATE")
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(Object s) {
                        showUpdateDialog();
                    }
                });

        LiveEventBus.get("TAG_UPDATE_HOME_PULL_REFRESH")
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(Object s) {
                        //重新加载首页书籍
                        homePresenter.loadHomeBooks();
                    }
                });

        LiveEventBus.get("EVENT_WEB_UPDATE")
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(Object s) {
                        // Posted by onResume on the first run; it schedules one delayed clipboard
                        // read.
                        scheduleClipboardCheck();
                    }
                });


        /**
         * 每次app启动都触发
         */
        fetchFcmToken();
        // Either asks the app link library for a deferred link or, when earlier runs settled it,
        // goes straight to the check-in popup path.
        fetchDeferredAppLink();

        // The stored default is true, so home books load here only when the flag was stored false;
        // otherwise they load after the dp event succeeds.
        if (!AppPrefs.getInstance().getBoolean(AppConstants.CONFIG_INIT_SUCCESS, true)) {
            homePresenter.loadHomeBooks();
        }

        //初始化pruchase Manager
        PurchaseManager.getInstance().startConnection();

        // The periodic work that onDestroy cancels by its tag.
        WorkManager.getInstance(this).enqueue(new PeriodicWorkRequest.Builder(AppWorker.class, 15, TimeUnit.MINUTES)
                .addTag("TAG_PERIODIC_WORK_REQUEST").build());

        // Sent last, after every observer above is registered.
        PEventManger.getInstance().sendDpEvent();

    }

    @Override
    protected void injectComponent(AppBindings appBindings) {
        // Fills the @Inject fields of this activity from the app bindings.
        AppInjectorImpl.builder().bindings(appBindings).build().injectMainActivity(this);
    }

    @Override
    public void initData() {
        // Creates one instance of each tab fragment; the adapter below hands out these same
        // instances.
        fragments = new ArrayList<>();
        fragments.add(new PLabraryFragment());
        fragments.add(new PStoreFragment());
        fragments.add(new PRankingFragment());
        fragments.add(new ProfileFragment());
        // getItem returns the list entry at that index, so the list must hold exactly getCount
        // pages in tab order.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        };
    }

    @Override
    public void setupStatusBar() {
        // Ad SDKs are started here, together with the status bar setup.
        super.setupStatusBar();
        initAds();
    }

    @Override
    public void onGiftCenterLoaded(PReuslt<PGiftCenterBean> result) {
        // Shown by adding the dialog fragment with commitAllowingStateLoss, so the asynchronous
        // result can still add it after state was saved.
        PCheckInDialog checkInDialog = new PCheckInDialog();
        checkInDialog.setGiftCenter(result.getData());
        getSupportFragmentManager().beginTransaction()
                .add(checkInDialog, PCheckInDialog.class.getName())
                .commitAllowingStateLoss();
    }

    public void onLoadFailed() {

    }

    @Override
    public void onTabDataLoaded(PReuslt<PHomeTabData> result) {

    }

    @Override
    public void onHomeBooksLoaded(List<PHomeBook> homeBooks) {
        // Clearing first makes the new list replace the old hot books rather than add to them.
        BookshelfStore store = BookshelfStore.getInstance();
        store.clearHotBooks();
        store.saveHotBooks(homeBooks);
    }

    @Override
    public void onHomeHeaderLoaded(PReuslt<PHomeHeaderData> result, int type) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * "APPLINK_BOOKID" is written by fetchDeferredAppLink and checkClipboardLink; nothing here
     * removes it, so each call with an id stored asks for the book again.
     */
    public void openAppLinkBook() {
        String bookId = AppPrefs.getInstance().getString("APPLINK_BOOKID", null);
        if (bookId != null) {
            homePresenter.loadBookLink(bookId);
        } else {
            //open popl
            showCheckInPopIfNeeded();
        }
    }

    //满足条件且本轮未弹出过时，加载签到信息并记录弹出时间
    private void showCheckInPopIfNeeded() {
        // Skips the popup until the dp event has finished, recorded by the "EVENT_DP_FINISH" flag.
        if (!AppPrefs.getInstance().getBoolean("EVENT_DP_FINISH", false)) {
            return;
        }
        if (UserManager.getInstance().shouldSkipCheckIn()) {
            return;
        }
        // Example: with current key B and previous key A, a nonzero "CheckInA" entry is removed;
        // if "CheckInB" is still 0 the list is loaded and "CheckInB" gets the current time, so a
        // second call in session B returns without loading.
        String currentKey = SessionIds.current();
        String previousKey = SessionIds.previous();
        if (RecommendPrefs.getInstance().getLong("CheckIn" + previousKey, 0L) != 0L) {
            RecommendPrefs.getInstance().remove("CheckIn" + previousKey);
        }
        long shownTime = RecommendPrefs.getInstance().getLong("CheckIn" + currentKey, 0L);
        boolean checkTips = AppPrefs.getInstance().getBoolean("Check_tips", false);
        // Also requires "Check_tips" to be false and the activity to be active, so a call on a
        // finishing activity records nothing and the popup can still appear later in the session.
        if (shownTime == 0L && !checkTips && ActivityUtils.isActive(this)) {
            checkInPresenter.loadCheckInList();
            RecommendPrefs.getInstance().putLong("CheckIn" + currentKey, System.currentTimeMillis());
        }
    }

    /**
     * The Handler uses the calling thread's looper, and the read runs 500 ms later.
     */
    private void scheduleClipboardCheck() {
        try {
            // Set before posting, so onResume will not post "EVENT_WEB_UPDATE" again.
            clipboardCheckScheduled = true;
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                checkClipboardLink();
            }, 500);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on text starting with "foreader:" and a "/" after the colon, the form whose query
     * can be read (as in "foreader://book?bookid=1"). Nothing is stored when Web2Native is off. The
     * trace id is required, and the clipboard is cleared only when it is present. The book opens
     * only for type "book", in any letter case.
     */
    private void checkClipboardLink() {
        Logger.debug("web2native", "开始获取剪切板内容");
        // readClipboard returns an empty string rather than null, so the prefix test below just
        // fails when there is no text.
        String link = readClipboard(context);

        if (link.startsWith("foreader:")) {
            Logger.debug("web2native", "剪切板内容符合处理条件");
            Uri data = Uri.parse(link);
            // getQueryParameter throws UnsupportedOperationException on an opaque URI, so such
            // text is dropped before any query is read.
            if (!data.isHierarchical()) {
                return;
            }
            String bookId = data.getQueryParameter("bookid");

            String linkType = data.getQueryParameter("type");
            String trace_id = data.getQueryParameter("traceid");
            if(!AdManager.getInstance().isWeb2NativeEnabled()){
                return;
            }
            // The trace id is stored even when the book id or type is missing.
            if (trace_id != null) {
                AppPrefs.getInstance().putString("WEB2NATIVE_TRACEID", trace_id);
                
                if (bookId != null && linkType != null) {
                    // Stored before openAppLinkBook, which reads the id back from preferences.
                    AppPrefs.getInstance().putString("APPLINK_BOOKID", bookId);
                    EventTracker.track(DEventEnums.Web2NativeShowSuccess);
                    if (linkType.equalsIgnoreCase("book")) {
                        openAppLinkBook();
                    }
                }
                // Clearing the clipboard keeps the same link from being handled again on a later
                // check.
                clearClipboard(context);
            }
        }
    }
    /**
     * Returns the text of the first clip item, or an empty string when there is no clip, no item
     * or no text.
     */
    public static String readClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if(clipData != null && clipData.getItemCount()>0){
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null && item.getText() != null) {
                    String content = item.getText().toString();
                    Logger.debug("web2native", "获取剪切板内容: " + content);
                    return content;
                } else {
                    Logger.debug("web2native", "获取剪切板内容: ");
                    return "";
                }
            }else{
                Logger.debug("web2native", "获取剪切板内容: ");
                return "";
            }
        } else {
            Logger.debug("web2native", "获取剪切板内容: ");
            return "";
        }
    }

    /**
     * 能有效清除目前剪切板中内容
     */
    public static void clearClipboard(Context context) {
        // From Android 9 (API 28) clearPrimaryClip exists; older versions get an empty plain text
        // clip, which readClipboard reads as an empty string.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    clipboard.clearPrimaryClip();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
            }
        }
        Logger.debug("web2native", "清除剪切板内容!");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Double press to exit: a press at 10000 ms stores 10000 and is swallowed; a press at
        // 11500 ms (1500 ms later) finishes the activity; one at 13000 ms instead starts a new
        // window.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        //purchase-manager
        PurchaseManager.getInstance().endConnection();
        // Presenters are null if injection never ran, hence the checks.
        if (homePresenter != null) homePresenter.detachView();

        PEventManger.getInstance().release();

        if (checkInPresenter != null) checkInPresenter.detachView();
        // Cancels the work enqueued in initViews by the same tag.
        WorkManager.getInstance(this)
                .cancelAllWorkByTag("TAG_PERIODIC_WORK_REQUEST");
        if (instance == this) {
            instance = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The session start is reported on every resume, not only at launch.
        super.onResume();
        //每次到页面都发送一次
        PEventManger.getInstance().reportSessionStart();
        openPendingBookDetail();
        // Triggers the clipboard check only once per process and only when the init flag is stored
        // false, its default being true.
        if (!clipboardCheckScheduled && !AppPrefs.getInstance().getBoolean(AppConstants.CONFIG_INIT_SUCCESS, true)) {
            Logger.debug("web2native", "已经获取firebase远程配置，app第一次启动");
            LiveEventBus.get("EVENT_WEB_UPDATE").post("");
        }
    }

    /**
     * The stored id is set to null before the detail screen starts, so a later resume does not
     * open it again.
     */
    private void openPendingBookDetail() {
        String bookId = AppPrefs.getInstance().getString(AppConstants.GOTO_BOOK_DETAIL, null);
        if (bookId != null && bookId.length() > 0) {
            AppPrefs.getInstance().putString(AppConstants.GOTO_BOOK_DETAIL, null);
            EventTracker.track(DEventEnums.MsgNotif);
            PBookDetailActivity.start(this, bookId);
        }
    }
    /**
     * Changing the page also checks the matching menu item through onPageSelected.
     */
    public void selectTab(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void showDailyCheck(PReuslt<PDailyCheckBean> result) {

    }

    @Override
    public void onNewUserGifts(PReuslt<PNewUserGiftBean> result) {

    }

    @Override
    public void onBookLinkLoaded(PReuslt<BookLinkBean> result) {
        // A missing result or missing data shows nothing and stores nothing.
        if (result == null || result.getData() == null) {
            return;
        }
        BookLinkBean linkBook = result.getData();
        // The linked book is turned into a shelf entry: the numeric id becomes a string, updated
        // is now in milliseconds, it is marked as collected and its last read chapter is the first
        // chapter string.
        PReco.RecommendBooks recommendBooks = new PReco.RecommendBooks();
        recommendBooks.title = linkBook.getBookTitle();
        recommendBooks._id = linkBook.getBookId() + "";
        recommendBooks.cover = linkBook.getBookCover();
        recommendBooks.bookCompleteState = linkBook.getBookCompleteState();
        recommendBooks.updated = System.currentTimeMillis() + "";
        recommendBooks.isJoinCollection = true;
        recommendBooks.lastReadChapter = getResources().getString(R.string.first_chapter);
        recommendBooks.shortIntro = linkBook.getBookDesc();
        recommendBooks.showRefresh = false;
        //记录searchHit显示为书名
        AppPrefs.getInstance().putString("APPLINK_SEARCH_HINT", recommendBooks.title);
        PBookLinkDialog bookLinkDialog = new PBookLinkDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("applinkBook", recommendBooks);
        // The dialog appears 500 ms later, while the book is saved right away below; show is
        // caught because a fragment manager that already saved state throws.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    bookLinkDialog.setArguments(bundle);
                    bookLinkDialog.show(getSupportFragmentManager(), PBookLinkDialog.class.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
        saveRecommendBook(recommendBooks);
    }

    private void saveRecommendBook(PReco.RecommendBooks recommendBooks) {
        if (recommendBooks != null) {
            // newChaptersCount is copied into chaptersCount before the book is added to the shelf.
            recommendBooks.chaptersCount = recommendBooks.newChaptersCount;
            BookshelfStore.getInstance()
                    .addBook(recommendBooks);
        }
    }

    @Override
    public void showTaskResult(PReuslt<PDailyCheckBean> result) {

    }

    @Override
    public void complete() {

    }

    public void showError() {

    }

    @Override
    public void showError(int code) {

    }

    private void onTokenResult(Task<String> task) {
        // On failure only a log line is written; no token is stored or reported.
        if (!task.isSuccessful()) {
            Logger.debug(TAG, "getInstanceId failed");
            return;
        }
        String token = task.getResult();
        // Stored under the key the "EVENT_RIGISTER_MESSAGE_TOKEN" observer reads back.
        AppPrefs.getInstance().putString("FIREBASE_MESSAGE_TOKEN", token);
        String referrerData = SearchHistory.getInstance().getHistoryText();
        homePresenter.reportToken(token, referrerData);
        Logger.debug(TAG, "Token: " + token);
    }

    private void showUpdateDialog() {
        //是否需要升级
        if (AdManager.getInstance().needUpdate()) {
            // Posted with runOnUiThread so the dialog is built on the UI thread whichever thread
            // posted the update event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String updateMsg = AdManager.getInstance().getUpdateMessage();
                    // A null or empty server message falls back to the built-in version string.
                    String msg = (updateMsg == null || updateMsg.length() == 0) ?
                            getResources().getString(R.string.notification_version)
                            : updateMsg;
                    new AlertDialog.Builder(MainActivity.this).setTitle(getResources().
                            getString(R.string.txt_dialog_update_title)).setMessage(msg)
                            .setPositiveButton(getResources()
                                    .getString(R.string.txt_dp_ok), (dialog, which) -> openMarket())
                            .setNegativeButton(getResources()
                                    .getString(R.string.n_1), (dialog, which) -> { })
                            .create().show();
                }
            });


        }
    }

    /**
     * Turns a query string into a JSON object of strings; null gives an empty string. Example:
     * "bookid=12&type=book&x=a=b" gives bookid 12, type book and x "a=b", since parts after the
     * second "=" are joined back. A pair such as "k" or "k=" splits into one piece and is skipped;
     * a repeated key keeps its last value.
     */
    public static String parseQueryToJson(String deferredData) {
        if (deferredData == null) return "";
        String[] split = deferredData.split("&");
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < split.length; i++) {
            String item = split[i];
            String[] itemSplit = item.split("=");
            if (itemSplit.length >= 2) {
                String key = itemSplit[0];
                String value = itemSplit[1];
                int j = 2;
                while (j < itemSplit.length) {
                    value += "=" + itemSplit[j];
                    j++;
                }
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return jsonObject.toString();
    }

    public void openMarket() {
        try {
            // Opens the store page for this package; the catch covers devices where no app handles
            // the market scheme.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AudienceNetworkAds.initialize(this);
        Handler handler = new Handler();
        // Crashlytics collection is switched on in a later message on this thread, after initAds
        // returns.
        handler.post(MainActivity::enableCrashlytics);
    }

    /**
     * 是否查看定义的applink
     */
    public void fetchDeferredAppLink() {
        // When a link book is already known and the new user key exists, no fetch is made and only
        // the check-in popup is tried.
        if (UserManager.getInstance().hasAppLinkBook() && AppPrefs.getInstance().contains("DEFAULT_NEW_USER")) {
            showCheckInPopIfNeeded();
            return;
        }

        //防止反复获取，无论结果只要获取到了都不主动再次进行获取
        if (AppPrefs.getInstance().getBoolean("APPLINK_NONE_URL", false)) {
            LiveEventBus.get("EVENT_CHECKIN_POP").post("");
            return;
        }

        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                if (appLinkData == null || appLinkData.getTargetUri() == null) {
                    EventTracker.track(DEventEnums.UserNoneAppLink);
                    AppPrefs.getInstance().putBoolean("APPLINK_NONE_URL", true);
                    LiveEventBus.get("EVENT_CHECKIN_POP").post("");
                } else {
                    EventTracker.track(DEventEnums.UserFromAppLink);
                    AppPrefs.getInstance().putString("APPLINK_URL", appLinkData.getTargetUri().toString());
                    try {
                        // Read back from preferences after storing, and parsed from that copy.
                        String AppLinkUrl = AppPrefs.getInstance().getString("APPLINK_URL");
                        Logger.debug("AppLinkTest", AppLinkUrl + ".......");
                        //存储成功
                        if (AppLinkUrl != null) {
                            Uri data = Uri.parse(AppLinkUrl);
                            // parseQueryToJson gives an empty string when the link has no query,
                            // and that is stored too.
                            String jsonString = parseQueryToJson(data.getQuery());
                            if(jsonString != null) AppPrefs.getInstance().putString("APPLINK_JSON", jsonString);
                            //语法层面上是否合法
                            String bookId = data.getQueryParameter("bookid");
                            String linkType = data.getQueryParameter("type");

                            //type/bookid在语法上合法
                            if(bookId == null || linkType == null){
                                // A link without book id or type is tracked as a failure and
                                // control goes to the check-in popup.
                                EventTracker.track(DEventEnums.AppLinkFail, "book", AppLinkUrl);
                                LiveEventBus.get("EVENT_CHECKIN_POP").post("");
                            }else{
                                // Stored first so the home refresh and openAppLinkBook both see
                                // it; types other than "book" stop after the refresh.
                                AppPrefs.getInstance().putString("APPLINK_BOOKID", bookId);
                                //如果存在bookid，先用book做UI提示，否则进入首页即为默认提示
                                LiveEventBus.get("TAG_UPDATE_HOME_PULL_REFRESH").post("");
                                EventTracker.track(DEventEnums.AppLinkSucc);
                                if (linkType.equalsIgnoreCase("book")) {
                                    openAppLinkBook();
                                }
                            }

                        }else{
                            EventTracker.track(DEventEnums.AppLinkFail, "book", "-1");
                            LiveEventBus.get("EVENT_CHECKIN_POP").post("");
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }

                }
            }
        });

    }


    private static void enableCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }
    public static MainActivity getInstance() {
        // Null after the latest activity is destroyed, or before any is created.
        return instance;
    }

}
