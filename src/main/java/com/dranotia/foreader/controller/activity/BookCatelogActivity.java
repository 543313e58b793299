/*
 * Shows a book's chapter list and decides, for each tapped chapter, whether to open the reader,
 * ask for login, or start a purchase. The shared chapters list is filled either from the
 * presenter's table response or from the BookFileStore copy. It is given to ChapterListAdapter and
 * the batch dialog, so each change to it is followed by notifyDataSetChanged. Purchases start in
 * requestChapterAccess; the presenter answers through showChapterConfig or onChapterOrderResult,
 * which drive the pay dialog and mark chapters paid. Downloading runs as a chain:
 * downloadNextChapter asks for one chapter, and showChapterDetail decrypts and stores it, then
 * calls downloadNextChapter again.
 */
package com.dranotia.foreader.controller.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.presenter.BatchPresenter;
import app.presenter.ReaderPresenter;
import view.BatchView;
import view.ReaderView;
import app.billing.BookFileStore;
import app.billing.ImageLoader;
import app.billing.UserManager;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.ui.adapter.ChapterListAdapter;
import util.EventTracker;
import util.ToastUtil;
import common.AppConstants;
import common.ErrorCodes;
import charset.CharsetConstants;

import butterknife.BindView;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.reader.PBatchChapterDialog;
import com.dranotia.foreader.controller.reader.PayChapterDialogP;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

/*
 * 书籍目录页
 * */

public class BookCatelogActivity extends ParentActivity implements ReaderView, BatchView {

