/*
 * A near-full-screen popup over the reader that lists a book's comments, using BookDetailPresenter
 * for loading and liking and ReportPresenter for report actions. Setup runs in a fixed order:
 * inject the presenters, bind the views, attach the presenters and the bus observer, then build
 * the list and start the first load. Reporting is a chain: an item action opens ReportUserDialog,
 * its menu opens ReportContextDialog, and the chosen action is posted with the comment remembered
 * in selectedComment so that a success can remove that user's comments. The bus observer is
 * registered forever, so release() must be called after dismissing.
 */
package com.dranotia.foreader.controller.reader;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotia.foreader.HippoApplication;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.PCommentListActivity;
import com.dranotia.foreader.controller.adapter.PCommentListAdapter;
import com.dranotia.foreader.controller.report.ReportContextDialog;
import com.dranotia.foreader.controller.report.ReportUserDialog;
import com.dranotia.foreader.data.bookDetail.PComment;
import com.dranotia.foreader.data.bookDetail.PCommentListBean;
import com.dranotia.foreader.data.bookDetail.PDataBean;
import com.dranotia.foreader.view.dialog.LoadingDialog;
import com.dranotia.foreader.view.recyclerview.EasyRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.billing.UserManager;
import app.presenter.BookDetailPresenter;
import app.presenter.ReportPresenter;

import component.ActivityModule;
import component.AppComponent;

import view.BookDetailView;
import view.CommentActionView;

import java.util.List;

import javax.inject.Inject;

import listener.CommentActionListener;
import listener.OnItemClickListener;
import common.SafeClickListener;

