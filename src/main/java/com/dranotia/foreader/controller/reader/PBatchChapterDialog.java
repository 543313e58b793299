/*
 * Bottom-sheet dialog that buys and downloads a range of chapters after the reading position.
 * show() locks the UI and asks the presenter for tier configs. Results come in through public
 * methods: onContentLoaded fills the tier list and selects the first tier, showItem applies a
 * tier's range, prices and buy-or-recharge state, onOrderSuccess marks the bought chapters paid,
 * and showErrorMessage unlocks the UI. Submitting opens the purchase screen, downloads a free
 * range directly, or orders a paid one. Downloads share startIndex, size and currentIndex with
 * those methods and advance one chapter per downloadNextChapter call, which onChapterDetailLoaded
 * calls again.
 */
package com.dranotia.foreader.controller.reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.activity.PPurchaseActivity;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.data.bookDetail.PChaptersBean;
import com.dranotia.foreader.data.bookOrder.PBatchConfigBean;
import com.dranotia.foreader.data.bookOrder.PBatchContent;
import com.dranotia.foreader.data.bookOrder.PBatchOrderBean;
import com.dranotia.foreader.data.bookOrder.PItemConfigBean;
import com.dranotia.foreader.data.chapterDetail.PChapterDetail;
import com.dranotia.foreader.util.DEventEnums;
import com.dranotia.foreader.R;

import app.billing.BookFileStore;
import app.billing.UserManager;
import app.presenter.BatchPresenter;
import util.EventTracker;
import util.ToastUtil;

import java.text.NumberFormat;
import java.util.List;

/**
 * ButterKnife binds the view fields in onCreate, so every view field is null until onCreate has
 * run.
 */
public class PBatchChapterDialog extends Dialog {