    @BindView(R.id.rl_error_view)
    RelativeLayout rl_error_view;
    @BindView(R.id.rl_content_list)
    RelativeLayout rl_content_list;
    @BindView(R.id.rl_list_top)
    RelativeLayout rl_list_top;
    @BindView(R.id.btn_download_state)
    RelativeLayout btn_download_state;
    @BindView(R.id.rl_download)
    RelativeLayout rl_download;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_book_cover)
    ImageView mIvBookCover;    // 书籍封面
    @BindView(R.id.tv_chapter_count)
    TextView tv_chapter_count;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.lv_content)
    ListView mLvContent;
    @Inject
    ReaderPresenter catalogPresenter;
    @Inject
    BatchPresenter batchPresenter;
    private ChapterListAdapter chapterAdapter;
    private String bookId;
    /**
     * AES in CBC mode with PKCS5 padding, built once in initViews and used by both
     * showChapterDetail and onBatchDetailLoaded to decrypt chapter bodies flagged as encrypted.
     */
    public AES cipher;
    private List<PChaptersBean> chapters = new ArrayList<>(); // 目录Bean
    /**
     * Last tapped list row; it indexes chapters, so it is only meaningful while the list keeps the
     * same order.
     */
    private int clickedPosition = 0;
    private PayChapterDialogP payDialog;
    private LoadingDialog loadingDialog;
    private PBatchChapterDialog batchDialog;
    /**
     * Book passed in through the "BookBean" extra; its _id is also copied into bookId, so the two
     * always hold the same id.
     */
    private PReco.RecommendBooks recommendBook;
    /**
     * Resume point of the download scan; downloadNextChapter starts from here, so chapters before
     * it are never re-examined in that chain.
     */
    private int downloadScanIndex = 0;  // 最后处理过的章节

    /**
     * The book must be Serializable, since initData reads it back with getSerializableExtra under
     * the same "BookBean" key.
     */
    public static void start(Context context, PReco.RecommendBooks book) {
        Intent intent = new Intent(context, BookCatelogActivity.class);
        intent.putExtra("BookBean", book);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.reader_activity_book_catelog;
    }

    private void goToLogin() {
        LoginActivity.start(BookCatelogActivity.this);
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getResources().getString(R.string.nb_reader_catalog));
    }

    @Override
    public void initViews() {
        // Both presenters report back to this activity through the ReaderView and BatchView
        // callbacks below; onDestroy detaches them.
        catalogPresenter.attachView(this);
        batchPresenter.attachView(this);
        // Key and IV are the byte forms of the two AppConstants strings, using the platform
        // default charset of String.getBytes.
        cipher = new AES(Mode.CBC, Padding.PKCS5Padding, AppConstants.AES_KEY.getBytes(), AppConstants.AES_IV.getBytes());  // 设置加解密的密钥
        EventTracker.track(DEventEnums.OpenChapterList);
        // bookId is read here, so initData must already have set it for the adapter to receive the
        // book's id.
        chapterAdapter = new ChapterListAdapter(this, chapters, bookId);
        mLvContent.setAdapter(chapterAdapter);
        loadingDialog = new LoadingDialog(this);
        payDialog = new PayChapterDialogP(this);
        batchDialog = new PBatchChapterDialog(this, batchPresenter);

        // The pay dialog either confirms a single-chapter purchase or hands over to the batch
        // dialog for recharge or bulk buying.
        payDialog.setPayListener(new ReadActivity.PayConfirmListener() {
            @Override
            public void onPayConfirmed(String chapterId, int position) {
                payDialog.dismiss();
                loadingDialog.show();
                catalogPresenter.loadChapterOrder(chapterId, position);  // 订阅章节
            }

            @Override
            public void onPayRecharge(long chapterId, int position) {
                // The batch dialog is told which chapter the user was reading, so a bulk order can
                // start from it.
                batchDialog.setReadingPosition(position, chapterId, recommendBook._id);
                batchDialog.show();
                payDialog.dismiss();
            }
        });
        // 监听批量订阅事件
        batchDialog.setListener(new ReadActivity.BatchOrderListener() {
            @Override
            public void onBatchOrdered(int chapterIndex, int batchSize) {
                // Marks the bought range paid before opening the reader at the first bought
                // chapter, so the list is already correct when the user returns.
                markChaptersPaid(chapterIndex, batchSize);
                PChaptersBean chapter = chapters.get(chapterIndex);
                ReadActivity.startAtChapter(BookCatelogActivity.this, recommendBook, chapterIndex, chapter.getId());
            }

            @Override
            public void onBatchChanged() {

            }
        });
        // 目录列表点击事件
        mLvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedPosition = position;
                PChaptersBean chapter = chapters.get(position);
                // Premium users skip every payment and login check.
                if (UserManager.getInstance().isPremium()) {
                    ReadActivity.startAtChapter(BookCatelogActivity.this, recommendBook, clickedPosition, chapter.getId());
                }
                // not premium
                else {
                    boolean needLogin = chapter.isNeedLogin();
                    boolean isLogin = UserManager.getInstance().isLoggedIn();
                    // && binds tighter than ||, so this reads (not logged in and chapter needs
                    // login) or chapter unpaid (pay state -1). Example: a logged-in user tapping a
                    // chapter with pay state 0 goes to the reader; the same user tapping pay state
                    // -1 enters the purchase path.
                    if (!isLogin && needLogin || chapter.getPayState() == -1) {
                        if (!UserManager.getInstance().isLoggedIn()) {
                            LoginActivity.start(BookCatelogActivity.this);
                        } else {
                            // The batch dialog is prepared here, before requestChapterAccess, so
                            // that a later "recharge" from the pay dialog opens it with the right
                            // position and chapter list.
                            batchDialog.setReadingPosition(position, chapter.getId(), bookId);
                            batchDialog.setChapters(chapters);
                            requestChapterAccess(chapter, clickedPosition);
                        }
                    } else {
                        ReadActivity.startAtChapter(BookCatelogActivity.this, recommendBook, clickedPosition, chapter.getId());
                    }

                }
            }
        });
        // 章节事件的监听
        LiveEventBus.get("EVENT_UPDATE_CHAPTER", PBatchOrderBean.class)
                .observe(this, new Observer<PBatchOrderBean>() {
                    // Fired after a batch order elsewhere; the event carries the first chapter
                    // index and the number of chapters bought.
                    @Override
                    public void onChanged(@Nullable PBatchOrderBean batchOrderEvent) {
                        markChaptersPaid(batchOrderEvent.getChapterIndex(), batchOrderEvent.getSize());
                        chapterAdapter.notifyDataSetChanged();
                    }
                });
        // 余额更新事件的监听
        LiveEventBus.get("EVENT_UPDATE_BALANCE", String.class)
                .observe(this, new Observer<String>() {
                    // Balance changes only matter while a purchase dialog is visible, so closed
                    // dialogs are left alone.
                    @Override
                    public void onChanged(@Nullable String r) {
                        // 章节详情的充值的刷新
                        if (payDialog.isShowing()) {
                            payDialog.refreshView();
                        }
                        // 批量定阅的刷新
                        if (batchDialog.isShowing()) {
                            batchDialog.refreshBalance();
                        }
                    }
                });
        // A premium change makes purchases unnecessary, so open dialogs are refreshed and then
        // closed, and the list is redrawn to reflect the new status.
        LiveEventBus.get("EVENT_UPDATE_PREMUIM", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String r) {
                        chapterAdapter.notifyDataSetChanged();
                        // Update PayDialog
                        if (payDialog.isShowing()) {
                            payDialog.refreshView();
                            payDialog.dismiss();
                        }
                        if (batchDialog.isShowing()) {
                            batchDialog.refreshBalance();
                            batchDialog.dismiss();
                        }
                        // 下拉刷新
                        mSwipeRefreshLayout.setOnRefreshListener(() -> reload());
                    }

                    private void reload() {
                        catalogPresenter.loadBookTable(bookId);
                    }
                });
        // 下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(this::reloadCatalog);
        // One branch starts a network load, with the refresh spinner shown until showBookTable or
        // showError; the other fills the list at once from the stored chapter table, leaving it
        // empty if the store has none.
        if (BookFileStore.isCached(bookId)) {
            mSwipeRefreshLayout.setRefreshing(true);
            catalogPresenter.loadBookTable(bookId);
        } else {
            PTableBean table = BookFileStore.getInstance().loadChapterList(bookId);
            if (table != null) {
                chapters.clear();
                chapters.addAll(table.getChapters());
                chapterAdapter.notifyDataSetChanged();
            }
        }

    }
    // 加载章节的失败
    @Override
    public void showError(int code) {
        // Hides the list, download bar and header and shows the error view for every code; only
        // the follow-up differs.
        loadingDialog.dismiss();
        mSwipeRefreshLayout.setRefreshing(false);
        rl_error_view.setVisibility(View.VISIBLE);
        rl_content_list.setVisibility(View.GONE);
        rl_download.setVisibility(View.GONE);
        rl_list_top.setVisibility(View.GONE);
        // An account error goes to the shared handler, LOAD_FAILED only shows a toast, and any
        // other code goes through resetLoadingState, which also hides the download button.
        if (code == ErrorCodes.ACCOUNT_ERROR) {
            handleErrorCode(this, code);
        } else if (code == ErrorCodes.LOAD_FAILED) {
            ToastUtil.show(getString(R.string.download_failed));
        } else {
            resetLoadingState();
        }
    }

    private void reloadCatalog() {
        catalogPresenter.loadBookTable(bookId);
    }

    @Override
    public void complete() {
        // Called once a presenter request has finished, to make the list and its header visible.
        rl_content_list.setVisibility(View.VISIBLE);
        rl_list_top.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed and released before super.onDestroy, so none stays attached to the
        // finishing window.
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }
        if (batchDialog != null) {
            batchDialog.dismiss();
            batchDialog = null;
        }
        if (catalogPresenter != null) {
            catalogPresenter.detachView();
        }
        if (batchPresenter != null) {
            batchPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refresh downloaded file.
        if (chapterAdapter != null) {
            // Rechecks the disk cache every time the screen comes back to the foreground;
            // chapterAdapter is null until initViews has run.
            refreshDownloadStates();
            chapterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void injectComponent(AppBindings bindings) {
        AppInjectorImpl.builder().bindings(bindings).build().injectBookCatelogActivity(this);
    }

    // 章节详情
    @Override
    public void showChapterDetail(PReuslt<PChapterDetail> result) {
        // Handles one step of the download chain: the chapter body is decrypted when flagged,
        // stored under the book id and the chapter's string id, and then the scan continues.
        PChapterDetail content = result.getData();
        String chapterContent = content.getContent();
        if (content.isEncrypted()) {
            chapterContent = cipher.decryptStr(chapterContent, CharsetConstants.DEFAULT); // 解密
        }
        String key = content.getStringId();
        // Saving before refreshDownloadStates lets the cache check mark this chapter as
        // downloaded, so downloadNextChapter skips it and moves on.
        BookFileStore.getInstance().saveChapterInfo(recommendBook._id, key, chapterContent);
        refreshDownloadStates();
        chapterAdapter.notifyDataSetChanged();
        downloadNextChapter();
    }

    @Override
    public void showBookTable(PReuslt<PTableBean> response) {
        PTableBean book = response.getData();
        chapters.clear();
        chapters.addAll(book.getChapters());
        // Sorts ascending by getOrder; for example orders 3, 1, 2 become 1, 2, 3. Collections.sort
        // is stable, so chapters with equal order keep the order they were received in.
        Collections.sort(chapters, new Comparator<PChaptersBean>() {
            @Override
            public int compare(PChaptersBean o1, PChaptersBean o2) {
                if (o1.getOrder() > o2.getOrder()) {
                    return 1;
                } else if (o1.getOrder() < o2.getOrder()) {
                    return -1;
                }
                return 0;
            }
        });
        refreshDownloadStates();
        chapterAdapter.notifyDataSetChanged();

        mSwipeRefreshLayout.setRefreshing(false); // 请求列表的刷新
        // The header count comes from the table's total field, not from the size of the list.
        String bookInfo = String.format(getResources().getString(R.string.nb_atop_subtitle), book.getTotal()); // 书籍的总章节数
        tv_chapter_count.setText(bookInfo);
        // Stores the table under bookId; the else branch in initViews reads it back through
        // loadChapterList.
        BookFileStore.getInstance().saveChapterList(book, bookId);  // 存储章节信息
    }

    @Override
    public void showChapterConfig(PReuslt<PChapterConfig> result, int position) {
        loadingDialog.dismiss();
        // On success the server's balance and premium flag are copied into UserManager before the
        // purchase path is chosen.
        if (result.getCode() == ErrorCodes.SUCCESS) {
            PChapterConfig config = result.getData();
            UserManager.getInstance().setBidBalance(config.getBidBalance());
            UserManager.getInstance().updatePremium(config.getVip());
            // With auto-subscription, the chapter is bought directly unless the config's isInvest
            // is false, in which case the purchase screen opens and this activity finishes.
            if (UserManager.getInstance().isAutoSubscription()) {  // 阅读币的自动定阅
                if (!config.isInvest()) {
                    PPurchaseActivity.start(BookCatelogActivity.this);
                    finish();
                } else {
                    catalogPresenter.loadChapterOrder(config.getStringId(), position);
                }
            } else {
                Log.d("PageView", "showChapterConfigResult pos:" + config.getChapterIndex() + "\n");
                // position must still index the same chapter that was tapped, because the pay
                // dialog is given chapters.get(position).
                payDialog.setChapter(chapters.get(position), config, position);
                payDialog.refreshView();
                payDialog.show();
            }
        } else if (result.getCode() == ErrorCodes.NOT_LOGGED_IN) {
            goToLogin();
        } else if (result.getCode() == ErrorCodes.ACCOUNT_ERROR) {
            handleErrorCode(this, result.getCode());
            EventTracker.trackWithParam(DEventEnums.ChapterOrderFail, "code", "" + result.getCode());
        } else {
            EventTracker.trackWithParam(DEventEnums.ChapterConfigFail, "code", "" + result.getCode());
        }
    }


    @Override
    public void showBatchError(int state) {
        batchDialog.showErrorMessage(state);
    }

    @Override
    public void onBatchContentLoaded(PReuslt<PBatchContent> result) {
        batchDialog.onContentLoaded(result.getData());
    }

    @Override
    public void onItemConfigLoaded(PReuslt<PItemConfigBean> result) {
        batchDialog.showItem(result.getData());
    }

    @Override
    public void showBatchOrder(PReuslt<PBatchOrderBean> result) {
        batchDialog.onOrderSuccess(result.getData());
    }

    /**
     * Sets pay state 1 on chapters index to index+count-1 and records the same range in
     * BookFileStore; for example index 4 and count 3 mark 4, 5 and 6. index must be at least 0 and
     * index+count at most chapters.size(), otherwise chapters.get throws.
     */
    private void markChaptersPaid(int index, int count) {
        int last = index + count;
        for (int i = index; i < last; i++) {
            chapters.get(i).setPayState(1);
        }
        chapterAdapter.notifyDataSetChanged();
        BookFileStore.getInstance().markChaptersPaid(recommendBook._id, index, count);
    }

    // 批量下载详情
    @Override
    public void onBatchDetailLoaded(PReuslt<PChapterDetail> result) {
        // Same decryption and storage as showChapterDetail, but the result goes to the batch
        // dialog and does not continue the single-chapter download chain.
        PChapterDetail detail = result.getData();
        String content = detail.getContent();
        if (detail.isEncrypted()) {
            content = cipher.decryptStr(content, CharsetConstants.DEFAULT);
        }
        BookFileStore.getInstance().saveChapterInfo(recommendBook._id, detail.getStringId(), content);
        batchDialog.onChapterDetailLoaded(detail);
    }

    // 章节订阅结果
    @Override
    public void onChapterOrderResult(PReuslt<PChapterOrder> result, int position) {
        // Every result closes the loading dialog that requestChapterAccess or the pay confirmation
        // opened.
        loadingDialog.dismiss();
        if (result.getCode() == ErrorCodes.SUCCESS) {
            PChapterOrder order = result.getData();
            UserManager.getInstance().setBidBalance(order.getBidBalance());
            // Exactly one chapter was bought, so only the chapter at position is marked paid
            // before the reader opens at it.
            markChaptersPaid(position, 1);
            ReadActivity.startAtChapter(BookCatelogActivity.this, recommendBook, position, order.getChapterId());
        } else if (result.getCode() == ErrorCodes.BALANCE_NOT_ENOUGH) {
            // An insufficient balance offers a recharge instead of failing silently.
            showBuyDialog();
        } else if (result.getCode() == ErrorCodes.NOT_LOGGED_IN) {
            goToLogin();
        } else if (result.getCode() == ErrorCodes.ACCOUNT_ERROR) {
            handleErrorCode(this, result.getCode());
            EventTracker.trackWithParam(DEventEnums.ChapterOrderFail, "code", "" + result.getCode());
        } else {
            EventTracker.trackWithParam(DEventEnums.ChapterOrderFail, "code", "" + result.getCode());
        }
    }

    @Override
    public void initData() {
        // The book comes from the extra set by start; bookId is derived from it, which the adapter
        // and the loads in initViews depend on.
        recommendBook = (PReco.RecommendBooks) getIntent().getSerializableExtra("BookBean");
        bookId = recommendBook._id;     // 书籍ID
        tv_title.setText(recommendBook.title);
        // 封面
        ImageLoader.loadImage(context, recommendBook.cover, R.mipmap.reader_default_cover, mIvBookCover);
    }


    //隐藏加载失败刷新按钮
    public void resetLoadingState() {
        // Clears both loading indicators, hides the download button and tells the user the load
        // failed.
        mSwipeRefreshLayout.setRefreshing(false);
        loadingDialog.dismiss();
        btn_download_state.setVisibility(View.GONE);
        ToastUtil.show(getString(R.string.download_failed));
    }


    public void onClick(View view) {
        // With an empty list there is no first chapter to anchor the batch dialog, so the tap is
        // ignored.
        if (chapters.size() == 0) return;
        // The batch starts before the first chapter; the server moves it to the first one to buy.
        batchDialog.setChapters(chapters);
        batchDialog.setReadingPosition(-1, chapters.get(0).getId(), bookId);
        batchDialog.show();

    }

    /**
     * Chapters that are unpaid or already marked downloaded are skipped, so a true isDownload flag
     * is never cleared here. Every other chapter gets its flag from whether BookFileStore has a
     * cache file for it.
     */
    public void refreshDownloadStates() {
        for (int i = 0; i < chapters.size(); i++) {
            PChaptersBean chapter = chapters.get(i);
            boolean isPayable = chapter.getPayState() == -1;
            if (isPayable ||
                    chapter.isDownload) {
                continue;
            }
            if (BookFileStore.cacheExists(bookId, chapter.getStringId())) {
                chapter.isDownload = true;
            } else {
                chapter.isDownload = false;
            }
        }
    }

    // 下载下一个未下载的章节
    public void downloadNextChapter() {
        // Example: starting at 0 with chapter 0 unpaid, chapter 1 downloaded and chapter 2
        // neither, the scan requests chapter 2 and stores 2 as the resume point. Only one request
        // is made per call; the next call comes from showChapterDetail.
        for (int i = downloadScanIndex; i < chapters.size(); i++) {
            PChaptersBean chapter = chapters.get(i);
            boolean isPayable = chapter.getPayState() == -1;
            if (isPayable ||
                    chapter.isDownload) {
                continue;
            }
            // Scrolls the list so the chapter being fetched is on screen.
            mLvContent.smoothScrollToPosition(i);
            downloadScanIndex = i;
            catalogPresenter.loadChapterDetail(chapter.getStringId());
            return;
        }
        //下载结束,重置下载按钮状态
        btn_download_state.setVisibility(View.GONE);
        // Reached only when no chapter from the resume point to the end still needs downloading.
        ToastUtil.show(getString(R.string.download_finished));
    }

    // 请求章节的定阅配置 position章节的位置
    public void requestChapterAccess(PChaptersBean chapter, int position) {
        // Called with a logged-in user from the item click handler, but it checks again so other
        // callers cannot skip the login.
        if (!UserManager.getInstance().isLoggedIn()) { // 如果没有登录的情况
            goToLogin();
            return;
        }
        loadingDialog.show();
        // Auto-subscription buys at once, with the result arriving in onChapterOrderResult;
        // otherwise the config is fetched first, and showChapterConfig shows the pay dialog.
        if (UserManager.getInstance().isAutoSubscription()) {// 如果是自动定阅的情况
            catalogPresenter.loadChapterOrder(chapter.getStringId(), position);
        } else {
            catalogPresenter.loadChapterConfig(chapter.getStringId(), position); // 手动定阅的情况
        }
    }


    private void goToPurchase(DialogInterface dialog, int which) {
        PPurchaseActivity.start(this);
    }

    private static void onCancelClicked(DialogInterface dialog, int which) {

    }

    private void showBuyDialog() {
        // The positive button opens the purchase screen; the negative button's handler does
        // nothing, so the dialog simply closes.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.dialog_title_insufficient_balance))
                .setMessage(getResources().getString(R.string.dialog_hints_insufficient_balance))
                .setPositiveButton(getResources().getString(R.string.nb_reader_recharge), (dialog, which) -> goToPurchase(dialog, which))
                .setNegativeButton(getResources().getString(R.string.dialog_btn_cancel), (dialog, which) -> onCancelClicked(dialog, which))
                .create()
                .show();
    }
}
