/*
 * Runs the book reading screen. It takes a book and an optional start chapter from the launching
 * Intent, builds a chapter reader on the PageView, and connects the menus, chapter drawer,
 * settings, pay and batch-download dialogs to that reader. Chapter tables are read from
 * BookFileStore first and refreshed through ReaderPresenter, whose results come back through the
 * ReaderView and BatchView callbacks; encrypted chapter text is decrypted with the AES cipher
 * before BookFileStore stores it. Paid chapters go through requestChapterConfig, then either the
 * pay dialog or a direct order, and a successful order marks the chapters paid and reopens them.
 * Lifecycle methods pair each receiver and observer registration with its release, save read
 * progress and add up reading time per session.
 */
package com.dranotia.foreader.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dranotia.foreader.ads.AdManager;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.reader.BaseChapterReader;
import com.dranotia.foreader.controller.reader.ChapterListAdapter;
import com.dranotia.foreader.controller.reader.PBatchChapterDialog;
import com.dranotia.foreader.controller.reader.PSettingDialog;
import com.dranotia.foreader.controller.reader.PageView;
import com.dranotia.foreader.controller.reader.PayChapterDialogP;
import com.dranotia.foreader.controller.reader.ReaderSettings;
import com.dranotia.foreader.data.bookDetail.PChaptersBean;
import com.dranotia.foreader.data.bookDetail.PTableBean;
import com.dranotia.foreader.data.bookOrder.PBatchContent;
import com.dranotia.foreader.data.bookOrder.PBatchOrderBean;
import com.dranotia.foreader.data.bookOrder.PChapterOrder;
import com.dranotia.foreader.data.bookOrder.PItemConfigBean;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.dranotia.foreader.data.chapterDetail.PChapterConfig;
import com.dranotia.foreader.data.chapterDetail.PChapterDetail;
import com.dranotia.foreader.util.DEventEnums;
import com.dranotia.foreader.view.dialog.LoadingDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dranotia.foreader.R;

import common.AppConstants;
import common.ErrorCodes;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.BatchPresenter;
import app.presenter.ReaderPresenter;
import charset.CharsetConstants;
import app.billing.BookFileStore;
import app.billing.BookshelfStore;
import app.billing.RecommendBookStore;
import app.billing.UserManager;
import util.AppPrefs;
import utils.BrightnessUtils;
import utils.DensityUtils;
import util.EventTracker;
import util.Logger;
import app.util.LocalStore;
import util.SessionIds;
import util.ToastUtil;
import view.BatchView;
import view.ReaderView;

import java.util.List;

import javax.inject.Inject;

/**
 * Implements both view interfaces, so the reader presenter and the batch presenter deliver tables,
 * configs, orders and batch results to this one screen. Most callbacks dereference book._id, so
 * they depend on initData having found a BookBean extra.
 */
public class ReadActivity extends ParentActivity implements ReaderView, BatchView{

    public static final String TAG = ReadActivity.class.getName();

    private Animation slideOutBottomAnim;
    private Animation slideInBottomAnim;
    /**
     * Taken from the most recent chapter table result and passed to FinishChapterActivity when the
     * reader reaches the end.
     */
    private boolean completeBook;
    /**
     * The four menu animations are loaded lazily by initMenuAnimations, which treats a null
     * slideInTopAnim as "not loaded yet".
     */
    private Animation slideInTopAnim;
    private Animation slideOutTopAnim;


    //解密
    AES cipher;
    /**
     * Filled in by injectComponent, attached in initViews and detached in onDestroy.
     */
    @Inject
    ReaderPresenter readerPresenter;
    @Inject
    BatchPresenter batchPresenter;


    @BindView(R.id.ll_pageView)
    LinearLayout ll_pageview;
    /**
     * Draws the pages, creates the chapter reader in initViews and performs the page turns
     * requested by the volume keys.
     */
    @BindView(R.id.read_pv_page)
    PageView mPvPage;

    @BindView(R.id.read_abl_top_menu)
    AppBarLayout mAblTopMenu;
    @BindView(R.id.read_ll_bottom_menu)
    LinearLayout mLlBottomMenu;

    @BindView(R.id.iv_read_back)
    ImageView mIvBack;
    @BindView(R.id.read_tv_book_title)
    TextView mTvBookTitle;

    @BindView(R.id.read_tv_category)
    TextView mTvCategory;
    @BindView(R.id.read_tv_night_mode)
    TextView mTvNightMode;
    @BindView(R.id.read_tv_setting)
    TextView mTvSetting;


    @BindView(R.id.read_tv_page_tip)
    TextView mTvPageTip;

    @BindView(R.id.read_lv_category)
    ListView mLvCategory;
    @BindView(R.id.read_cmt_count)
    TextView read_cmt_count;
    @BindView(R.id.read_tv_comment)
    TextView read_tv_comment;
    @BindView(R.id.read_dl_slide)
    DrawerLayout mDlSlide;
    @BindView(R.id.chapter_list)
    LinearLayout mChapterList;
    @BindView(R.id.tv_chapter_name)
    TextView tv_chapter_name;
    @BindView(R.id.tv_chapter_count)
    TextView tv_chapter_count;
    @BindView(R.id.read_line)
    View read_line;
    @BindView(R.id.book_read_top)
    RelativeLayout mBookReadTop;
    @BindView(R.id.btn_download_state)
    RelativeLayout btn_download_state;
    @BindView(R.id.ivOffline_books)
    ImageView ivOffline_books;

    /**
     * True when the book is on the shelf, whether from the intent's book flag, a BookshelfStore
     * lookup or a later add; finishWithResult returns it to the caller as RESULT_IS_COLLECTED.
     */
    private boolean collected;
    private boolean nightMode;
    /**
     * Loaded from ReaderSettings in initData and re-read in onActivityResult for request code 1.
     */
    private boolean volumeKeyPaging;
    private PReco.RecommendBooks book;                              //书籍信息
    private BaseChapterReader pageReader;                        //BookReader

    private LoadingDialog loadingDialog;                            //拉取列表动画
    private ChapterListAdapter chapterAdapter;                          //目录
    /**
     * Holds -1 when the launcher asked for no particular chapter; initData hands BookFileStore a
     * start chapter only when this is not -1.
     */
    private int chapterPos = 0;                                  //当前章节位置
    /**
     * Page index inside the current chapter, updated by onPageChanged and sent along with every
     * read log.
     */
    private int pagePos = 0;                                     //章节页码
    private int configRequestPos = 0;
    /**
     * A nonzero value makes onClick return at once.
     */
    private int clickGuard = 0;                                //点击事件
    /**
     * Millisecond timestamps used to let through at most one chapter-config request, and one
     * end-of-book screen, every 2000 ms.
     */
    public long lastConfigRequestTime = 0, lastFinishTime = 0;//请求时间
    /**
     * Start of the reading span that has not been counted yet; onStart and each recordReadTime
     * reset it.
     */
    long readStartTime = 0;

