/*
 * Lists the comments for one book, sorted by hot or new and paged. It also lets the user post,
 * like or unlike, and report comments. `initData` reads the book id, then `initViews` attaches
 * both presenters, builds the dialogs, wires the listeners and adapter, and starts the first
 * refresh. `BookDetailPresenter` delivers pages to `onCommentsLoaded`, and `ReportPresenter`
 * answers through `onCommentActionSuccess` or `showReportFailure`. Reporting is a chain: a comment
 * action opens `reportUserDialog`, whose item click opens `reportContextDialog`, whose reason
 * selection sends the report and stores `selectedComment`.
 */
package com.dranotia.foreader.controller.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.billing.UserManager;

import butterknife.BindView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.controller.adapter.PCommentListAdapter;
import com.dranotia.foreader.controller.report.ReportContextDialog;
import com.dranotia.foreader.controller.report.ReportUserDialog;
import com.dranotia.foreader.data.bookDetail.PComment;
import com.dranotia.foreader.data.bookDetail.PCommentListBean;
import com.dranotia.foreader.data.bookDetail.PDataBean;
import com.dranotia.foreader.view.dialog.LoadingDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import javax.inject.Inject;

import view.BookDetailView;
import view.CommentActionView;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import listener.CommentActionListener;
import listener.OnItemClickListener;
import app.presenter.BookDetailPresenter;
import app.presenter.ReportPresenter;