import util.ToastUtil;
import utils.DensityUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PCommentPopWindow extends PopupWindow
      implements BookDetailView, CommentActionView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.fl_bg)
    FrameLayout flBg;
    @BindView(R.id.iv_comment_close)
    ImageView ivCommentClose;
    @BindView(R.id.ll_comment_bg)
    LinearLayout llCommentBg;
    @BindView(R.id.rvComment)
    EasyRecyclerView rvComment;
    @BindView(R.id.tv_cmt_count)
    TextView tvCmtCount;
    @BindView(R.id.tv_cmt_name)
    TextView tvCmtName;

    /**
     * Built in initViews(); both loading and removal work on this adapter's items.
     */
    private PCommentListAdapter commentAdapter;
    private Activity activity;
    @Inject
    public ReportPresenter actionPresenter;
    @Inject
    public BookDetailPresenter commentPresenter;
    /**
     * Set when a report action is posted; read by removeSelectedComment() after the presenter
     * reports success.
     */
    private PComment selectedComment = null;
    /**
     * Both are reset to their start values by a refreshing load; nextPage then rises by one for
     * each batch loaded.
     */
    int offset = 0;
    int nextPage = 1;
    private ReportContextDialog reportContextDialog;
    private ReportUserDialog reportUserDialog;
    /**
     * Held so that release() can remove exactly the observer instance that was registered.
     */
    private Observer<Object> updateObserver;
    private LoadingDialog loadingDialog;
    private String bookId;

    public PCommentPopWindow(Activity activity, String bookId) {
        super(activity);
        // Must run first: attachPresenters() below uses the injected presenters.
        inject(HippoApplication.getInstance().getActivityModule());
        setBackgroundDrawable(null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is the screen height minus 44dp minus the status bar. For example, 2000px minus
        // 132px (44dp at density 3) minus 75px gives 1793px.
        int h = DensityUtils.getScreenHeight() - DensityUtils.dpToPx(44) - DensityUtils.getStatusBarHeight(
              HippoApplication.getContext());
        setHeight(h);
        setOutsideTouchable(false);
        this.activity = activity;
        this.bookId = bookId;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_comment,null);
        setContentView(contentView);
        // Binding must happen before initViews() and initListeners(), which use the bound views.
        ButterKnife.bind(this,contentView);

        attachPresenters();
        initViews();
        initListeners();
    }

    private void dismissLoading() {
        // Dialog calls are skipped once the activity is finishing, since its window is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initListeners() {
        btnRetry.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Retry swaps the error view for the progress view and then reloads from the first
                // page.
                rvComment.showProgress();
                PCommentPopWindow.this.onRefresh();
            }
        });
        flBg.setOnClickListener(v -> onBackgroundClick(v));
        tvCmtCount.setOnClickListener(v -> onCountClick(v));
        ivCommentClose.setOnClickListener(v -> onCloseClick(v));
    }

    private void attachPresenters() {
        actionPresenter.attachView(this);
        commentPresenter.attachView(this);
        updateObserver = (arg) -> onCommentUpdated(arg);
        // observeForever is not tied to any lifecycle, so the observer stays registered until
        // release() removes it.
        LiveEventBus.get("TAG_UPDATE_COMMENT")
                    .observeForever(updateObserver);
    }

    private void initViews() {
        commentAdapter = new PCommentListAdapter(activity);
        commentAdapter.setActionListener(new CommentItemClickListener());

        rvComment.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The adapter is attached before onRefresh() below, so the first results have a list to
        // fill.
        rvComment.setAdapter(commentAdapter);

        loadingDialog = new LoadingDialog(activity);
        reportUserDialog = new ReportUserDialog(activity);
        reportContextDialog = new ReportContextDialog(activity);

        rvComment.setRefreshListener(this);
        rvComment.showProgress();
        // Loading starts as soon as the popup is built, before it is shown.
        onRefresh();
    }

    private void inject(ActivityModule activityModule) {
        AppComponent.builder()
                          .activityModule(activityModule)
                          .build()
                          .inject(this);
    }

    private void showLoading() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Shown only when not already visible, so overlapping requests share one dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Walks the adapter from the last index down, so removing an item does not shift the indices
     * still to be visited. It notifies the adapter once at the end; it does nothing if no comment
     * was selected.
     */
    private void removeSelectedComment() {
        if (selectedComment == null) {
            return;
        }
        // Matches on uid, ignoring case, not on comment id: every comment of the reported user is
        // removed, as the server no longer shows them.
        for (int i = commentAdapter.getCount() - 1; i >= 0; i--) {
            PComment comment = commentAdapter.getItem(i);
            if (comment.getUid().equalsIgnoreCase(selectedComment.getUid())){
                commentAdapter.remove(i);
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 调dismiss方法时，需要手动调用该方法释放资源
     */
    public void release() {
        // Both presenters stop calling back into this popup after this.
        actionPresenter.detachView();
        commentPresenter.detachView();
        LiveEventBus.get("TAG_UPDATE_COMMENT")
                    .removeObserver(updateObserver);
    }

    @Override
    public void showError(int errCode) {
        dismissLoading();
        // Code 1003 only shows the request-no-more toast and leaves the list and refresh state as
        // they are; any other code stops the refresh indicator and shows the error view.
        if (errCode == 1003) {
            ToastUtil
                  .showToast(activity.getResources()
                        .getString(R.string.nb_request_no_more));
        } else {
            rvComment.setRefreshing(false);
            rvComment.showError();
        }
    }

    @Override
    public void onCommentActionSuccess(int errorCode) {
        // Only code 3 removes comments. The delete-success toast is shown for every code that
        // reaches this method.
        if (errorCode == 3) {
            removeSelectedComment();
        }
        dismissLoading();
        ToastUtil
              .showToast(activity.getResources()
                    .getString(R.string.nb_success_delete));
    }

    @Override
    public void onCommentsLoaded(PReuslt<PCommentListBean> result, int sort, boolean isRefresh) {
        PCommentListBean commentListBean = result.getData();
        // A refresh clears the list, resets the paging counters and shows the total comment count;
        // a non-refresh batch is just appended.
        if (isRefresh) {
            commentAdapter.clear();
            nextPage = 1;
            offset = 0;
            tvCmtCount.setText(String.valueOf(commentListBean.getTotalSize()));
        }
        List<PComment> items = commentListBean.getList();
        commentAdapter.addAll(items);
        commentAdapter.notifyDataSetChanged();
        nextPage++;
        dismissLoading();
    }

    public void applyTheme() {
        // Reads the night flag at call time.
        boolean isNightMode = ReaderSettings.getInstance().isNightMode();
        if (isNightMode) {
            llCommentBg.setBackgroundResource(R.drawable.bg_cmt_pop_dark);
            tvCmtName.setTextColor(activity.getResources().getColor(R.color.pc_36363A));
            ivCommentClose.setImageResource(R.drawable.icon_comment_close_dark);
            tvCmtCount.setTextColor(activity.getResources().getColor(R.color.pc_2F2F31));
            tvCmtCount.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.icon_cmt_pen_dark,0);
        } else {
            llCommentBg.setBackgroundResource(R.drawable.bg_cmt_pop);
            tvCmtName.setTextColor(activity.getResources().getColor(R.color.pc_1F2329));
            ivCommentClose.setImageResource(R.drawable.icon_comment_close);
            tvCmtCount.setTextColor(activity.getResources().getColor(R.color.pc_2A3138));
            tvCmtCount.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.icon_cmt_pen,0);
        }
        // Asks the adapter to rebind every row after the header colours change.
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showReportFailure(int errorCode, String error) {
        dismissLoading();
        // The message from the failed report is shown as it is.
        ToastUtil
              .showToast(error);
    }

    /**
     * Final step of the report chain: it remembers the comment, shows the loading dialog and posts
     * the action with the comment's id and list position.
     */
    private class ContextActionListener implements CommentActionListener<PComment> {

        @Override
        public void onCommentAction(final View view, final int position, final int action, final PComment item) {
            selectedComment = item;
            showLoading();
            actionPresenter.postComment(action, item.getCommentId(),position);
        }
    }

    /**
     * Middle step of the report chain: it fills the context dialog with the comment and a fresh
     * ContextActionListener.
     */
    private class ContextMenuListener implements OnItemClickListener<PComment> {

        @Override
        public void onItemClick(final View view, final int position, final PComment item) {
            reportContextDialog.setData(item,position,new ContextActionListener());
            reportContextDialog.show();
        }
    }

    /**
     * Set on the adapter. Logged-out users are sent to login. Action 1 opens the report dialog,
     * and any other action toggles the like depending on whether the comment is already liked.
     */
    private class CommentItemClickListener implements CommentActionListener<PComment> {

        @Override
        public void onCommentAction(final View v, final int position, final int action, final PComment item) {
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginActivity.start(activity);
                return;
            }
            if (action == 1) {
                reportUserDialog.setData(item, new PCommentPopWindow.ContextMenuListener());
                reportUserDialog.show();
            } else {
                if (item.getILike()) {
                    commentPresenter.cancelLike(item.getCommentId());
                } else {
                    commentPresenter.sendLike(item.getCommentId());
                }
            }
        }
    }

    /**
     * Dismissing here does not call release(); whoever owns the popup must do that.
     */
    private void onBackgroundClick(final View v) {
        dismiss();
    }

    private void onCountClick(final View v) {
        PCommentListActivity.launchForBook(activity, bookId);
    }

    private void onCloseClick(final View v) {
        dismiss();
    }

    /**
     * The event's payload is ignored; any update reloads the list.
     */
    private void onCommentUpdated(final Object updateFlag) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Always requests the first page; every argument other than bookId is fixed.
        commentPresenter.loadComments(bookId,1,1,1,true);
    }

    @Override
    public void hideLoading() {
        rvComment.setRefreshing(false);
    }

    /**
     * The popup shows comments only; book details and shelf adds are not asked for here.
     */
    @Override
    public void showBookDetail(PReuslt<PDataBean> result) {
    }

    @Override
    public void onShelfAdded(PReuslt result) {
    }
}
