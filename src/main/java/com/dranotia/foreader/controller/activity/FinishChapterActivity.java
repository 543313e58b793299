/*
 * Shows an end-of-chapter screen with a message chosen by whether the book is finished. Below it
 * is a horizontal list of recommended books that RebookPresenter loads for the current book id.
 * Intent extras are read in initToolbar; initViews sets up the adapter and starts the load;
 * showRebookList then refills the shared recommendBooks list that the adapter renders. The first
 * recommendation, or any tapped one, becomes selectedBook: its sample is displayed and the read
 * button opens it in ReadActivity. The pay button opens the comment list for the current book.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.RebookPresenter;

import butterknife.BindView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.data.bookDetail.PReBookBean;
import com.dranotia.foreader.data.bookDetail.PRebookList;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.dranotia.foreader.util.DEventEnums;

import util.EventTracker;

import common.ErrorCodes;
import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import adapters.RecommendBooksAdapter;

import contract.FinishChapterView;

public class FinishChapterActivity extends ParentActivity implements FinishChapterView {

    /**
     * Keys shared by start, which writes the extras, and initToolbar, which reads them back.
     */
    public static String EXTRA_CHAPTER = "chapter";
    public static String EXTRA_IS_FINISH = "isFinish";
    public static String EXTRA_BOOK_ID = "bookid";

    @BindView(R.id.tv_last_title)
    TextView tv_last_title;

    @BindView(R.id.tv_last_content)
    TextView tv_last_content;

    @BindView(R.id.tv_last_name)
    TextView tv_last_name;

    @BindView(R.id.tv_last_chapter_title)
    TextView tv_last_chapter_title;

    @BindView(R.id.tv_des)
    TextView tv_des;

    @BindView(R.id.btn_pay)
    Button mBtn_pay;

    @BindView(R.id.btn_read)
    Button btn_read;

    @BindView(R.id.ll_progressbar)
    RelativeLayout ll_progressbar;

    @BindView(R.id.rl_error_view)
    RelativeLayout rl_error_view;

    @BindView(R.id.rl_content)
    RelativeLayout rl_content;

    @BindView(R.id.rv_rebook_list)
    RecyclerView rv_rebook_list;

    @Inject
    RebookPresenter presenter;

    private String chapterTitle;
    private String bookId;
    private boolean isFinish;
    /**
     * Passed to the adapter in initViews. showRebookList refills it in place with clear and addAll
     * before calling notifyDataSetChanged.
     */
    private List<PReBookBean> recommendBooks = new ArrayList<>();
    private RecommendBooksAdapter adapter = null;
    /**
     * Null until recommendations arrive or an item is tapped; onReadClick does nothing while it is
     * null.
     */
    private PReBookBean selectedBook = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_finish_chapter;
    }

    @Override
    public void initData() {
        presenter.attachView(this);

        // Depends on initToolbar having already read the intent extras. The field defaults to
        // false, which would select the no-content texts.
        if (isFinish) {
            tv_last_title.setText(getResources().getString(R.string.finish_chapter_name_title));
            tv_last_content.setText(getResources().getString(R.string.finish_chapter_name_content));
        } else {
            tv_last_title.setText(getResources().getString(R.string.finish_no_content_title));
            tv_last_content.setText(getResources().getString(R.string.finish_no_content_content));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void initViews() {
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_rebook_list.setLayoutManager(ll);
        adapter = new RecommendBooksAdapter(context, recommendBooks, new RecommendClickListener());
        rv_rebook_list.setAdapter(adapter);
        rv_rebook_list.setHasFixedSize(true);
        adapter.notifyDataSetChanged();

        mBtn_pay.setOnClickListener((view) -> openComments(view));
        btn_read.setOnClickListener((view) -> onReadClick(view));

        //enable scroll
        tv_des.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Resets the scroll position so the sample paragraph starts at its top.
        tv_des.scrollTo(0, 0);

        // The spinner stays visible until showRebookList or showError hides it.
        ll_progressbar.setVisibility(View.VISIBLE);
        presenter.loadRebookList(bookId);
    }

    private void onReadClick(View view) {
        if (selectedBook != null) {
            PReco.RecommendBooks recommendBook = new PReco.RecommendBooks();
            recommendBook.title = selectedBook.getBookName();
            // Only the title and id are filled in; that is all that is handed to ReadActivity
            // here.
            recommendBook._id = selectedBook.getBookStringId();
            ReadActivity.start(this, recommendBook);
        }
    }

    private void openComments(View view) {
        PCommentListActivity.launchForBook(this, bookId);
    }

    @Override
    public void showRebookList(PRebookList result) {
        // A null result hides both the content and the spinner. It leaves the error view and
        // selectedBook as they were.
        if (result == null) {
            rl_content.setVisibility(View.GONE);
            ll_progressbar.setVisibility(View.GONE);
            return;
        }

        rl_content.setVisibility(View.VISIBLE);
        ll_progressbar.setVisibility(View.GONE);
        recommendBooks.clear();
        recommendBooks.addAll(result.getRecommendBooks());
        adapter.notifyDataSetChanged();

        // With an empty list nothing is preselected, so the previous texts and selectedBook are
        // kept.
        if (recommendBooks.size() > 0) {
            PReBookBean firstBook = recommendBooks.get(0);
            selectedBook = firstBook;
            tv_last_name.setText(firstBook.getBookName());
            tv_last_chapter_title.setText(firstBook.getSampleTitle());
            tv_des.setText(firstBook.getSampleParagraph());
        }
    }

    @Override
    public void complete() {
        EventTracker.track(DEventEnums.rebookListSucc);
    }

    @Override
    public void showError(int code) {
        ll_progressbar.setVisibility(View.GONE);

        // Only a network error reveals the inline error view. Every code still goes through
        // handleErrorCode.
        if (code == ErrorCodes.NETWORK_ERROR)
            rl_error_view.setVisibility(View.VISIBLE);

        handleErrorCode(context, code);
    }

    @Override
    public void initToolbar() {
        chapterTitle = getIntent().getStringExtra(EXTRA_CHAPTER);
        bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        // A missing flag defaults to true, which selects the finished-book texts in initData.
        isFinish = getIntent().getBooleanExtra(EXTRA_IS_FINISH,true);
        setToolbarTitle(chapterTitle);
    }

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectFinishChapterActivity(this);
    }

    /**
     * Packs the extras that initToolbar reads back and launches this screen from any Context.
     */
    public static void start(Context context, String title, String bookid, boolean isFinish) {
        Intent intent = new Intent(context, FinishChapterActivity.class).putExtra(EXTRA_IS_FINISH, isFinish)
                .putExtra(EXTRA_BOOK_ID, bookid)
                .putExtra(EXTRA_CHAPTER, title);
        context.startActivity(intent);
    }

    /**
     * A tapped card becomes the selection for the read button, and its name, sample title and
     * sample paragraph replace the displayed texts.
     */
    class RecommendClickListener implements OnItemClickListener<PReBookBean> {

        @Override
        public void onItemClick(View view, int position, PReBookBean data) {
            selectedBook = data;
            tv_last_name.setText(data.getBookName());
            tv_last_chapter_title.setText(data.getSampleTitle());
            tv_des.setText(data.getSampleParagraph());
        }
    }
}