public class PCommentListActivity extends HippoRVActivity<PComment>
        implements
        BookDetailView,
        CommentActionView
{
    /**
     * Last page sent to the presenter. It works with the base class's `page` to stop duplicate
     * load-more requests.
     */
    int lastRequestedPage = 0;
    /**
     * 0 for hot and 1 for new. It is sent with every comment request, so load-more keeps the
     * current sort.
     */
    int sortType = 0;
    /**
     * The extra key shared by `launchForBook` and `initData`.
     */
    public static String EXTRA_BOOK_ID = "bookId";

    @Inject
    BookDetailPresenter commentPresenter;
    @Inject
    ReportPresenter reportPresenter;

    @BindView(R.id.btn_post_comment) Button btnPostComment;
    @BindView(R.id.cmt_count) TextView cmt_count;
    @BindView(R.id.radio_comment) RadioGroup radio_comment;
    @BindView(R.id.radio_sort_hot) RadioButton radio_sort_hot;
    @BindView(R.id.radio_sort_new) RadioButton radio_sort_new;

    public String bookId;

    private LoadingDialog loadingDialog;
    private ReportUserDialog reportUserDialog;
    private ReportContextDialog reportContextDialog;

    private void onPostCommentClick(View view) {
        // Posting requires a login. Otherwise the user is sent to the login screen and the post
        // screen is not opened.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }
        PostCommentActivity.start(this, bookId);
    }

    private void onSortChanged(RadioGroup radioGroup, int checkedId) {
        // The dialog shown here stays up until `onCommentsLoaded` dismisses it, or until
        // `showError` hides it.
        loadingDialog.show();
        switch (checkedId) {
            case R.id.radio_sort_hot:
                radio_sort_hot.setChecked(true);
                sortType = 0;
                onRefresh();
                break;
            case R.id.radio_sort_new:
                radio_sort_new.setChecked(true);
                sortType = 1;
                onRefresh();
                break;
        }
    }

    public static void launchForBook(Context context, String bookId) {
        // An empty id starts nothing, and a null id throws on `isEmpty`.
        if (!bookId.isEmpty()) {
            Intent intent = new Intent(context, PCommentListActivity.class);
            intent.putExtra(EXTRA_BOOK_ID, bookId);
            context.startActivity(intent);
        }
    }

    @Override
    public void showError(int errorCode) {
        hideLoading();
        // Error 1003 only shows a toast. Every other code falls back to the base class's reload.
        if (errorCode == 1003) {
            showToast(getResources().getString(R.string.error_report_and_update));
        } else {
            reloadData();
        }
    }

    /**
     * Given to `reportUserDialog`. When that dialog reports an item click, this listener hands the
     * comment and its position to the reason dialog, along with a fresh reason listener.
     */
    class ReportDialogLongClickListener implements OnItemClickListener<PComment> {
        @Override
        public void onItemClick(View view, int position, PComment comment) {
            reportContextDialog.setData(comment, position,new ReportReasonSelectedListener());
            reportContextDialog.show();
        }
    }

    /**
     * The comment most recently sent for reporting. `removeDeletedComment` reads it when the
     * report result arrives.
     */
    PComment selectedComment = null;

    class CommentClickListener implements CommentActionListener<PComment> {
        @Override
        public void onCommentAction(View view, int position, int actionId, PComment comment) {
            // If not logged in, send to login
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginActivity.start(PCommentListActivity.this);
                return;
            }
            // Action 1 opens the report dialog
            if (actionId == 1) {
                // Opening the report dialog also requires a login, because the login check above
                // runs before every action.
                reportUserDialog.setData(comment,new ReportDialogLongClickListener());
                reportUserDialog.show();
                return;
            }
            // Else process like/unlike
            if (comment.getILike()) {
                commentPresenter.cancelLike(comment.getCommentId());
            } else {
                commentPresenter.sendLike(comment.getCommentId());
            }
        }
    }

    class ReportReasonSelectedListener implements CommentActionListener<PComment> {
        @Override
        public void onCommentAction(View view, int position, int actionId, PComment comment) {
            // Set before the request, so onCommentActionSuccess can find the comment when the
            // result arrives.
            selectedComment=comment;
            showLoading();
            // The chosen reason's `actionId` is sent as the report type. The same `actionId` later
            // comes back to `onCommentActionSuccess`.
            reportPresenter.postComment(actionId, comment.getCommentId(),position);
        }
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    private void removeDeletedComment() {

        if(selectedComment==null) return;

        // The loop walks backwards so that each removal shifts only items already visited.
        // Example: with 5 items and matches at 1 and 3, index 3 is removed first and index 1 is
        // still correct afterwards.
        final int len = adapter.getCount() - 1;
        for (int i = len; i >= 0; i--) {
            // Matching is by user id, ignoring case, so every loaded comment by the reported
            // comment's author is removed, not just the one reported.
            if (adapter.getItem(i).getUid().equalsIgnoreCase(selectedComment.getUid())) {
                adapter.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        // Unlike onCommentsLoaded, the count shown here comes from adapter.getCount(), not the server
        // total.
        cmt_count.setText("" + adapter.getCount());
    }

    @Override
    public void initViews() {
        // Both presenters must be attached before `onRefresh` at the end of this method sends the
        // first request.
        commentPresenter.attachView(this);
        reportPresenter.attachView(this);
        loadingDialog=new LoadingDialog(this);
        reportUserDialog = new ReportUserDialog(this);
        reportContextDialog = new ReportContextDialog(this);

        btnPostComment.setOnClickListener(view -> onPostCommentClick(view));
        radio_comment.setOnCheckedChangeListener((group, id) -> onSortChanged(group, id));

        // The observer is bound to this activity as its lifecycle owner. Any post on this key
        // triggers a full refresh.
        LiveEventBus.get("TAG_UPDATE_COMMENT").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                onRefresh();
            }
        });

        setupAdapter(PCommentListAdapter.class, true, true,false);

        mRecyclerView.removeAllItemDecoration();
        ((PCommentListAdapter) adapter).setActionListener(new CommentClickListener());
        onRefresh();
    }

    @Override
    protected void injectComponent(AppBindings appComponent) {
        AppInjectorImpl.builder().bindings(appComponent).build().injectPCommentListActivity(this);
    }

    @Override
    public void onShelfAdded(PReuslt pResult) {

    }

    @Override
    public void onCommentActionSuccess(int actionId) {
        // Only action 3 removes comments from the list. Every success, whatever its action, still
        // hides the loading dialog and shows the report-success toast.
        if (actionId == 3) {
            removeDeletedComment();
        }
        hideLoading();
        showToast(getResources().getString(R.string.success_user_report));

    }

    public void hideLoading() {
        // Checking for null matters because `onDestroy` sets the dialog to null. Calls arriving
        // after that, or while finishing, are skipped.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCommentsLoaded(PReuslt<PCommentListBean> pResult, int sort, boolean isRefresh) {
        if (isRefresh) {
            adapter.clear();
            page = 1;
            lastRequestedPage = 0;
        }

        // `page` is 2 after a refresh and rises by 1 with each page that arrives. A page shorter
        // than 15 comments ends paging.
        adapter.addAll(pResult.getData().getList());
        page++;
        if (pResult.getData().getList().size() <15) {
            adapter.stopMore();
        }
        // Here the count shown is the server's total, not the number of comments loaded.
        cmt_count.setText("" + pResult.getData().getTotalSize());
        mRecyclerView.setRefreshing(false);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showBookDetail(PReuslt<PDataBean> pResult) {

    }

    public void showLoading() {
        if (!isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // The presenters are detached and the dialogs dismissed and nulled before
        // `super.onDestroy`, so later results cannot reach the dialogs.
        if (commentPresenter != null) {
            commentPresenter.detachView();
        }
        if (reportPresenter != null) {
            reportPresenter.detachView();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (reportUserDialog != null) {
            reportUserDialog.dismiss();
            reportUserDialog = null;
        }
        if (reportContextDialog != null) {
            reportContextDialog.dismiss();
            reportContextDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always requests page 1 with the current `sortType`.
        commentPresenter.loadComments(bookId, 1, sortType, 1, true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests the current page once. Until it arrives, further scroll events only call
        // `stopMore`.
        if (page > lastRequestedPage) {
            commentPresenter.loadComments(bookId, page, sortType, 1, false);
            lastRequestedPage = page;
        } else {
            adapter.stopMore();
        }
    }

    @Override
    public void showReportFailure(int code, String message) {
        hideLoading();
        showToast(message);
    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getResources().getString(R.string.comment));
    }

    @Override
    public int getLayoutId() {
        return R.layout.p_activity_comment;
    }

    @Override
    public void initData() {
        // `bookId` is null if the intent lacks the extra. Every later comment request uses this
        // value.
        bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
    }

    public void hideRefresh() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onItemClick(int i) {

    }
}
