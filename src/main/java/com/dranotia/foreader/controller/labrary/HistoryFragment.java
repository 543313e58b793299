/*
 * Shows a reading-history list with pull-to-refresh and load-more. A logged-in user's history
 * comes from the presenter in pages, and each page is also written to BookFileStore. The fields
 * page and lastPage keep paging from requesting the same page twice. An EVENT_UPDATE_HISTORY bus
 * event, a pull to refresh and the first display all go through refreshHistory(), which picks the
 * source by login state.
 */
package com.dranotia.foreader.controller.labrary;

import android.annotation.SuppressLint;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVFragment;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.controller.adapter.PHistoryAdapter;
import com.dranotia.foreader.data.bookDetail.PHistoryBean;
import com.dranotia.foreader.data.bookshelf.PReadHistory;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.billing.BookFileStore;
import app.billing.RecommendBookStore;
import app.billing.UserManager;
import app.injection.AppBindings;
import app.presenter.ReadHistoryPresenter;
import app.view.HistoryListView;

import component.ActivityModule;
import component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import utils.DensityUtils;

import decoration.SpaceDecoration;

/**
 * Lists reading history. Logged-in users get it page by page from the presenter; logged-out users
 * get the whole list from RecommendBookStore at once.
 */
public class HistoryFragment extends HippoRVFragment<ReadHistoryPresenter, PReadHistory> implements HistoryListView {
    
    /**
     * Highest page already requested; onLoadMore only asks for a page above it. It is reset to 0
     * on a refresh so paging can start again.
     */
    int lastPage = 0;
    
    /**
     * Shows the locally stored reading history when the user is not logged in.
     */
    @SuppressLint({"NotifyDataSetChanged"})
    private void loadLocalHistory() {
        // The local load finishes within this call, so the refresh indicator is stopped right
        // away.
        this.mRecyclerView.setRefreshing(false);
        List<PReco.RecommendBooks> localHistoryBooks = RecommendBookStore.getInstance().getSortedBooks();
        if (localHistoryBooks != null && !localHistoryBooks.isEmpty()) {
            this.adapter.clear();
            List<PReadHistory> list = new ArrayList<>();
            for (PReco.RecommendBooks history : localHistoryBooks) {
                PReadHistory rh = new PReadHistory();
                rh.setBookTitle(history.title);
                // The stored id must be numeric; parseLong throws on any other string.
                rh.setBookId(Long.parseLong(history._id));
                rh.setBookCover(history.cover);
                rh.setChapterTitle(history.lastReadChapter);
                rh.setChapterSize(history.chaptersCount);
                // The default is the current time in seconds. A non-empty updated value is read as
                // milliseconds and divided down, e.g. "12000" gives 12.
                long ct = System.currentTimeMillis() / 1000L;
                if (history.updated.length() > 0) {
                    ct = Long.parseLong(history.updated) / 1000L;
                }
                rh.setCreateTs(ct);
                list.add(rh);
            }
            // No stopMore is needed here: onLoadMore stops paging for logged-out users.
            this.adapter.addAll(list);
            this.adapter.notifyDataSetChanged();
        } else {
            // A null or empty local list shows the empty state instead of rows.
            this.mRecyclerView.showEmpty();
        }
    }
    
    /**
     * Mirrors each loaded entry into BookFileStore by book id. An unknown book gets a new record
     * from toRecord(). An existing record only has its chapter id and page position updated, and
     * its other stored fields are kept.
     */
    private void saveHistoryToDb(List<PReadHistory> list) {
        for (int n = 0; n < list.size(); n++) {
            PReadHistory readHistory = list.get(n);
            PHistoryBean history = BookFileStore.getInstance().loadRecord(String.valueOf(readHistory.getBookId()));
            if (history == null) {
                PHistoryBean historyBean = readHistory.toRecord();
                BookFileStore.getInstance().saveRecord(historyBean);
            } else {
                history.setChapterId(readHistory.getChapterId());
                history.setPagePos(readHistory.getPage());
                BookFileStore.getInstance().saveRecord(history);
            }
        }
    }
    
    @Override
    public void showError(int errCode) {
        this.mRecyclerView.setRefreshing(false);
        // The error code is handled by ParentActivity, with this fragment's activity as context.
        ParentActivity.handleErrorCode(this.mActivity, errCode);
    }
    
    @Override
    public void stopRefreshing() {
        this.mRecyclerView.setRefreshing(false);
    }
    
    @Override
    public void onDataLoaded(List<PReadHistory> list, boolean isRefresh) {
        // The size is taken before the list is handed to the adapter; it decides whether paging
        // ends.
        int size = list.size();
        if (isRefresh) {
            this.adapter.clear();
            // After a refresh, the increment below leaves page at 2 for the next load-more.
            // Setting lastPage to 0 reopens paging.
            this.page = 1;
            lastPage = 0;
        }
        this.adapter.addAll(list);
        this.adapter.notifyDataSetChanged();
        // The next load-more asks for this page. For example, after a refresh page becomes 1, so
        // the next request is page 2.
        ++this.page;
        // A batch of fewer than 15 items is treated as the last one, and load-more is switched
        // off.
        if (size < 15) {
            this.adapter.stopMore();
        }
        this.saveHistoryToDb(list);
    }
    
    @Override
    public void onItemClick(int position) {
        // Negative positions are ignored.
        if (position < 0) {
            return;
        }
        PReadHistory bean = this.adapter.getItem(position);
        // Only title, id, cover and chapter count are copied into the object that
        // ReadActivity.start receives.
        PReco.RecommendBooks b = new PReco.RecommendBooks();
        b.title = bean.getBookTitle();
        b._id = String.valueOf(bean.getBookId());
        b.cover = bean.getBookCover();
        b.chaptersCount = bean.getChapterSize();
        ReadActivity.start(this.mActivity, b);
    }
    
    @Override
    public void initViews() {
        this.setupAdapter(PHistoryAdapter.class, true, true, false);
        this.mRecyclerView.removeAllItemDecoration();
        SpaceDecoration spaceDecoration = new SpaceDecoration(DensityUtils.dpToPx(10));
        spaceDecoration.setPaddingStart(false);
        spaceDecoration.setPaddingEdgeSide(false);
        this.mRecyclerView.addItemDecoration(spaceDecoration);
        // The observer is tied to this fragment's lifecycle. The event's string is ignored and any
        // event triggers a full refresh.
        LiveEventBus.get("EVENT_UPDATE_HISTORY", String.class).observe(this, s -> onHistoryUpdated(s));
        this.loadFirstPage();
    }
    
    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppComponent
              .builder()
              .activityModule(new ActivityModule(appBindings))
              .build()
              .inject(this);
    }
    
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Logged-out users already have their whole local list, so there is nothing more to page.
        if (!UserManager.getInstance().isLoggedIn()) {
            this.adapter.stopMore();
        } else if (this.page > lastPage) {
            this.presenter.loadHistory(this.page);
            lastPage = this.page;
        } else {
            this.adapter.stopMore();
        }
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_history;
    }
    
    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshHistory();
    }
    
    private void loadFirstPage() {
        // The progress view is shown only for the first load; later refreshes use the
        // pull-to-refresh indicator.
        this.mRecyclerView.showProgress();
        refreshHistory();
    }
    
    public void refreshHistory() {
        if (UserManager.getInstance().isLoggedIn()) {
            // A logged-in refresh always restarts from page 1.
            this.presenter.loadHistory(1);
            return;
        }
        this.loadLocalHistory();
    }
    
    private void onHistoryUpdated(String s) {
        this.onRefresh();
    }
}
