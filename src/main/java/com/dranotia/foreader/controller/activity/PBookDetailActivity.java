/*
 * Shows one book's detail page for the id passed to start: cover, metadata, intro, tags,
 * recommendations, a comment preview, and the read, catalog and add-to-shelf actions. initData
 * reads the id and attaches both presenters. initViews then builds the adapters and listeners and
 * asks BookDetailPresenter for the detail, so initData must have run first. Results come back
 * through the view callbacks showBookDetail, hideLoading, showError and onCommentsLoaded.
 * showBookDetail builds recommendBook, the one object the read, catalog and shelf actions share,
 * and it stays null until the detail arrives. Comment reporting runs through three nested
 * listeners that end in a ReportPresenter request, whose outcome returns through
 * onCommentActionSuccess, showReportFailure or showError.
 */
package com.dranotia.foreader.controller.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.BookDetailPresenter;
import app.presenter.ReportPresenter;
import app.billing.BookshelfStore;
import app.billing.EventHelper;
import app.billing.ImageLoader;
import app.billing.UserManager;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import common.ErrorCodes;
import app.ui.adapter.BookTagAdapter;
import com.dranotia.foreader.controller.adapter.PCommentListAdapter;
import app.ui.adapter.HomeBookAdapter;
import listener.CommentActionListener;
import listener.OnItemClickListener;
import util.EventTracker;
import util.CacheStore;
import utils.DensityUtils;
import util.TextLayoutUtil;
import view.BookDetailView;
import view.CommentActionView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.report.ReportContextDialog;
import com.dranotia.foreader.controller.report.ReportUserDialog;
import com.dranotia.foreader.data.bookDetail.PBookTag;
import com.dranotia.foreader.data.bookDetail.PComment;
import com.dranotia.foreader.data.bookDetail.PCommentListBean;
import com.dranotia.foreader.data.bookDetail.PDataBean;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.dranotia.foreader.data.homeData.PHomeBook;
import com.dranotia.foreader.util.DEventEnums;
import com.dranotia.foreader.view.dialog.LoadingDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PBookDetailActivity extends ParentActivity implements BookDetailView, CommentActionView, OnItemClickListener<Object> {

    /**
     * Intent extra key; start writes the book id under it and initData reads it back.
     */
    public static String EXTRA_BOOK_ID = "bookId";
    /**
     * Filled by injectComponent, attached in initData and detached in finish; it loads the detail,
     * the comment list, likes and the server shelf copy.
     */
    @Inject
    BookDetailPresenter bookDetailPresenter;
    @BindView(R.id.cmt_count)
    TextView cmt_count;

    @BindView(R.id.cmt_right_rl)
    RelativeLayout cmt_right_rl;
    @BindView(R.id.comment_list)
    RecyclerView comment_list;

    @BindView(R.id.iv_detail_bg)
    ImageView iv_detail_bg;
    @BindView(R.id.iv_detial_arrow2)
    ImageView iv_detial_arrow2;
    /**
     * Injected next to the detail presenter; DeleteCommentListener sends each report or delete
     * request through it.
     */
    @Inject
    ReportPresenter reportPresenter;
    @BindView(R.id.ll_bottom_content)
    LinearLayout ll_bottom_content;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.ll_parent)
    FrameLayout ll_parent;
    @BindView(R.id.ll_progressbar)
    RelativeLayout ll_progressbar;
    @BindView(R.id.mBtnRead)
    Button mBtnRead;

    @BindView(R.id.mContentCount)
    TextView mContentCount;

    @BindView(R.id.mIvBookCover)
    ImageView mIvBookCover;

    @BindView(R.id.mRlCatelog)
    RelativeLayout mRlCatelog;

    @BindView(R.id.mRvRecommendBoookList)
    RecyclerView mRvRecommendBoookList;

    @BindView(R.id.mTvAuther)
    TextView mTvAuther;
    @BindView(R.id.mTvBookTitle)
    TextView mTvBookTitle;
    @BindView(R.id.mTvCatgory)
    TextView mTvCatgory;
    @BindView(R.id.mTvRecommendBookList)
    TextView mTvRecommendBookList;
    @BindView(R.id.mTvWordCount)
    TextView mTvWordCount;
    @BindView(R.id.mTvlongIntro)
    TextView mTvlongIntro;
    @BindView(R.id.rlAuther)
    RelativeLayout rlAuther;
    @BindView(R.id.rlJoinCollection)
    RelativeLayout rlJoinCollection;
    @BindView(R.id.rl_comment_detail)
    RelativeLayout rl_comment_detail;
    @BindView(R.id.rl_comment_loading)
    RelativeLayout rl_comment_loading;
    @BindView(R.id.rl_comment_more)
    RelativeLayout rl_comment_more;
    @BindView(R.id.rl_comment_none)
    RelativeLayout rl_comment_none;
    @BindView(R.id.rl_copyright_detail)
    RelativeLayout rl_copyright_detail;
    @BindView(R.id.rl_cr_content)
    RelativeLayout rl_cr_content;
    @BindView(R.id.rl_detail_line1)
    View rl_detail_line1;
    @BindView(R.id.rl_error_view)
    RelativeLayout rl_error_view;
    @BindView(R.id.rv_tags)
    RecyclerView rv_tags;
    @BindView(R.id.tagStatus)
    TextView tagStatus;
    @BindView(R.id.tvAuther_cr_value)
    TextView tvAuther_cr_value;
    @BindView(R.id.tvAuther_ps)
    TextView tvAuther_ps;
    @BindView(R.id.tvAuther_report)
    TextView tvAuther_report;

    @BindView(R.id.tvExpand)
    TextView tvExpand;

    @BindView(R.id.tvJoinCollection)
    TextView tvJoinCollection;
    private PCommentListAdapter commentAdapter;
    private HomeBookAdapter recommendAdapter;
    /**
     * Built by showBookDetail from the server data; while it is null, the read button, the catalog
     * row and addToCollection do nothing.
     */
    private PReco.RecommendBooks recommendBook;
    private ReportUserDialog reportUserDialog;

    private ReportContextDialog reportContextDialog;
    private LoadingDialog loadingDialog;
    /**
     * Read from the intent in initData and passed unchanged to every presenter request and to the
     * screens opened from here.
     */
    private String bookId = null;
    /**
     * Set from the detail; a null or empty value hides the author row, and onAuthorClick then
     * ignores taps.
     */
    private String authorId = null;
    /**
     * Stops addToCollection from adding the book twice; showBookDetail sets it from the server
     * flag and addToCollection sets it from the local store.
     */
    private boolean isAddedToShelf = false;
    private BookTagAdapter tagAdapter;
    /**
     * The tag adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list here would cut the adapter off.
     */
    private List<PBookTag> tags = new ArrayList<>();
    /**
     * Shared with HomeBookAdapter in the same way as tags, so it must be changed in place.
     */
    private List<PHomeBook> recommendBooks = new ArrayList<>();
    /**
     * Local copy of the comments on screen; the comment adapter gets copies via clear and addAll,
     * and this list drives the count label and removal.
     */
    private List<PComment> comments = new ArrayList<>();
    /**
     * True while the intro is in its short state; the two click handlers switch between 5 and 20
     * lines and keep this in step.
     */
    private boolean introCollapsed = true;
    /**
     * The report link sends mail only when this is non-empty.
     */
    private String authorEmail = "";
    /**
     * Set by DeleteCommentListener before its request goes out; removeSelectedComment reads it
     * when a type 3 action succeeds.
     */
    private PComment selectedComment = null;

    /**
     * An empty id starts nothing; any other id opens a new detail screen, which is also how a
     * tapped recommendation opens.
     */
    public static void start(Context context, String bookId) {
        if (!bookId.isEmpty()) {
            context.startActivity(new Intent(context, PBookDetailActivity.class).putExtra(EXTRA_BOOK_ID, bookId));
        }
    }

    /**
     * chaptersCount is overwritten with newChaptersCount before the book is stored, then a
     * collection refresh event is posted and a toast names the title. The store is read again to
     * decide the button state, so the button follows what was actually saved.
     */
    public void addToCollection() {
        if (!isAddedToShelf && recommendBook != null) {
            recommendBook.chaptersCount = recommendBook.newChaptersCount;
            BookshelfStore.getInstance().addBook(recommendBook);
            EventHelper.postCollectionRefreshEvent();

            showToast(String.format(getString(R.string.i_add_collection_toast), recommendBook.title));
            if (BookshelfStore.getInstance() != null) {
                // If the book is found, the button is disabled and greyed and the flag is set, so
                // later taps return early. Otherwise the button stays enabled with the active
                // background and the flag stays false, so the user can try again.
                boolean inShelf = BookshelfStore.getInstance().containsBook(recommendBook._id);
                if (inShelf) {
                    markJoinedCollection();
                } else {
                    tvJoinCollection.setEnabled(true);
                }

                if (inShelf) {
                    tvJoinCollection.setBackgroundResource(R.drawable.dis_button_shape);
                    isAddedToShelf = true;
                } else {
                    tvJoinCollection.setBackgroundResource(R.drawable.button_shape);

                    isAddedToShelf = false;
                }
            }
            // The local shelf is updated for everyone; only a signed-in user's shelf is also sent
            // to the server, and onShelfAdded ignores the reply.
            if (UserManager.getInstance().isLoggedIn()) {
                bookDetailPresenter.addToShelf(bookId);
            }
        }
    }

    /**
     * Only expands: it hides its own label at the same time, so it can't be tapped again.
     * Collapsing happens by tapping the intro text.
     */
    @OnClick({R.id.tvExpand})
    public void collapseExpand() {
        if (introCollapsed) {
            mTvlongIntro.setMaxLines(20);
            introCollapsed = false;
            tvExpand.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the intro between 20 lines and 5 lines.
     */
    @OnClick({R.id.mTvlongIntro})
    public void collapseLongIntro() {
        if (introCollapsed) {
            mTvlongIntro.setMaxLines(20);
            introCollapsed = false;
            tvExpand.setVisibility(View.GONE);
        } else {
            mTvlongIntro.setMaxLines(5);
            introCollapsed = true;
            // After collapsing, the expand label comes back only when the intro's layout reports
            // five or more lines.
            if (mTvlongIntro.getLayout().getLineCount() >= 5) {
                tvExpand.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reloads only the comment section and leaves the rest of the page alone.
     */
    private void loadComments() {
        rl_comment_loading.setVisibility(View.VISIBLE);
        rl_comment_none.setVisibility(View.GONE);
        comment_list.setVisibility(View.GONE);
        rl_comment_more.setVisibility(View.GONE);
        // Shows only the loading row. onCommentsLoaded or showError(1002) hides it again.
        bookDetailPresenter.loadComments(bookId, 1, 1, 0, true);
    }

    /**
     * Runs after a type 3 action succeeds. The adapter is refilled from the pruned list, and the
     * count then shows the local list size whatever total the server sent: three loaded comments
     * with one removed show (2).
     */
    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    private void removeSelectedComment() {
        if (selectedComment == null) {
            // A success with no selection leaves the list untouched.
            return;
        }
        // Walks backwards so that remove(i) never shifts an index still to be visited. Every
        // comment whose uid matches the selected one, ignoring case, is removed, not only the
        // tapped entry.
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).getUid().equalsIgnoreCase(selectedComment.getUid())) {
                comments.remove(i);
            }
        }
        commentAdapter.clear();
        commentAdapter.addAll(comments);
        cmt_count.setText("(" + comments.size() + ")");
        if (comments.size() == 0) {
            rl_comment_none.setVisibility(View.VISIBLE);
            comment_list.setVisibility(View.GONE);
            rl_comment_more.setVisibility(View.GONE);
        }
    }

    /**
     * Measures the intro against the screen width less 60dp instead of reading the view's own
     * layout, which is not rebuilt yet right after setText in showBookDetail. For example, a
     * 1080px screen at density 3 gives 1080 - 180 = 900px.
     */
    private int getIntroLineCount() {
        int screenWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(60);
        return TextLayoutUtil.getLineCount(mTvlongIntro, screenWidth);
    }

    /**
     * Guests are sent to login instead; signed-in users go to the post screen for this book.
     */
    private void onCommentButtonClick(View view) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }
        PostCommentActivity.start(this, bookId);
    }

    /**
     * Opens the full comment list for this book.
     */
    private void onCommentMoreClick(View view) {
        PCommentListActivity.launchForBook(PBookDetailActivity.this, bookId);
    }

    private void onJoinCollectionClick(View view) {
        addToCollection();
    }

    /**
     * Sends a share intent through a chooser, with authorEmail as recipient and the report string
     * as both subject and body; nothing happens while the address is empty.
     */
    private void onReportEmailClick(View view) {
        if (authorEmail.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{authorEmail});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.i_option_report));
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.i_option_report));
            intent.setType("text/html");
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
        }
    }

    /**
     * Taps are ignored when the detail carried no author id.
     */
    private void onAuthorClick(View view) {
        if (authorId != null && authorId.length() != 0) {
            AuthorDetailActivity.start(PBookDetailActivity.this, authorId);
        }
    }

    private void toggleCopyrightDetail(View view) {
        if (rl_cr_content.getVisibility() == View.VISIBLE) {
            rl_cr_content.setVisibility(View.GONE);
            iv_detial_arrow2.setImageDrawable(getResources().getDrawable(R.mipmap.ic_arrow_down));
            return;
        }
        rl_cr_content.setVisibility(View.VISIBLE);
        iv_detial_arrow2.setImageDrawable(getResources().getDrawable(R.mipmap.ic_arrow_up));
    }

    /**
     * Fills the preview from the comments embedded in the detail. An empty list returns early and
     * leaves the layout's default state. The count uses the server total rather than the list
     * size, so 3 shown of 40 displays (40).
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void showComments(List<PComment> list, int total) {
        if (list.size() == 0) {
            return;
        }
        cmt_count.setText("(" + total + ")");
        rl_comment_none.setVisibility(View.GONE);
        comment_list.setVisibility(View.VISIBLE);
        rl_comment_more.setVisibility(View.VISIBLE);
        comments.clear();
        comments.addAll(list);
        commentAdapter.clear();
        commentAdapter.addAll(comments);
    }

    /**
     * Changes only the button's enabled state and the book's flag, so screens later given
     * recommendBook see it as collected; the background and isAddedToShelf are left to the
     * callers.
     */
    public void markJoinedCollection() {
        tvJoinCollection.setEnabled(false);
        if (recommendBook != null) {
            recommendBook.isJoinCollection = true;
        }
    }

    /**
     * Three outcomes. REQUEST_FAILED covers the comment load: the loading row goes, and the list
     * stays visible only if comments are already held. 1003 is treated as a failed delete: the
     * dialog closes and a toast appears. Any other code swaps the whole page for the error view.
     */
    @Override
    public void showError(int code) {
        if (code == ErrorCodes.REQUEST_FAILED) {
            rl_comment_loading.setVisibility(View.GONE);
            if (comments.size() == 0) {
                rl_comment_none.setVisibility(View.VISIBLE);
                comment_list.setVisibility(View.GONE);
                rl_comment_more.setVisibility(View.GONE);
                return;
            }
            rl_comment_none.setVisibility(View.GONE);
            comment_list.setVisibility(View.VISIBLE);
            rl_comment_more.setVisibility(View.VISIBLE);
        } else if (code == 1003) {
            dismissLoadingDialog();
            showToast(getResources().getString(R.string.i_delete_fail));
        } else {
            ll_progressbar.setVisibility(View.GONE);
            rl_error_view.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
            ll_bottom_content.setVisibility(View.GONE);
        }
    }

    /**
     * Type 3 also removes the selected comment's entries locally; every type closes the dialog and
     * shows the report-success toast.
     */
    @Override
    public void onCommentActionSuccess(int type) {
        if (type == 3) {
            removeSelectedComment();
        }
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.i_report_success));
    }

    /**
     * The shelf state is set twice: first from the server flag, then, if the store exists, the
     * local store overrides the button's enabled state and background. isAddedToShelf keeps the
     * server value, so a book found only locally shows a disabled button while the flag stays
     * false.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showBookDetail(PReuslt<PDataBean> result) {
        PDataBean data = result.getData();
        ImageLoader.loadImage(context, data.getCover(), R.drawable.default_cover, mIvBookCover);
        if (data.isHasAddShelf()) {
            tvJoinCollection.setEnabled(false);
            isAddedToShelf = true;
            tvJoinCollection.setBackgroundResource(R.drawable.dis_button_shape);
        } else {
            isAddedToShelf = false;
            tvJoinCollection.setBackgroundResource(R.drawable.button_shape);
        }

        if (BookshelfStore.getInstance() != null) {
            // The numeric id is turned into a string so it matches the _id key stored at
            // addToCollection.
            boolean bookExist = BookshelfStore.getInstance().containsBook("" + data.getBookId());
            tvJoinCollection.setEnabled(!bookExist);
            if (bookExist) {
                tvJoinCollection.setBackgroundResource(R.drawable.dis_button_shape);
            } else {
                tvJoinCollection.setBackgroundResource(R.drawable.button_shape);
            }
        }
        mTvBookTitle.setText(data.getBookName());
        mTvCatgory.setText(data.getCateString());
        mTvAuther.setText(data.getBookAuthor());
        mTvWordCount.setText(CacheStore.formatWordCount(data.getWordCount()));
        mTvlongIntro.setText(data.getIntro());
        // The expand label appears only when the measured intro needs five or more lines.
        if (getIntroLineCount() >= 5) {
            tvExpand.setVisibility(View.VISIBLE);
        } else {
            tvExpand.setVisibility(View.GONE);
        }
        // 0 shows continuing, 1 shows finished (as in search and the ranking filter), and any
        // other value hides the tag.
        if (data.getBookCompleteState() == 0) {
            tagStatus.setText(context.getResources().getString(R.string.i_continue));
        } else if (data.getBookCompleteState() == 1) {
            tagStatus.setText(context.getResources().getString(R.string.i_finished));
        } else {
            tagStatus.setVisibility(View.GONE);
        }
        // Rebuilt on every detail response; reading, the catalog and the shelf all get this
        // object. Both chapter counts start at the chapter size, updated is the current time in
        // milliseconds as text, and reading starts from the beginning-of-book string.
        recommendBook = new PReco.RecommendBooks();
        recommendBook.title = data.getBookName();
        recommendBook._id = data.getBookId() + "";
        recommendBook.cover = data.getCover();
        recommendBook.lastChapter = data.getLastUpdateChapterName();
        recommendBook.updated = System.currentTimeMillis() + "";
        recommendBook.isJoinCollection = isAddedToShelf;
        recommendBook.lastReadChapter = getResources().getString(R.string.i_read_to_begin);
        recommendBook.chaptersCount = data.getChapterSize();
        recommendBook.shortIntro = data.getIntro();
        recommendBook.newChaptersCount = data.getChapterSize();
        recommendBook.showRefresh = false;
        mContentCount.setText(data.getChapterSize() + "");
        // Replaces the recommendation list in place and refreshes the shared adapter; with no
        // recommendations, the heading and divider are hidden.
        if (data.getRecommendBooks().size() > 0) {
            mTvRecommendBookList.setVisibility(View.VISIBLE);
            rl_detail_line1.setVisibility(View.VISIBLE);
            recommendBooks.clear();
            recommendBooks.addAll(data.getRecommendBooks());
            recommendAdapter.notifyDataSetChanged();
        } else {
            mTvRecommendBookList.setVisibility(View.GONE);
            rl_detail_line1.setVisibility(View.GONE);
        }
        // This local variable shadows the field; the field is what the tag adapter holds. When no
        // tags arrive, the row keeps its layout visibility and any earlier tags.
        List<PBookTag> tags = data.getTags();
        if (tags != null && tags.size() > 0) {

            rv_tags.setVisibility(View.VISIBLE);

            this.tags.clear();
            this.tags.addAll(data.getTags());
            tagAdapter.notifyDataSetChanged();
        }
        // The comment preview uses the comments that come inside the detail response, so no
        // separate comment request is needed on first load.
        showComments(data.getComments(), data.getCommentTotalSize());
        authorId = data.getAuthorId();
        // A missing author id hides the author row, which matches the guard in onAuthorClick.
        if (authorId == null || authorId.length() == 0) {
            rlAuther.setVisibility(View.GONE);
        }
        // The book's own copyright text replaces the layout's general one when the server sends it.
        String copyrightInfo = data.getCopyrightInfo();
        if (copyrightInfo != null && copyrightInfo.length() != 0) {
            tvAuther_cr_value.setText(copyrightInfo);
        }
    }

    /**
     * The server reply to addToShelf changes nothing on screen; addToCollection has already
     * updated the button and the local shelf.
     */
    @Override
    public void onShelfAdded(PReuslt result) {

    }

    /**
     * Recommendation taps open another detail screen on top of this one. Clicks from the tag
     * adapter, which also got this listener, do nothing unless the item is a PHomeBook.
     */
    @Override
    public void onItemClick(View view, int position, Object item) {
        if (item instanceof PHomeBook) {
            start(this, ((PHomeBook) item).getBookId() + "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    /**
     * A total of zero shows the empty row; otherwise the returned page replaces the held comments,
     * and the label shows the server total.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onCommentsLoaded(PReuslt<PCommentListBean> result, int sort, boolean isRefresh) {
        rl_comment_loading.setVisibility(View.GONE);

        if (result.getData().getTotalSize() == 0) {
            rl_comment_none.setVisibility(View.VISIBLE);
            comment_list.setVisibility(View.GONE);
            rl_comment_more.setVisibility(View.GONE);
            return;
        }
        rl_comment_none.setVisibility(View.GONE);
        comment_list.setVisibility(View.VISIBLE);
        rl_comment_more.setVisibility(View.VISIBLE);
        comments.clear();
        comments.addAll(result.getData().getList());
        commentAdapter.clear();
        commentAdapter.addAll(comments);
        cmt_count.setText("(" + result.getData().getTotalSize() + ")");
    }

    /**
     * finish calls this before super.finish, so isFinishing is still false there and the dialog
     * still gets dismissed.
     */
    public void dismissLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Detaches both presenters, then dismisses and drops each dialog, all before the platform
     * finish runs.
     */
    @Override
    public void finish() {
        if (bookDetailPresenter != null) {
            bookDetailPresenter.detachView();
        }
        if (reportPresenter != null) {
            reportPresenter.detachView();
        }
        if (reportUserDialog != null) {
            reportUserDialog.dismiss();
            reportUserDialog = null;
        }
        if (reportContextDialog != null) {
            reportContextDialog.dismiss();
            reportContextDialog = null;
        }
        dismissLoadingDialog();
        loadingDialog = null;
        super.finish();
    }

    /**
     * Only result code 101 is checked, and the RESULT_IS_COLLECTED extra must be a Boolean true
     * before the button is marked as collected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101 && ((Boolean) data.getSerializableExtra("RESULT_IS_COLLECTED")).booleanValue()) {
            markJoinedCollection();
        }
    }

    /**
     * Logs the open-read event, then starts the reader with the book built from the detail; before
     * the detail arrives, it returns without doing anything.
     */
    @OnClick({R.id.mBtnRead})
    public void onClickRead() {
        if (recommendBook == null) {
            return;
        }
        EventTracker.track(DEventEnums.OpenRead);
        ReadActivity.start(this, recommendBook);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the book id and attaches both presenters, so both must already be injected; the
     * recommendation list is set up as a vertical list over the shared recommendBooks.
     */
    @Override
    public void initData() {
        bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        bookDetailPresenter.attachView(this);
        reportPresenter.attachView(this);
        mRvRecommendBoookList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvRecommendBoookList.setLayoutManager(linearLayoutManager);
        recommendAdapter = new HomeBookAdapter(context, recommendBooks, this);
        mRvRecommendBoookList.setAdapter(recommendAdapter);
    }

    /**
     * Makes the status bar transparent and lets the layout draw under it, then pushes ll_parent
     * down by the status bar height so content stays below it. The final call replaces the earlier
     * visibility flags with fullscreen layout plus dark status bar icons.
     */
    @Override
    public void initToolbar() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.return_bt_selector);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ImmersionBar.with(this).statusBarDarkFont(true);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImmersionBar.with(this);
        params.setMargins(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        ll_parent.setLayoutParams(params);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Builds the tag and comment lists, wires every click, observes comment updates for the
     * activity's lifecycle, and creates the dialogs once for reuse. Only then does it show the
     * progress view and request the detail, so the adapters exist before any result arrives.
     */
    @Override
    public void initViews() {
        LinearLayoutManager tagLayout = new LinearLayoutManager(this);
        tagLayout.setOrientation(RecyclerView.HORIZONTAL);
        rv_tags.setLayoutManager(tagLayout);
        tagAdapter = new BookTagAdapter(context, tags, this);
        rv_tags.setAdapter(tagAdapter);
        rv_tags.setHasFixedSize(true);

        LinearLayoutManager commentLayout = new LinearLayoutManager(this);
        commentLayout.setOrientation(RecyclerView.VERTICAL);
        comment_list.setLayoutManager(commentLayout);
        commentAdapter = new PCommentListAdapter(this);
        commentAdapter.setActionListener(new CommentItemListener());
        comment_list.setAdapter(commentAdapter);
        mRlCatelog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recommendBook != null) {
                    BookCatelogActivity.start(PBookDetailActivity.this, recommendBook);
                }
            }
        });
        cmt_right_rl.setOnClickListener(view -> onCommentButtonClick(view));
        rl_comment_more.setOnClickListener(view -> onCommentMoreClick(view));
        rlJoinCollection.setOnClickListener(view -> onJoinCollectionClick(view));

        tvAuther_report.setOnClickListener(view -> onReportEmailClick(view));
        rlAuther.setOnClickListener(view -> onAuthorClick(view));
        rl_copyright_detail.setOnClickListener(view -> toggleCopyrightDetail(view));

        LiveEventBus.get("TAG_UPDATE_COMMENT").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // reload the comment list when comments were updated
                loadComments();
            }
        });
        reportUserDialog = new ReportUserDialog(this);
        reportContextDialog = new ReportContextDialog(this);
        loadingDialog = new LoadingDialog(this);

        // The progress view stays until hideLoading() or showError hides it.
        ll_progressbar.setVisibility(View.VISIBLE);
        bookDetailPresenter.loadDetail(bookId);
    }

    /**
     * First step of comment actions; guests are sent to login. Type 1 opens the report-user
     * dialog, and any other type toggles the like based on the comment's current ILike flag.
     */
    class CommentItemListener implements CommentActionListener<PComment> {

        @Override
        public void onCommentAction(View view, int position, int type, PComment comment) {
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginActivity.start(PBookDetailActivity.this);
                return;
            }
            if (type == 1) {
                reportUserDialog.setData(comment, new ReportCommentListener());
                reportUserDialog.show();
            } else {
                if (comment.getILike()) {
                    bookDetailPresenter.cancelLike(comment.getCommentId());
                } else {
                    bookDetailPresenter.sendLike(comment.getCommentId());
                }
            }
        }
    }

    /**
     * Second step: a choice in the report-user dialog opens the context dialog for the same
     * comment and position.
     */
    class ReportCommentListener implements OnItemClickListener<PComment> {

        @Override
        public void onItemClick(View view, int position, PComment comment) {
            reportContextDialog.setData(comment, position, new DeleteCommentListener());
            reportContextDialog.show();
        }
    }

    /**
     * Last step: remembers the comment for removeSelectedComment, shows the loading dialog and
     * sends the chosen type with the comment id and position. Each result path closes the dialog
     * again.
     */
    class DeleteCommentListener implements CommentActionListener<PComment> {

        @Override
        public void onCommentAction(View view, int position, int type, PComment comment) {
            selectedComment = comment;
            showLoadingDialog();
            reportPresenter.postComment(type, comment.getCommentId(), position);
        }
    }

    /**
     * Does nothing while finishing or when the dialog is already showing, so repeated calls never
     * stack dialogs.
     */
    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectPBookDetailActivity(this);

    }

    /**
     * Closes the loading dialog and shows the server's message as-is.
     */
    @Override
    public void showReportFailure(int code, String message) {
        dismissLoadingDialog();
        showToast(message);
    }

    /**
     * The counterpart to the page-level branch of showError: it hides the progress view and
     * reveals the content and the bottom bar.
     */
    @Override
    public void hideLoading() {
        ll_progressbar.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
        ll_bottom_content.setVisibility(View.VISIBLE);
    }

    /**
     * Every message in this screen uses the long toast length.
     */
    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }
}