    //Setting Dialog
    private PSettingDialog settingDialog;
    private PayChapterDialogP payChapterDialog;
    private PBatchChapterDialog batchChapterDialog;

    /**
     * Message codes for uiHandler, so reader callbacks and presenter results queue their UI step
     * instead of running it inline.
     */
    private static final int WHAT_CATEGORY = 1;
    private static final int WHAT_CHAPTER = 2;
    private static final int WHAT_PAY = 3;
    private static final int WHAT_PAYING = 4;

    /**
     * Bound to the looper of the thread that builds the activity. onDestroy removes all four
     * codes, so no queued message runs after pageReader is released.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CATEGORY:
                    //这里是弹出章节列表
                    mLvCategory.setSelection(pageReader.getCurrentPosition());
                    break;
                case WHAT_CHAPTER:
                    pageReader.refreshPage();
                    break;
                case WHAT_PAY:
                    payChapterDialog.show();
                    break;
                case WHAT_PAYING:
                    loadingDialog.show();
                    break;
            }
        }
    };
    /**
     * Passes the battery level and each minute tick to the reader; the level falls back to 0 when
     * the extra is missing. Registered in initViews and unregistered in onDestroy.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);                         //电池等级
                pageReader.onBatteryChanged(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                pageReader.onTimeTick();
            }
        }
    };
    /**
     * The three system settings watched by brightnessObserver; the automatic-adjustment key is a
     * plain string because no public constant is used for it.
     */
    private final Uri brightnessModeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private final Uri autoBrightnessAdjUri = Settings.System.getUriFor("screen_auto_brightness_adj");
    /**
     * Keeps onStart and onStop from registering or unregistering the observer twice.
     */
    private boolean brightnessObserverRegistered = false;
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The single-argument form passes a null URI, which matches none of the branches
            // below, so such a change applies nothing.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Skips changes that this process made itself, and also skips when the settings dialog
            // reports that fullscreen is not allowed.
            if (selfChange || !settingDialog.isFullscreenAllowed()) {
                return;
            }