    @BindView(R.id.iv_batch_close)
    ImageView mIv_batch_close;
    @BindView(R.id.tv_batch_item_price_o)
    TextView mTv_batch_item_price_o;
    @BindView(R.id.tv_batch_des)
    TextView mTv_batch_des;
    @BindView(R.id.tv_batch_item_balance_o)
    TextView mTv_batch_item_balance_o;
    @BindView(R.id.tv_batch_item_chapter_content)
    TextView mTv_batch_item_chapter_content;
    @BindView(R.id.tv_batch_item_price_z)
    TextView tv_batch_item_price_z;
    @BindView(R.id.ll_batch_des)
    LinearLayout ll_batch_des;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.tv_batch_pay)
    TextView tv_batch_pay;
    @BindView(R.id.rv_batch_list)
    RecyclerView mRvBg;     //底部集合
    @BindView(R.id.rl_start_sub)
    RelativeLayout rl_start_sub;
    @BindView(R.id.cb_auto_download)
    CheckBox cb_auto_download;

    /**
     * Created in initViews; its item clicks are routed to onItemClick by bindListeners.
     */
    private BatchConfigAdapter adapter;
    /**
     * Replaced on every onContentLoaded; onItemClick indexes it by adapter position.
     */
    private List<PBatchConfigBean> batchConfigs; //集合等级
    private List<PChaptersBean> chapters; //章节列表
    private BatchPresenter presenter; // mvp的 vp
    /**
     * Tier config chosen last. It is set by showItem and cleared by resetSelection; while it is
     * null, onSubmitClick only shows a toast.
     */
    private PItemConfigBean selectedItem = null;
    private ReadActivity.BatchOrderListener listener = null;
    /**
     * Range state shared by showItem, onOrderSuccess and downloadNextChapter: startIndex is the
     * zero-based first chapter, size the chapter count, and currentIndex the next index to fetch.
     */
    private int startIndex = 0;
    private int size = 0;
    private int currentIndex = 0;
    /**
     * Set by refreshBalance and showItem, and read by onSubmitClick to open the purchase screen
     * instead of buying.
     */
    private boolean needsRecharge = false;
    /**
     * Sent to loadBatchConfig and loadItemConfig; bookId is used only for the chapter cache
     * lookup.
     */
    private long chapterId = 0;
    private String bookId = null;

    public void setListener(ReadActivity.BatchOrderListener listener) {
        this.listener = listener;
    }

    public void setChapters(List<PChaptersBean> chapters) {
        this.chapters = chapters;
    }

    public PBatchChapterDialog(@NonNull Activity context, BatchPresenter presenter) {
        super(context, R.style.BatchChapterDialog);
        this.presenter = presenter;
    }

    /**
     * Undoes what setLoading locked. The label here depends only on a zero total balance and
     * needsRecharge is left alone, so showItem, which knows a price, overwrites the label
     * afterwards.
     */
    private void refreshPayState() {
        mTv_batch_des.setVisibility(View.VISIBLE);
        mIv_batch_close.setEnabled(true);
        rl_start_sub.setEnabled(true);
        pb_loading.setVisibility(View.GONE);
        mRvBg.setEnabled(true);
        if (UserManager.getInstance().getTotalBid() == 0) {
            //余额为0,状态改变成为充值
            tv_batch_pay.setText(getContext().getResources().getString(R.string.batch_recharge));

        } else {
            tv_batch_pay.setText(getContext().getResources().getString(R.string.batch_buy));
        }
    }

    /**
     * Locks close, submit and the tier list while a request runs, so the selection cannot change
     * mid-request. loadingConfig is true for config loads and false when placing an order.
     */
    private void setLoading(boolean loadingConfig) {

        mTv_batch_des.setVisibility(View.GONE);
        mIv_batch_close.setEnabled(false);
        rl_start_sub.setEnabled(false);
        pb_loading.setVisibility(View.VISIBLE);
        mRvBg.setEnabled(false);
        if (loadingConfig) {

            tv_batch_pay.setText(getContext().getResources().getString(R.string.batch_loading));
        } else {
            tv_batch_pay.setText(getContext().getResources().getString(R.string.batch_buying));
        }
    }

    /**
     * Marks indices offset to offset+count-1 as paid, stopping at the list end: offset 3 and count
     * 4 on five chapters marks 3 and 4. setChapters must have been called first.
     */
    private void markChaptersPaid(int offset, int count) {
        this.size = count;
        this.currentIndex = offset;
        for (int i = offset; i < offset+count && i < chapters.size(); i++) {
            chapters.get(i).setPayState(1);
        }
    }

    /**
     * Ends a download run: the listener gets the range and then a change notice before the
     * selection is reset and the dialog closed.
     */
    private void onBatchFinished() {
        if (listener != null) {
            listener.onBatchOrdered(startIndex, size);
        }
        if (listener != null) {
            listener.onBatchChanged();
        }
        showToast(R.string.download_finished);
        resetSelection();
        refreshPayState();
        dismiss();
    }

    /**
     * Looks up the platform title divider by its resource name; a dialog without a title, as this
     * one, has none.
     */
    public static final void setTitleDividerColor(Dialog dialog, int color) {
        int titleDividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View view = dialog.findViewById(titleDividerId);
        if (view != null) {
            view.setBackgroundColor(color);
        }

    }

    /**
     * The offset is zero-based while the text is one-based: offset 9 and count 5 fill the format
     * with 10 and 14.
     */
    private String formatChapterRange(int offset, int count) {
        return String.format(getContext().getResources().getString(R.string.batch_chapter_range), offset + 1, offset + count);
    }

    /**
     * Must run after initViews, since the adapter it wires is created there.
     */
    private void bindListeners() {
        mIv_batch_close.setOnClickListener(
                this::onCloseClick
        );

        adapter.setOnItemClickListener(
                this::onAdapterItemClick
        );

        rl_start_sub.setOnClickListener(
                this::onSubmitClick
        );
    }

    private void initViews() {
        // Strikes through the original price so it reads as the amount before the discount.
        mTv_batch_item_price_o.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        refreshBalance();
        adapter = new BatchConfigAdapter();
        //线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        mRvBg.setLayoutManager(layoutManager);

        mRvBg.setAdapter(adapter);
    }

    private void onCloseClick(View view) {
        resetSelection();
        dismiss();
    }

    /**
     * Checks run in order: a pending recharge wins over everything, then a missing selection. A
     * tier priced at zero skips ordering and downloads at once, while a paid tier locks the UI and
     * places the order.
     */
    private void onSubmitClick(View view) {
        if (needsRecharge) {
            PPurchaseActivity.start(getContext());
            return;
        }
        if (selectedItem == null) {
            showToast(R.string.batch_select_first);
            return;
        }
        if (selectedItem.getDiscountResourceCount() == 0) {
            // Type 3 marks a free batch download; onOrderSuccess logs type 2 for a download after
            // a purchase.
            EventTracker.track(DEventEnums.batchDownload, "type", "3");
            //免费下载
            downloadNextChapter();
        } else {
            setLoading(false);
            presenter.loadBatchOrder(selectedItem.getStringId(), selectedItem.getCode());
        }
    }


    /**
     * Adapts the adapter's (view, position) callback to the argument order of onItemClick.
     */
    private void onAdapterItemClick(View view, int position) {
        onItemClick(position, view);
    }

    //选择适配
    private void onItemClick(int position, View view) {
        // Taps are ignored while a request shows as running. Past this check the old selection is
        // dropped, even if the next checks reject the tap.
        if (pb_loading.getVisibility() == View.VISIBLE) return;
        selectedItem = null;
        if (presenter == null || chapters == null || chapters.size() <= startIndex) return;   // 无效判断
        final PBatchConfigBean bean = batchConfigs.get(position);
        final PChaptersBean chapter = chapters.get(startIndex);
        setLoading(true);
        // Requests the item config for the tapped tier's code against chapterId. setLoading(true)
        // above keeps the list locked until refreshPayState unlocks it.
        presenter.loadItemConfig(chapterId + "", bean.getCode());
    }


    private void showToast(int resId) {
        ToastUtil.show(getContext().getResources().getString(resId));
    }

    /**
     * Makes the window full width and as tall as its content, pinned to the bottom of the screen.
     */
    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    /**
     * Refreshes the balance text and the buy-or-recharge state. With a selection, the total
     * balance must cover the discounted price (balance 30 and price 50 means recharge); without
     * one, only a zero balance means recharge. The null check lets it run before the views are
     * bound.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void refreshBalance() {
        if (mTv_batch_item_balance_o == null) return;  // 无效判断
        pb_loading.setVisibility(View.GONE);
        int bid = UserManager.getInstance().getTotalBid();
        mTv_batch_item_balance_o.setText(UserManager.getInstance().getBalanceText(getContext()));
        if (selectedItem != null) {
            if (bid < selectedItem.getDiscountResourceCount()) {
                tv_batch_pay.setText(getContext().getResources().getString(R.string.batch_recharge));
                needsRecharge = true;
            } else {
                tv_batch_pay.setText(getContext().getResources().getString(R.string.batch_buy));
                needsRecharge = false;
            }
        } else {
            if (bid == 0) {
                tv_batch_pay.setText(getContext().getResources().getString(R.string.batch_recharge));
                needsRecharge = true;
            } else {
                tv_batch_pay.setText(getContext().getResources().getString(R.string.batch_buy));
                needsRecharge = false;
            }
        }
        // Premium users get a different button background; the text colour is white in both cases.
        if (UserManager.getInstance().isPremium()) {
            rl_start_sub.setBackground(getContext().getResources().getDrawable(R.drawable.shape_pay_btn_vip));
            tv_batch_pay.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            rl_start_sub.setBackground(getContext().getResources().getDrawable(R.drawable.shape_pay_btn_default));
            tv_batch_pay.setTextColor(getContext().getResources().getColor(R.color.white)); //fff
        }
    }

    /**
     * Every close path clears the selection, so the next show starts without a tier.
     */
    @Override
    public void dismiss() {
        resetSelection();
        super.dismiss();
    }

    /**
     * Unlocks the UI, hides the hint text and hands the error state to the shared handler in
     * ParentActivity.
     */
    public void showErrorMessage(int state) {
        refreshPayState();
        mTv_batch_des.setVisibility(View.GONE);
        ParentActivity.handleErrorCode(getContext(), state);
    }

    /**
     * The null checks let this run before onCreate has bound the views or created the adapter, as
     * it can when called from dismiss.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void resetSelection() {
        selectedItem = null;
        if (ll_batch_des != null) {
            ll_batch_des.setVisibility(View.GONE);
        }
        if (mTv_batch_des != null) {
            mTv_batch_des.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * ButterKnife.bind must come before initViews and bindListeners, which use the bound views,
     * and initViews must come before bindListeners, which needs its adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_batch_chapter);
        ButterKnife.bind(this);

        setupWindow();
        setTitleDividerColor(this, getContext().getResources().getColor(R.color.white));
        initViews();
        bindListeners();
    }

    /**
     * Copies the coupon balance, bid balance and premium flag into UserManager before
     * refreshBalance reads them.
     */
    public void onContentLoaded(PBatchContent value) {    //价格和章节的加载
        batchConfigs = value.getConfig();
        UserManager.getInstance().setBidBeans(value.getCouponBalance());
        UserManager.getInstance().setBidBalance(value.getBidBalance());
        UserManager.getInstance().updatePremium(value.getVip());
        adapter.setData(batchConfigs);      //配置显示
        refreshBalance();
        // refreshPayState hides the progress bar, which lets the onItemClick(0, null) below pass
        // its loading guard.
        refreshPayState();
        // With no tiers the submit button stays disabled under an unavailable label.
        if (batchConfigs.size() == 0) {
            //购买无效
            tv_batch_pay.setText(getContext().getResources().getString(R.string.batch_unavailable));
            rl_start_sub.setEnabled(false);

        } else {
            rl_start_sub.setEnabled(true);
            onItemClick(0, null);   //默认选择第一个
        }


    }

    //显示购买信息
    public void showItem(PItemConfigBean value) {
        // Stores the config as the selection, unlocks the UI, resets the range to the item's start
        // and size, and shows the range and both prices.
        this.selectedItem = value;
        refreshPayState();

        startIndex = value.getStartIndex();
        size = value.getSize();
        currentIndex = startIndex;

        mTv_batch_item_chapter_content.setText(formatChapterRange(value.getStartIndex(), value.getSize()));
        mTv_batch_item_price_o.setText(formatPrice(value.getOriginResourceCount()));    //显示原价
        tv_batch_item_price_z.setText(formatPrice(value.getDiscountResourceCount()));   //显示点券价格
        // When isNoOFF is true, the struck-through original price is hidden.
        if (value.isNoOFF()) {
            mTv_batch_item_price_o.setVisibility(View.GONE);
        } else {
            mTv_batch_item_price_o.setVisibility(View.VISIBLE);
        }
        // Unlike refreshPayState, this compares the balance with the discounted price: balance 80
        // and price 100 gives recharge.
        if (UserManager.getInstance().getTotalBid() < value.getDiscountResourceCount()) {
            //余额不足,状态改变成为充值
            tv_batch_pay.setText(getContext().getResources().getString(R.string.batch_recharge));
            needsRecharge = true;
        } else {
            tv_batch_pay.setText(getContext().getResources().getString(R.string.batch_buy));
            needsRecharge = false;
        }
        ll_batch_des.setVisibility(View.VISIBLE);
        mTv_batch_des.setVisibility(View.GONE);
    }

    /**
     * A price of 120 becomes "120 " followed by the bids string.
     */
    private String formatPrice(int price) {
        String bi = " " + getContext().getResources().getString(R.string.bids);
        return String.valueOf(price) + bi;
    }

    /**
     * Stores the new balances, takes the range from the order and marks those chapters paid. With
     * auto-download checked it starts downloading and onBatchFinished closes the dialog later;
     * otherwise it notifies onBatchOrdered only and closes now.
     */
    public void onOrderSuccess(PBatchOrderBean value) {
        UserManager.getInstance().setBidBeans(value.getCouponBalance());
        UserManager.getInstance().setBidBalance(value.getBidBalance());

        startIndex = value.getChapterIndex();
        size = value.getSize();
        currentIndex = value.getChapterIndex();
        markChaptersPaid(value.getChapterIndex(), value.getSize());
        if (cb_auto_download.isChecked()) {
            EventTracker.track(DEventEnums.batchDownload, "type", "2");
            downloadNextChapter();
        } else {
            showToast(R.string.batch_buy_success);
            resetSelection();
            refreshPayState();
            if (listener != null) {
                listener.onBatchOrdered(startIndex, value.getSize());
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        // super.show must run first: on the first show it triggers onCreate, which binds the views
        // that setLoading touches.
        super.show();
        setLoading(true);
        refreshBalance();
        if (presenter != null) {
            pb_loading.setVisibility(View.VISIBLE);
            presenter.loadBatchConfig(chapterId);
        }
    }

    /**
     * startIndex is index+1, so the batch begins at the chapter after the one being read: index 4
     * gives startIndex 5. Call this before show, which sends chapterId to loadBatchConfig.
     */
    public void setReadingPosition(int index, long chapterId, String bookId) {
        this.startIndex = index + 1;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    /**
     * Fetches one chapter per call. onChapterDetailLoaded calls back in, so the chain runs until
     * currentIndex reaches startIndex+size or the end of the list, and then onBatchFinished closes
     * the dialog.
     */
    @SuppressLint("SetTextI18n")
    public void downloadNextChapter() {
        if (currentIndex >= chapters.size()) {
            onBatchFinished();
            return;
        }
        int end = startIndex + size;
        PChaptersBean chapter = null;
        if (currentIndex >= end) {
            onBatchFinished();
            return;
        }
        // skip chapters that are already cached
        for (int i = currentIndex; i < chapters.size(); i++) {
            chapter = chapters.get(i);
            // The first uncached index becomes currentIndex.
            if (!BookFileStore.cacheExists(bookId, chapter.getStringId())) {
                currentIndex = i;
                break;
            }
        }
        if (chapter == null) {
            onBatchFinished();
            return;
        }
        // currentIndex now points past the chapter being fetched, so progress counts it:
        // startIndex 10, size 5 and fetching index 10 give (11-10)/5, which is 20%.
        currentIndex += 1;
        float percent = (float) (currentIndex - startIndex) / size;
        // Skipping cached chapters can carry currentIndex past the end of the range, so progress
        // is capped at 100%.
        if (percent > 1) {
            percent = 1;
        }
        String text = getContext().getResources().getString(R.string.batch_downloading);
        // Formats as a percentage in the device locale with no fraction digits, so 0.2 prints as
        // 20%.
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0); //精确
        String end_text = percentFormat.format(percent);
        pb_loading.setVisibility(View.VISIBLE);
        tv_batch_pay.setText(text + end_text);
        presenter.loadChapterDetail(chapter.getStringId());
    }

    /**
     * The loaded detail is not used here; the call only moves the download chain on to the next
     * chapter.
     */
    public void onChapterDetailLoaded(PChapterDetail value) {
        downloadNextChapter();
    }



}