            // A switch between manual and automatic mode applies nothing by itself; the next
            // brightness or adjustment change that follows is applied instead.
            if (brightnessModeUri.equals(uri)) {
                // 手动 跟 自动切换
            } else if (brightnessUri.equals(uri) && !BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                // 手动
                int val = BrightnessUtils.getScreenBrightness(ReadActivity.this);
                BrightnessUtils.setBrightness(ReadActivity.this, val);
            } else if (autoBrightnessAdjUri.equals(uri) && BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                // 自动
                BrightnessUtils.setAutoBrightness(ReadActivity.this);
            }
        }
    };

    /**
     * Asks for an in-app review only when all three checks pass, in this order: remote config
     * enables rating, the user has purchased, and IS_RATING is not yet set. The request for a
     * ReviewInfo is asynchronous, and launchReviewFlow carries on from its result.
     */
    private void requestAppRating() {
        if (!AdManager.getInstance().getConfig().getEnableRating()) {
            return;
        }

        if (!AppPrefs.getInstance().getBoolean("IS_PURCHASED", false)) {
            return;
        }

        if (AppPrefs.getInstance().getBoolean("IS_RATING", false)) {
            return;
        }

        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> ReadActivity.this.launchReviewFlow(manager, task));
    }

    /**
     * Sets IS_RATING only when the launched flow completes successfully, after which
     * requestAppRating no longer prompts.
     */
    private static void onReviewFlowComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            AppPrefs.getInstance().putBoolean("IS_RATING", true);
        }
    }

    private void launchReviewFlow(ReviewManager manager, Task<ReviewInfo> task) {
        // A failed review-info request is dropped without a retry; IS_RATING stays false, so a
        // later visit asks again.
        if (task.isSuccessful()) {
            manager.launchReviewFlow(this, task.getResult())
                    .addOnCompleteListener(flowTask -> onReviewFlowComplete(flowTask));
        }
    }


    /**
     * Saves progress, posts a history refresh and reports the current chapter with pagePos.
     * finishWithResult calls it, so every exit that goes through finishWithResult reports once.
     */
    private void postStatisticRead() {
        if (pageReader != null) {
            pageReader.saveReadProgress();
            LiveEventBus.get("EVENT_UPDATE_HISTORY").post("");
            PChaptersBean chapter = pageReader.getCurrentChapter();
            if (chapter != null) {
                this.readerPresenter.reportReadLog(chapter.getStringId(), pagePos);
                Logger.d(TAG, "postStatisticRead pos:  " + pagePos);
            }
        }
    }

    /**
     * Reports at most once per chapter position, keyed by the PostStatisticRead preference.
     * initData resets that preference to -1, so the first chapter change of each session always
     * reports. For example, moving to chapter 5 twice in a row sends one report. The report
     * carries the current chapter's id and pagePos.
     */
    private void postStatisticRead(int pos) {
        if (pos == AppPrefs.getInstance().getInt("PostStatisticRead", -1)) {
            return;
        }
        PChaptersBean chapter = pageReader.getCurrentChapter();
        if (chapter != null) {
            AppPrefs.getInstance().putInt("PostStatisticRead", pos);
            this.readerPresenter.reportReadLog(chapter.getStringId(), pagePos);
            Logger.d(TAG, "postStatisticRead:  " + pagePos);
        }
    }

    private void registerBrightnessObserver() {
        try {
            if (brightnessObserver != null && !brightnessObserverRegistered) {
                ContentResolver cr = getContentResolver();
                // Unregisters first so the observer is never attached twice to the same URIs;
                // notifyForDescendants is false, so only the exact URIs trigger it.
                cr.unregisterContentObserver(brightnessObserver);
                cr.registerContentObserver(brightnessModeUri, false, brightnessObserver);
                cr.registerContentObserver(brightnessUri, false, brightnessObserver);
                cr.registerContentObserver(autoBrightnessAdjUri, false, brightnessObserver);
                brightnessObserverRegistered = true;
            }
        } catch (Throwable t) {
            // On failure the flag stays false, so the next onStart tries again.
            Logger.e(TAG, "register mBrightObserver error! " + t);
        }
    }

    //侧滑目录
    private void initChapterAdapter() {
        // Starts empty; onChaptersAppended and buyBatchChapters fill it later.
        chapterAdapter = new ChapterListAdapter();
        mLvCategory.setAdapter(chapterAdapter);
    }

    private void showStatusBar() {
        try {
            // Sets the bar colour first and then shows the bars; any failure is printed and
            // ignored, so menu toggling never crashes.
            ImmersionBar.with(this).statusBarColor(R.color.read_menu_bg_night).init();
            ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Request code 101 matches the result code set in finishWithResult. A position of -1 tells
     * initData not to set a start chapter; the misspelled extra keys must match the ones read in
     * initData.
     */
    public static void start(Activity activity, PReco.RecommendBooks book) {
        activity.startActivityForResult(new Intent(activity, ReadActivity.class)
                .putExtra("BookBean", book)
                .putExtra("CHATPER_POS", -1), 101);
    }

    public static void startAtChapter(Activity activity, PReco.RecommendBooks book, int chapterPos, long chapterId) {

        // Passes the chapter position and id that initData hands to BookFileStore.setStartChapter
        // before the reader loads.
        activity.startActivityForResult(new Intent(activity, ReadActivity.class)
                .putExtra("BookBean", book).putExtra("CHATPER_ID", chapterId)
                .putExtra("CHATPER_POS", chapterPos), 101);
    }

    /**
     * 加入书架提示
     */
    private void showAddToShelfDialog() {
        // show() does not block, so the book is added to RecommendBookStore right away, before the
        // user answers. Both buttons end in finishWithResult, so the screen closes whichever
        // button is chosen.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.add_to_shelf))
                .setMessage(getResources().getString(R.string.add_shelf_hint))
                .setPositiveButton(getResources().getString(R.string.add_to_shelf),
                        (dialog, which) -> ReadActivity.this.onAddToShelfConfirm(dialog, which))
                .setNegativeButton(getResources().getString(R.string.not_now),
                        (dialog, which) -> ReadActivity.this.onAddToShelfCancel(dialog, which))
                .create()
                .show();
        if (book != null) {
            RecommendBookStore.getInstance().add(book);
        }
    }

    /**
     * 切换目录菜单栏
     */
    private void toggleMenu(boolean hideStatusBar) {
        // The top menu's visibility decides the direction. hideStatusBar lets callers that are
        // about to open a dialog keep the status bar visible until the dialog is dismissed.
        initMenuAnimations();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            //关闭
            mAblTopMenu.startAnimation(slideOutTopAnim);
            mLlBottomMenu.startAnimation(slideOutBottomAnim);
            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.setVisibility(View.GONE);
            mTvPageTip.setVisibility(View.GONE);
            if (hideStatusBar) {
                hideStatusBar();
            }
        } else {
            // When opening, the menus are made visible before their slide-in animations start, and
            // the status bar is shown with them.
            mAblTopMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.setVisibility(View.VISIBLE);
            mAblTopMenu.startAnimation(slideInTopAnim);
            mLlBottomMenu.startAnimation(slideInBottomAnim);
            showStatusBar();
        }
    }

    private void applyNightMode() {
        // Uses dark status-bar text in day mode and light text in night mode.
        ImmersionBar.with(this).statusBarDarkFont(!nightMode).init();
        if (nightMode) {
            mTvNightMode.setText(getResources().getString(R.string.read_mode_day));
            mTvNightMode.setTextColor(ContextCompat.getColor(this, R.color.read_menu_text_night));
            Drawable top = ContextCompat.getDrawable(this, R.drawable.ic_read_mode_day);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);

            mChapterList.setBackgroundColor(ContextCompat.getColor(this, R.color.read_menu_bg_night));
            tv_chapter_name.setTextColor(ContextCompat.getColor(this, R.color.read_chapter_text_night));
            tv_chapter_count.setTextColor(ContextCompat.getColor(this, R.color.read_chapter_text_night));
            mLlBottomMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.read_menu_bg_night));
            mAblTopMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.read_menu_bg_night));

            mTvCategory.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_read_catalog_night), null, null);
            read_tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_read_comment_night), null, null);
            mTvSetting.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_read_setting_night), null, null);
            mTvCategory.setTextColor(ContextCompat.getColor(this, R.color.read_menu_text_night));
            read_tv_comment.setTextColor(ContextCompat.getColor(this, R.color.read_menu_text_night));
            mTvSetting.setTextColor(ContextCompat.getColor(this, R.color.read_menu_text_night));
            mIvBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_read_back_night));
            read_line.setVisibility(View.GONE);
            mTvBookTitle.setTextColor(ContextCompat.getColor(this, R.color.read_menu_text_night));
            // In night mode the back icon is set twice, and this later drawable is the one that
            // stays.
            mIvBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_light));
            ivOffline_books.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_read_download));
        } else {
            mTvNightMode.setText(getResources().getString(R.string.read_mode_night));
            mTvNightMode.setTextColor(ContextCompat.getColor(this, R.color.read_menu_text_day));
            Drawable top = ContextCompat.getDrawable(this, R.drawable.ic_read_mode_night);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);

            mChapterList.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            tv_chapter_name.setTextColor(ContextCompat.getColor(this, R.color.read_chapter_text_day));
            tv_chapter_count.setTextColor(ContextCompat.getColor(this, R.color.read_chapter_text_day));
            mLlBottomMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.read_menu_bg_day));
            mAblTopMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.read_menu_bg_day));

            mTvCategory.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_read_catalog_day), null, null);
            read_tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_read_comment_day), null, null);
            mTvSetting.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_read_setting_day), null, null);
            mTvCategory.setTextColor(ContextCompat.getColor(this, R.color.read_menu_text_day));
            read_tv_comment.setTextColor(ContextCompat.getColor(this, R.color.read_menu_text_day));
            mTvSetting.setTextColor(ContextCompat.getColor(this, R.color.read_menu_text_day));
            read_line.setVisibility(View.VISIBLE);
            mTvBookTitle.setTextColor(ContextCompat.getColor(this, R.color.read_menu_text_day));
            mIvBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_read_back_day));
            //offline
            ivOffline_books.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_read_download));
            refreshBookState();
        }
        // Redraws the chapter list in the new colours. chapterAdapter must already exist, which
        // initViews ensures by creating it before this runs.
        chapterAdapter.notifyDataSetChanged();
    }

    private void unregisterBrightnessObserver() {
        try {
            if (brightnessObserver != null && brightnessObserverRegistered) {
                ContentResolver cr = getContentResolver();
                cr.unregisterContentObserver(brightnessObserver);
                brightnessObserverRegistered = false;
            }
        } catch (Throwable t) {
            Logger.e(TAG, "unregister BrightnessObserver error! " + t);
        }
    }

    private void refreshBookState() {
    }


    /**
     * Does nothing once collected is true or when there is no book, so repeated EVENT_ADD_SHELF
     * posts add the book only once. It copies newChaptersCount into chaptersCount before saving,
     * and syncs with the server only for logged-in users.
     */
    private void addToShelf() {
        if (collected || book == null) {
            return;
        }
        book.chaptersCount = book.newChaptersCount;
        BookshelfStore.getInstance().addBook(book);

        String hint = String.format(getString(R.string.i_add_collection_toast), book.title);
        ToastUtil.show(hint);
        if (UserManager.getInstance().isLoggedIn()) {
            readerPresenter.addShelfBook(book._id);
        }
        collected = true;
    }

    /**
     * Adds the milliseconds since readStartTime to the current session's total in LocalStore, and
     * drops the previous session's total if it is nonzero. For example, readStartTime 10,000 and
     * now 70,000 with 120,000 stored gives 180,000, and the span then restarts at 70,000. onStart
     * resets the start time, so time spent in the background is not counted.
     */
    private void recordReadTime() {
        long currentTime = System.currentTimeMillis();
        long readTime = currentTime - readStartTime;

        String sessionId = SessionIds.current();
        String lastSessionId = SessionIds.previous();

        long lastTotalReadTime = LocalStore.getInstance().getReadTime("" + lastSessionId, 0);
        if (lastTotalReadTime != 0) {
            LocalStore.getInstance().clearReadTime("" + lastSessionId);
        }

        long totalReadTime = LocalStore.getInstance().getReadTime("" + sessionId, 0);
        totalReadTime += readTime;
        LocalStore.getInstance().setReadTime("" + sessionId, totalReadTime);
        readStartTime = System.currentTimeMillis();
        totalReadTime = LocalStore.getInstance().getReadTime("" + sessionId, 0);
    }

    /**
     * Premium users get no offline-download icon; everyone else sees it.
     */
    private void updateOfflineIcon() {
        if (UserManager.getInstance().isPremium()) {
            ivOffline_books.setVisibility(View.GONE);
        } else {
            ivOffline_books.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown when a chapter order reports an insufficient balance; the positive button opens the
     * purchase screen and the reader stays open.
     */
    private void showRechargeDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.dialog_title_insufficient_balance))
                .setMessage(getResources().getString(R.string.dialog_hints_insufficient_balance))
                .setPositiveButton(getResources().getString(R.string.nb_reader_recharge),
                        (dialog, which) -> ReadActivity.this.onRechargeClick(dialog, which))
                .setNegativeButton(getResources().getString(R.string.dialog_btn_cancel),
                        (dialog, which) -> onRechargeCancel(dialog, which))
                .create()
                .show();
    }

    /**
     * Reports reading before closing and returns collected with result code 101. It calls
     * super.onBackPressed, which skips this class's own back handling for menus, dialogs and the
     * shelf prompt.
     */
    private void finishWithResult() {
        postStatisticRead();
        Intent intent = new Intent();
        intent.putExtra("RESULT_IS_COLLECTED", collected);
        ReadActivity.this.setResult(101, intent);
        super.onBackPressed();
    }

    /**
     * Returns 0 when the reader has no current chapter.
     */
    private long currentChapterId() {
        PChaptersBean ch = pageReader.getCurrentChapter();
        return ch == null ? 0 : ch.getId();
    }

    /**
     * Always hides the status bar first, then closes the top menu or the settings dialog and
     * returns true if it closed one of them. onTouchIntercept returns the negation of this result.
     */
    private boolean handleBackPressed() {
        hideStatusBar();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        } else if (settingDialog.isShowing()) {
            settingDialog.dismiss();
            return true;
        }
        return false;
    }

    private void hideStatusBar() {
        try {
            ImmersionBar.with(this).statusBarColor(R.color.read_menu_bg_night).init();
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private void initMenuAnimations() {
        // Loads the animations only once; the slide-out animations are shortened to 150 ms.
        if (slideInTopAnim != null) return;
        slideInTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        slideOutTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        slideInBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        slideOutBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        slideOutTopAnim.setDuration(150);
        slideOutBottomAnim.setDuration(150);
    }

    //Click Handler
    private void onBackClick(View view) {
        exitReader();
    }

    private void onTitleClick(View view) {
        exitReader();
    }

    /**
     * Logged-out users go to login; otherwise the batch dialog is pointed at the current chapter
     * before it is shown.
     */
    private void onOfflineClick(View view) {
        if (!UserManager.getInstance().isLoggedIn()) {
            goToLogin();
            return;
        }
        batchChapterDialog.setReadingPosition(pageReader.getCurrentPosition(), currentChapterId(), book._id);
        batchChapterDialog.show();
    }

    /**
     * Premium users open any chapter directly. Otherwise a chapter with payState -1, or one
     * flagged as locked, needs login and then a config request. For a logged-in user the locked
     * flag is forced to false, so only payState -1 goes to payment. For example, a logged-in user
     * with payState 0 and a locked chapter opens it directly.
     */
    private void onChapterItemClick(AdapterView parent, View view, int position, long id) {
        batchChapterDialog.setReadingPosition(position, currentChapterId(), book._id);
        if (UserManager.getInstance().isPremium()) {
            mDlSlide.closeDrawer(Gravity.START);
            pageReader.openChapter(position);
            return;
        }
        int payState = pageReader.getChapterPayState(position);
        boolean payed = pageReader.isChapterLocked(position);
        if (UserManager.getInstance().isLoggedIn()) {
            payed = false;
        }
        if (payState == -1 || payed) {
            if (!UserManager.getInstance().isLoggedIn()) {
                goToLogin();
                return;
            }
            mDlSlide.closeDrawer(Gravity.START);
            requestChapterConfig(position);
        } else {
            mDlSlide.closeDrawer(Gravity.START);
            pageReader.openChapter(position);
        }
    }

    private void onCategoryClick(View view) {
        // Skips the scroll while the list is empty, then closes the menus and opens the drawer.
        // initViews locks the drawer closed, so it opens only through calls like this one.
        if (chapterAdapter.getCount() > 0) {
            int chapterPos = pageReader.getCurrentPosition();
            mLvCategory.setSelection(chapterPos);
        }
        toggleMenu(true);
        mDlSlide.openDrawer(Gravity.START);
    }

    private void onCommentClick(View view) {
        PCommentListActivity.launchForBook(this, book._id);
    }

    private void onSettingClick(View view) {
        // Passes false so the status bar stays visible while the dialog is shown; onSettingDismiss
        // hides it again. The night-mode styling is applied after show().
        toggleMenu(false);
        settingDialog.setShelfNameAdded(collected);
        settingDialog.show();
        settingDialog.applyNightMode(nightMode);
    }

    private void onNightModeClick(View view) {
        // Toggles the mode on the reader first, then restyles the menus to match.
        nightMode = nightMode ? false : true;
        pageReader.setNightMode(nightMode);
        applyNightMode();
    }

    /**
     * Each dialog's dismiss listener hides the status bar so the reader goes back to fullscreen.
     */
    private void onSettingDismiss(DialogInterface dialog) {
        hideStatusBar();
    }

    private void onPayDialogDismiss(DialogInterface dialog) {
        hideStatusBar();
    }

    private void onBatchDialogDismiss(DialogInterface dialog) {
        hideStatusBar();
    }

    private void onLoadingDismiss(DialogInterface dialog) {
        hideStatusBar();
    }

    /**
     * Repeats the steps of addToShelf but sets collected unconditionally, then always closes the
     * screen.
     */
    private void onAddToShelfConfirm(DialogInterface dialog, int which) {
        collected = true;
        if (book != null) {
            book.chaptersCount = book.newChaptersCount;
            BookshelfStore.getInstance().addBook(book);
            String hint = String.format(getString(R.string.i_add_collection_toast), book.title);
            ToastUtil.show(hint);
            if (UserManager.getInstance().isLoggedIn()) {
                readerPresenter.addShelfBook(book._id);
            }
        }
        finishWithResult();
    }

    private void onAddToShelfCancel(DialogInterface dialog, int which) {
        finishWithResult();
    }

    private void goToLogin() {
        LoginActivity.start(this);
    }

    private void onRechargeClick(DialogInterface dialog, int which) {

        PPurchaseActivity.start(this);
    }

    private static void onRechargeCancel(DialogInterface dialog, int which) {
    }


    @Override
    public void initViews() {
        // The order matters here: presenters are attached before any request, the reader exists
        // before the dialogs that take it, and the adapter exists before applyNightMode and
        // setupListeners use it. Listeners are wired before loadChapters so that cached results
        // already find their callbacks.
        readerPresenter.attachView(this);
        batchPresenter.attachView(this);
        initToolbar();
        pageReader = mPvPage.createReader(book);
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDlSlide.setFocusableInTouchMode(false);

        settingDialog = new PSettingDialog(this, pageReader);
        payChapterDialog = new PayChapterDialogP(this);
        batchChapterDialog = new PBatchChapterDialog(this, batchPresenter);
        loadingDialog = new LoadingDialog(this);
        // Gives the batch dialog the starting chapter position from the Intent, which can be -1.
        batchChapterDialog.setReadingPosition(chapterPos, currentChapterId(), book._id);

        initChapterAdapter();

        applyNightMode();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // RECEIVER_NOT_EXPORTED is only available from API 33, so older releases use the overload
        // without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(batteryReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(batteryReceiver, filter);
        }

        // Applies the saved reader brightness to this window once at start; brightnessObserver
        // follows system changes after that.
        if (ReaderSettings.getInstance().isAutoBrightness()) {
            BrightnessUtils.setAutoBrightness(this);
        } else {
            int val = ReaderSettings.getInstance().getBrightness();
            BrightnessUtils.setBrightness(this, val);
        }


        // Posted so that hiding the bars runs after the page view is attached.
        mPvPage.post(() -> hideBarsDelayed());

        applyTopPadding();

        setupListeners();
        updateOfflineIcon();
        loadChapters();

        hideStatusBar();

        requestAppRating();
    }

    @Override
    protected void injectComponent(AppBindings bindings) {
        // Fills the @Inject presenter fields; it must run before initViews attaches them.
        AppInjectorImpl.builder().bindings(bindings).build().injectReadActivity(this);
    }

    @Override
    public void initData() {
        // FLAG_SECURE blocks screenshots of the page, and the screen stays on while reading.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // One cipher per activity, shared by both chapter-detail paths that decrypt content.
        cipher = new AES(Mode.CBC, Padding.PKCS5Padding, AppConstants.AES_KEY.getBytes(), AppConstants.AES_IV.getBytes());
        book = (PReco.RecommendBooks) getIntent().getSerializableExtra("BookBean");
        chapterPos = getIntent().getIntExtra("CHATPER_POS", -1);
        long chapterId = getIntent().getLongExtra("CHATPER_ID", 0L);
        if (book != null && book.title != null) {
            mTvBookTitle.setText(book.title);
        }
        // Resets the per-chapter report guard so the first chapter change of this session is
        // reported.
        AppPrefs.getInstance().putInt("PostStatisticRead", -1);
        nightMode = ReaderSettings.getInstance().isNightMode();
        volumeKeyPaging = ReaderSettings.getInstance().isVolumeKeyPaging();
        // Without a book the method stops here, leaving collected false and no start chapter set.
        if (book == null) {
            return;
        }
        collected = book.isJoinCollection;
        RecommendBookStore.getInstance().add(book);
        // A shelf entry overrides the book's own collection flag.
        if (BookshelfStore.getInstance().containsBook(book._id)) {
            collected = true;
        }
        refreshBookState();
        if (chapterPos != -1) {
            BookFileStore.getInstance().setStartChapter(chapterPos, book._id, chapterId);
        }
    }

    /**
     * Load state 1 means a chapter load is in progress, so the reader is moved on to the next
     * chapter.
     */
    public void loadNextChapterIfNeeded() {
        if (pageReader.getLoadState() == 1) {
            pageReader.loadNextChapter();
        }
    }

    @Override
    public void showError(int error) {
        // LOAD_FAILED only shows a toast; any other error lets a pending chapter load carry on to
        // the next chapter.
        loadingDialog.dismiss();
        handleErrorCode(context, error);
        if (error == ErrorCodes.LOAD_FAILED) {
            ToastUtil.show(getString(R.string.load_failed));
        } else {
            // request chapters error need loadNextChapter
            loadNextChapterIfNeeded();
        }
    }

    @Override
    public void initToolbar() {
        mIvBack.setOnClickListener(v -> onBackClick(v));
        mTvBookTitle.setOnClickListener(v -> onTitleClick(v));
        // Uses dark status-bar text on Lollipop and earlier.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    /**
     * Skips chapters with payState -1 and chapters already marked downloaded; every other chapter
     * is flagged by whether its content is in the cache. A chapter marked true is never reset
     * here.
     */
    public void markDownloadedChapters() {
        List<PChaptersBean> chapters = pageReader.getBookDetail().getBookChapters();
        for (int idx = 0; idx < chapters.size(); ++idx) {
            PChaptersBean chapter = chapters.get(idx);
            boolean vipChapter = chapter.getPayState() == -1;
            if (!vipChapter) {
                if (!chapter.isDownload) {
                    if (BookFileStore.cacheExists(book._id, chapter.getStringId())) {
                        chapter.isDownload = true;
                    } else {
                        chapter.isDownload = false;
                    }
                }
            }
        }
    }

    protected void loadChapters() {
        // Cache-first: with no stored table it requests one from the server, and showBookTable
        // finishes the setup. With a stored table it shows that at once and, if chapters are
        // cached, still fetches the latest table.
        PTableBean chapterBean = BookFileStore.getInstance().loadChapterList(book._id);
        if (chapterBean == null) {
            readerPresenter.loadBookTable(book._id);
        } else {
            pageReader.getBookDetail().setBookChapters(chapterBean.getChapters());
            batchChapterDialog.setChapters(chapterBean.getChapters());

            String content = String.format(getResources().getString(R.string.nb_atop_subtitle), chapterBean.getTotal());
            tv_chapter_count.setText(content);
            pageReader.useCachedChapters();
            if (BookFileStore.isCached(book._id)) {
                // request latest table
                readerPresenter.loadBookTable(book._id);
            }
        }
    }

    /**
     * process chapter configuration
     */
    @Override
    public void showChapterConfig(PReuslt<PChapterConfig> reuslt, int reqPageId) {
        // Every result dismisses the loading dialog, and success first updates balances and
        // premium state. With auto-subscription, a config whose isInvest is false sends the user
        // to purchase and closes the reader; otherwise the chapter is ordered directly. Without
        // auto-subscription, the pay dialog is filled and shown. Server errors and other failures
        // are both tracked, but only other failures show the server message.
        loadingDialog.dismiss();
        if (reuslt.getCode() == 0) {
            PChapterConfig config = reuslt.getData();

            UserManager.getInstance().setBidBeans(config.getCouponBalance());
            UserManager.getInstance().setBidBalance(config.getBidBalance());
            UserManager.getInstance().updatePremium(config.getVip());

            boolean subscribe = UserManager.getInstance().isAutoSubscription();
            if (subscribe) {
                boolean isInvest = config.isInvest();
                if (!isInvest) {
                    PPurchaseActivity.start(this);
                    finish();
                    return;
                } else {
                    // update directly
                    readerPresenter.loadChapterOrder(config.getStringId(), reqPageId);
                }
            } else {
                loadingDialog.dismiss();
                Log.d("PageView", "showChapterConfigResult pos:" + config.getChapterIndex() + "\n");
                payChapterDialog.setChapter(pageReader.getChapter(reqPageId), config, reqPageId);
                payChapterDialog.refreshView();
                // The pay dialog is shown through uiHandler rather than directly.
                uiHandler.sendEmptyMessage(WHAT_PAY);
            }
        } else if (reuslt.getCode() == ErrorCodes.NOT_LOGGED_IN) {
            //未登陆
            goToLogin();
        } else if (reuslt.getCode() == ErrorCodes.SERVER_ERROR) {
            handleErrorCode(context, reuslt.getCode());
            EventTracker.track(DEventEnums.ChapterConfigFail,"code",reuslt.getCode() + "");
        } else {
            ToastUtil.show(reuslt.getMsg());
            EventTracker.track(DEventEnums.ChapterConfigFail,"code",reuslt.getCode() + "");
        }
    }

    /**
     * book item information
     */
    @Override
    public void onItemConfigLoaded(PReuslt<PItemConfigBean> reuslt) {
        // Passes the item configuration straight to the batch dialog, which renders it.
        PItemConfigBean config = reuslt.getData();
        batchChapterDialog.showItem(config);
    }

    protected void setupListeners() {
        // Needs pageReader, all dialogs and chapterAdapter, which initViews creates before calling
        // this.
        pageReader.setCallback(new BaseChapterReader.ChapterCallback() {
            @Override
            public void onChaptersLoaded(List<PChaptersBean> chapters) {
                // Starts prefetching the chapters, then queues the drawer scroll and hides the
                // page tip.
                readerPresenter.prefetchChapters(chapters);
                uiHandler.sendEmptyMessage(WHAT_CATEGORY);
                mTvPageTip.setVisibility(View.GONE);
            }

            @Override
            public void onChapterChanged(int chapterPos) {
                // Keeps the drawer's highlight and scroll position on the chapter now shown, then
                // reports it once.
                chapterAdapter.setSelectedPosition(chapterPos);
                mLvCategory.setSelection(chapterPos);
                postStatisticRead(chapterPos);
            }

            @Override
            public boolean onPayCheck(int payState, int chapterPos, boolean isPay) {
                batchChapterDialog.setReadingPosition(chapterPos, currentChapterId(), book._id);
                if (UserManager.getInstance().isPremium()) {
                    return true;
                }
                if (UserManager.getInstance().isLoggedIn()) {
                    isPay = false;
                }
                if (payState == -1 || isPay) {
                    requestChapterConfig(chapterPos);
                    return false;
                }
                return true;
            }

            @Override
            public void onReachEnd() {
                // Opens the end-of-book screen at most once every 2000 ms; lastFinishTime starts
                // at 0, so the first call always passes.
                long now = System.currentTimeMillis();
                if (now - lastFinishTime > 2000) {
                    lastFinishTime = System.currentTimeMillis();
                    openFinishChapter();
                }
            }

            @Override
            public void onPageChanged(int current, int total) {
                // Stores the page index that read logs send; current and total are not checked.
                pagePos = current;
                Logger.e(TAG, "Page: " + pagePos);
            }

            @Override
            public void onChaptersAppended(List<PChaptersBean> chapters) {
                chapterAdapter.setData(chapters);
            }


            @Override
            public void onPageFocused(int position) {
            }


        });

        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouchIntercept() {
                return !handleBackPressed();
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onPrevPage() {
                // Each page turn adds the reading time up to now, so time is saved in small steps.
                recordReadTime();
            }

            @Override
            public void onNextPage() {
                recordReadTime();
            }


            @Override
            public void onCenterTap() {
                toggleMenu(true);
            }
        });


        ivOffline_books.setOnClickListener(v -> onOfflineClick(v));

        mLvCategory.setOnItemClickListener((parent, view, position, id) -> onChapterItemClick(parent, view, position, id));

        mTvCategory.setOnClickListener(v -> onCategoryClick(v));
        mTvSetting.setOnClickListener(v -> onSettingClick(v));
        read_tv_comment.setOnClickListener(v -> onCommentClick(v));

        mTvNightMode.setOnClickListener(v -> onNightModeClick(v));
        settingDialog.setOnDismissListener(dialog -> onSettingDismiss(dialog));
        payChapterDialog.setOnDismissListener(dialog -> onPayDialogDismiss(dialog));
        batchChapterDialog.setOnDismissListener(dialog -> onBatchDialogDismiss(dialog));
        loadingDialog.setOnDismissListener(dialog -> onLoadingDismiss(dialog));

        payChapterDialog.setPayListener(new PayConfirmListener() {
            @Override
            public void onPayConfirmed(String chapterId, int chapterIndex) {
                payChapterDialog.dismiss();
                uiHandler.sendEmptyMessage(WHAT_PAYING);
                readerPresenter.loadChapterOrder(chapterId, chapterIndex);
            }

            @Override
            public void onPayRecharge(long chapterId, int chapterIndex) {
                // The recharge action opens the batch dialog instead of the purchase screen.
                batchChapterDialog.show();
                payChapterDialog.dismiss();
            }
        });

        batchChapterDialog.setListener(new BatchOrderListener() {
            @Override
            public void onBatchChanged() {
                // After a batch change, downloaded flags are worked out again before the list
                // redraws.
                markDownloadedChapters();
                chapterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBatchOrdered(int pos, int size) {
                // A batch order goes through the same path as a single-chapter purchase.
                buyBatchChapters(pos, size);
            }
        });

        LiveEventBus.get("EVENT_UPDATE_BALANCE", String.class).observe(ReadActivity.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Only dialogs that are currently open refresh their balance display.
                if (payChapterDialog.isShowing()) {
                    payChapterDialog.refreshView();
                }
                if (batchChapterDialog.isShowing()) {
                    batchChapterDialog.refreshBalance();
                }
            }
        });

        // update all chapter pay state
        LiveEventBus.get("EVENT_UPDATE_PREMUIM", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // A premium change updates the offline icon, refreshes and closes any open pay or
                // batch dialog, then reloads the table behind the loading dialog so that pay
                // states come from the server.
                updateOfflineIcon();
                chapterAdapter.notifyDataSetChanged();
                if (payChapterDialog.isShowing()) {
                    payChapterDialog.refreshView();
                    payChapterDialog.dismiss();
                }
                if (batchChapterDialog.isShowing()) {
                    batchChapterDialog.refreshBalance();
                    batchChapterDialog.dismiss();
                }
                loadingDialog.show();
                readerPresenter.loadBookTable(book._id);
            }
        });

        LiveEventBus.get("EVENT_LOADING_CHAPTER", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Shows loading while the reader fetches the current chapter again.
                loadingDialog.show();
                pageReader.reloadCurrentChapter();
            }
        });

        LiveEventBus.get("EVENT_ADD_SHELF", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Adds the book to the shelf, which is ignored if it is already collected.
                addToShelf();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    private void hideBarsDelayed() {
        hideStatusBar();
    }

    /**
     * Pads the top menu by the status-bar height so its content sits below the bar.
     */
    private void applyTopPadding() {
        mAblTopMenu.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    //章节数据
    @Override
    public void showBookTable(PReuslt<PTableBean> reuslt) {
        // Assumes the result carries data. It updates the reader and batch dialog with the table,
        // recomputes downloaded flags and the chapter count, and then either uses cached chapters
        // or requests the chapter list.
        PTableBean bean = reuslt.getData();
        loadingDialog.dismiss();
        completeBook = bean.isCompleteBook();
        List<PChaptersBean> table = bean.getChapters();
        pageReader.getBookDetail().setBookChapters(table);
        batchChapterDialog.setChapters(table);
        markDownloadedChapters();
        String content = String.format(getResources().getString(R.string.nb_atop_subtitle), bean.getTotal());
        tv_chapter_count.setText(content);
        if (BookFileStore.isCached(book._id)) {
            pageReader.useCachedChapters();
        } else {
            pageReader.requestChapterList();
        }

        int count = bean.getCommentCount();
        if (count > 0) {
            // The comment badge is capped: 150 comments shows "+99", 7 shows "+7", and 0 hides the
            // badge.
            read_cmt_count.setText("+" + (count > 99 ? 99 : count));
            read_cmt_count.setVisibility(View.VISIBLE);
        } else {
            read_cmt_count.setVisibility(View.GONE);
        }
        // Saves the table so that the next loadChapters can start from the cache.
        BookFileStore.getInstance().saveChapterList(bean, book._id);
    }

    @Override
    public void onChapterOrderResult(PReuslt<PChapterOrder> reuslt, int reqPageId) {
        // On success, balances are updated, the chapter is marked paid as a batch of size 1 and
        // then opened. An insufficient balance opens the recharge dialog; other failures follow
        // the same handling as showChapterConfig.
        loadingDialog.dismiss();
        if (reuslt.getCode() == ErrorCodes.SUCCESS) {
            PChapterOrder order = reuslt.getData();
            UserManager.getInstance().setBidBeans(order.getCouponBalance());
            UserManager.getInstance().setBidBalance(order.getBidBalance());
            buyBatchChapters(reqPageId, 1);
            pageReader.openChapter(reqPageId);
        } else if (reuslt.getCode() == ErrorCodes.BALANCE_INSUFFICIENT) {
            showRechargeDialog();
        } else if (reuslt.getCode() == ErrorCodes.NOT_LOGGED_IN) {
            //未登陆
            goToLogin();
        } else if (reuslt.getCode() == ErrorCodes.SERVER_ERROR) {
            handleErrorCode(context, reuslt.getCode());
            EventTracker.track(DEventEnums.ChapterOrderFail,"code",reuslt.getCode() + "");
        } else {
            ToastUtil.show(reuslt.getMsg());
            EventTracker.track(DEventEnums.ChapterOrderFail,"code",reuslt.getCode() + "");
        }
    }

    public void buyBatchChapters(int pos, int size) {
        // Saves the paid range for this book first, then posts EVENT_UPDATE_CHAPTER with the same
        // range and applies it to the reader. Finally it rebuilds the drawer list from the
        // reader's updated chapters.
        BookFileStore.getInstance().markChaptersPaid(book._id, pos, size);
        PBatchOrderBean chapterBean = new PBatchOrderBean();
        chapterBean.setChapterIndex(pos);
        chapterBean.setSize(size);
        LiveEventBus.get("EVENT_UPDATE_CHAPTER", PBatchOrderBean.class).post(chapterBean);
        pageReader.setBatchOrdering(true);
        pageReader.applyBatchOrder(pos, size);
        chapterAdapter.setData(pageReader.getChapterList());
        chapterAdapter.notifyDataSetChanged();
    }

    public void requestChapterConfig(int chapterPos) {
        // Throttled to one request every 2000 ms. The timestamp is set before the login check, so
        // a redirect to login also uses up the window. For example, calls at t and t+1500 ms send
        // only the first request.
        if (System.currentTimeMillis() - lastConfigRequestTime > 2000) {
            Logger.d("debug", "getChapterConfig");
            lastConfigRequestTime = System.currentTimeMillis();
            loadingDialog.dismiss();
            if (!UserManager.getInstance().isLoggedIn()) {
                goToLogin();
                return;
            }
            if (loadingDialog.isShowing()) return;
            loadingDialog.show();

            configRequestPos = chapterPos;

            // Assumes the reader has a chapter at this position.
            PChaptersBean chapter = pageReader.getChapter(chapterPos);
            String chapterId = chapter.getStringId();
            if (!UserManager.getInstance().isLoggedIn()) {
                //未登录
                goToLogin();
            } else {
                // Auto-subscribers order directly; other users fetch the config, which
                // showChapterConfig handles.
                if (UserManager.getInstance().isAutoSubscription()) {
                    readerPresenter.loadChapterOrder(chapterId, chapterPos);
                } else {
                    readerPresenter.loadChapterConfig(chapterId, chapterPos);
                }
            }
        }
    }

    public void openFinishChapter() {
        // Falls back to an empty title when there is no current chapter, then closes the reader
        // once the finish screen has been started.
        PChaptersBean chapter = pageReader.getCurrentChapter();
        String name = chapter != null ? chapter.getTitle() : "";
        FinishChapterActivity.start(this, name, book._id, completeBook);
        finishWithResult();
    }

    @Override
    public void onBatchDetailLoaded(PReuslt<PChapterDetail> reuslt) {
        PChapterDetail detail = reuslt.getData();
        String detailContent = detail.getContent();

        // Encrypted content is decrypted with the default charset before saving, so BookFileStore
        // always holds plain text.
        if (detail.isEncrypted()) {
            detailContent = cipher.decryptStr(detailContent, CharsetConstants.DEFAULT);
        }
        BookFileStore.getInstance().saveChapterInfo(book._id, detail.getStringId(), detailContent);
        batchChapterDialog.onChapterDetailLoaded(detail);

    }

    @Override
    public void showBatchOrder(PReuslt<PBatchOrderBean> result) {
        PBatchOrderBean order = result.getData();
        batchChapterDialog.onOrderSuccess(order);
    }

    @Override
    public void showChapterDetail(PReuslt<PChapterDetail> reuslt) {
        PChapterDetail detail = reuslt.getData();
        String detailContent = detail.getContent();
        // Decrypts the content the same way before saving, then redraws only if the reader reports
        // that this chapter needs a reload.
        if (detail.isEncrypted()) {
            detailContent = cipher.decryptStr(detailContent, CharsetConstants.DEFAULT);
        }
        BookFileStore.getInstance().saveChapterInfo(book._id, detail.getStringId(), detailContent);
        refreshChapterState(detail.getStringId());
        markDownloadedChapters();
        chapterAdapter.notifyDataSetChanged();
    }

    public void refreshChapterState(String chapterId) {
        // A queued WHAT_CHAPTER refreshes the page only when the reader is waiting for this
        // chapter id.
        if (pageReader.needsReload(chapterId)) {
            uiHandler.sendEmptyMessage(WHAT_CHAPTER);
            Logger.e("requestChapters", "send msg chapter");
        }
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBatchContentLoaded(PReuslt<PBatchContent> result) {
        batchChapterDialog.onContentLoaded(result.getData());
    }

    @Override
    public void showBatchError(int error) {
        batchChapterDialog.showErrorMessage(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Request code 1 re-reads the volume-key setting after a screen that may have
                // changed it.
                boolean enable = ReaderSettings.getInstance().isVolumeKeyPaging();
                if (volumeKeyPaging != enable) {
                    volumeKeyPaging = enable;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Priority order: the top menu, the settings dialog, the drawer, then leaving. The open
        // top menu is closed only when volume-key paging is off; otherwise back falls through to
        // leaving.
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            if (!ReaderSettings.getInstance().isVolumeKeyPaging()) {
                toggleMenu(true);
                return;
            }
        } else if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
            return;
        } else if (mDlSlide.isDrawerOpen(Gravity.START)) {
            mDlSlide.closeDrawer(Gravity.START);
            return;
        }
        // The add-to-shelf prompt appears only for an uncollected book that has chapters and is
        // not already on the shelf; every other case closes at once.
        if (!collected && book != null && book.getBookChapters() != null
                && !book.getBookChapters().isEmpty()) {

            if (BookshelfStore.getInstance().containsBook(book._id)) {
                finishWithResult();
            } else {
                showAddToShelfDialog();
            }
        } else {
            finishWithResult();
        }

    }

    public void onClick(View view) {
        // Needs login; otherwise it opens the batch dialog at the current chapter.
        if (clickGuard != 0) return;
        if (!UserManager.getInstance().isLoggedIn()) {
            //未登陆
            goToLogin();
        } else {
            batchChapterDialog.setReadingPosition(pageReader.getCurrentPosition(), currentChapterId(), book._id);
            batchChapterDialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(batteryReceiver);
        // Pending messages are removed before the reader is released, so no queued WHAT_CATEGORY
        // or WHAT_CHAPTER reaches a null pageReader.
        uiHandler.removeMessages(WHAT_CATEGORY);
        uiHandler.removeMessages(WHAT_CHAPTER);
        uiHandler.removeMessages(WHAT_PAY);
        uiHandler.removeMessages(WHAT_PAYING);
        if (pageReader != null) {
            pageReader.release();
            pageReader = null;
        }
        if (readerPresenter != null) {
            readerPresenter.detachView();
        }
        if (batchPresenter != null) {
            batchPresenter.detachView();
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down turns forward and volume up turns back, and the result of turn() tells the
        // system whether the key was consumed; other keys and a disabled setting fall through to
        // the default handling.
        boolean volumePageTurningButton = ReaderSettings.getInstance().isVolumeKeyEnabled();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (volumePageTurningButton) {
                    return mPvPage.turn(true);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (volumePageTurningButton) {
                    return mPvPage.turn(false);
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Progress is saved on every pause, not only on exit.
        if (pageReader != null) {
            pageReader.saveReadProgress();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        // Paired with onStop: the observer registers and the reading timer starts when the screen
        // becomes visible.
        registerBrightnessObserver();
        readStartTime = System.currentTimeMillis();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // 当退到后台后保存时间
        recordReadTime();
        // Unregisters after the elapsed time is recorded, undoing the registration made in
        // onStart.
        unregisterBrightnessObserver();
        super.onStop();

    }

    public void exitReader() {
        finishWithResult();
    }

    @Override
    public void setupStatusBar() {

    }

    @Override
    public void complete() {

    }

    /**
     * Implemented in setupListeners; pos is the chapter index that the order or the batch dialog
     * starts from.
     */
    public interface PayConfirmListener {
        void onPayConfirmed(String chapterId, int pos);

        void onPayRecharge(long id, int pos);
    }

    /**
     * Implemented in setupListeners; pos and size give the first chapter index and the number of
     * chapters ordered.
     */
    public interface BatchOrderListener {
        void onBatchChanged();

        void onBatchOrdered(int pos, int size);
    }
}
