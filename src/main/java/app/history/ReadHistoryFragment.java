/*
 * Shows reading history in a refreshable, paged RecyclerView and blends server history with the
 * locally held recommended books. A refresh asks the presenter for page 1 when the user is logged
 * in, and otherwise shows only the recommended books as history rows. Results come back through
 * onDataLoaded: a refresh merges them with the recommended books and sorts them newest first,
 * while later pages drop recommended books, and both paths write BookFileStore records. page and
 * lastRequestedPage together keep load-more from asking for the same page twice, and showError
 * rolls lastRequestedPage back so a failed page can be requested again.
 */
package app.history;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.billing.BookFileStore;
import app.billing.RecommendBookStore;
import app.billing.UserManager;
import common.ErrorCodes;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.ReadHistoryPresenter;
import app.view.HistoryListView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVFragment;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.controller.adapter.PHistoryAdapter;
import com.dranotia.foreader.data.bookDetail.PHistoryBean;
import com.dranotia.foreader.data.bookshelf.PReadHistory;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReadHistoryFragment extends HippoRVFragment<ReadHistoryPresenter, PReadHistory> implements HistoryListView {
    /**
     * Highest page passed to the presenter since the last refresh. onLoadMore compares against it
     * so the same page is not requested twice; a failed request sets it back so that page can be
     * requested again.
     */
    int lastRequestedPage = 0;

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder()
                .bindings(appBindings)
                .build()
                .injectReadHistoryFragment(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.rv_only_list_layout;
    }

    public void onLoadFinished() {
    }

    @Override
    public void initViews() {
        setupAdapter(PHistoryAdapter.class, true, true, false);
        mRecyclerView.removeAllItemDecoration();
        // A post of a String to this bus key triggers a full refresh. Delivery is tied to this
        // fragment's lifecycle.
        LiveEventBus.get("EVENT_UPDATE_HISTORY", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                onRefresh();
            }
        });
        // Loads the first data as soon as the views are set up.
        onRefresh();
    }

    /**
     * Serves logged-out users by replacing the adapter content with one row per recommended book,
     * in the store's order. The adapter is cleared before the null check, so a null list leaves it
     * empty.
     */
    private void loadRecommendedHistory() {
        adapter.clear();
        List<PReadHistory> historyList = new ArrayList<>();
        List<PReco.RecommendBooks> recommendedBooks = RecommendBookStore.getInstance().getSortedBooks();
        if (recommendedBooks == null)
            return;
        for (int i = 0; i < recommendedBooks.size(); i++) {
            PReco.RecommendBooks book = recommendedBooks.get(i);
            PReadHistory history = new PReadHistory();
            history.setBookTitle(book.title);
            // Book ids must be numeric strings; any other id makes Long.parseLong throw
            // NumberFormatException.
            history.setBookId(Long.parseLong(book._id));
            history.setBookCover(book.cover);
            history.setChapterTitle(book.lastReadChapter);
            // Timestamps are kept in seconds. updated is divided by 1000, so "1700000000000"
            // becomes 1700000000, and an empty updated falls back to the current time.
            long time = System.currentTimeMillis() / 1000;
            if (book.updated.length() > 0)
                time = Long.parseLong(book.updated) / 1000;
            history.setCreateTs(time);
            historyList.add(history);
        }
        adapter.addAll(historyList);
    }

    /**
     * Orders rows newest first by createTs, and ties compare as 0. Collections.sort is stable, so
     * tied rows keep their order.
     */
    public static class CreateTimeDescComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            PReadHistory history1 = (PReadHistory) obj1;
            PReadHistory history2 = (PReadHistory) obj2;
            if (history1.getCreateTs() > history2.getCreateTs())
                return -1;
            else if (history1.getCreateTs() < history2.getCreateTs())
                return 1;
            else return 0;
        }
    }

    /**
     * Builds the first page. Each recommended book appears once: if historyList has a row with the
     * same id, that row is used and removed from historyList; otherwise a row is built from the
     * book. The remaining rows are appended and everything is sorted newest first. The caller's
     * list is modified.
     */
    private List<PReadHistory> mergeWithRecommended(List<PReadHistory> historyList) {
        List<PReadHistory> newHistoryList = new ArrayList<>();
        List<PReco.RecommendBooks> recommendedBooks = RecommendBookStore.getInstance().getSortedBooks();
        if (recommendedBooks != null) {
            for (int i = 0; i < recommendedBooks.size(); i++) {
                PReco.RecommendBooks book = recommendedBooks.get(i);
                boolean bExist = false;
                // Removing at j and then breaking keeps the index valid. Only the first matching
                // row is used for each book.
                for (int j = 0; historyList.size() > 0 && j < historyList.size(); j++) {
                    PReadHistory history = historyList.get(j);
                    if (Long.parseLong(book._id) == history.getBookId()) {
                        newHistoryList.add(history);
                        bExist = true;
                        historyList.remove(j);
                        break;
                    }
                }
                if (!bExist) {
                    PReadHistory history = new PReadHistory();
                    history.setBookTitle(book.title);
                    history.setBookId(Long.parseLong(book._id));
                    history.setBookCover(book.cover);
                    history.setChapterTitle(book.lastReadChapter);
                    long time = System.currentTimeMillis() / 1000;
                    if (book.updated.length() > 0)
                        time = Long.parseLong(book.updated) / 1000;
                    history.setCreateTs(time);
                    newHistoryList.add(history);
                }
            }
        }
        // Only non-recommended rows are left here. A missing local record is created from the row,
        // and an existing record gets the row's chapter and page position, so the stored position
        // matches this row.
        for (int j = 0; j < historyList.size(); j++) {
            PReadHistory history = historyList.get(j);
            // save non recommended one
            PHistoryBean bookRecord = null;
            bookRecord = BookFileStore.getInstance().loadRecord("" + history.getBookId());
            if (bookRecord == null) {
                PHistoryBean newRecord = history.toRecord();
                BookFileStore.getInstance().saveRecord(newRecord);
            } else {
                bookRecord.setChapterId(history.getChapterId());
                bookRecord.setPagePos(history.getPage());
                BookFileStore.getInstance().saveRecord(bookRecord);
            }
            newHistoryList.add(history);
        }
        Collections.sort(newHistoryList, new CreateTimeDescComparator());
        return newHistoryList;
    }

    /**
     * Handles pages after the first. It keeps only rows whose id is not a recommended book,
     * because the first page already lists every recommended book. A missing record is created for
     * every row, but existing records are not updated, unlike in mergeWithRecommended.
     */
    private List<PReadHistory> filterNonRecommended(List<PReadHistory> historyList) {
        List<PReadHistory> newHistoryList = new ArrayList<>();
        for (int j = 0; j < historyList.size(); j++) {
            PReadHistory history = historyList.get(j);
            // save the record if it is not stored yet
            PHistoryBean bookRecord = null;
            bookRecord = BookFileStore.getInstance().loadRecord("" + history.getBookId());
            if (bookRecord == null) {
                PHistoryBean newRecord = history.toRecord();
                BookFileStore.getInstance().saveRecord(newRecord);
            }
            boolean isRecommended = false;
            // The recommended list is fetched again for each row, so the work grows with rows
            // times recommended books.
            List<PReco.RecommendBooks> recommendedBooks = RecommendBookStore.getInstance().getSortedBooks();
            if (recommendedBooks != null) {
                for (int i = 0; i < recommendedBooks.size(); i++) {
                    PReco.RecommendBooks book = recommendedBooks.get(i);
                    if (Long.parseLong(book._id) == history.getBookId()) {
                        isRecommended = true;
                        break;
                    }
                }
            }
            if (!isRecommended) {
                newHistoryList.add(history);
            }
        }
        return newHistoryList;
    }

    public void reloadHistory() {
        // Logged-out users are served at once from the local list, so the refresh spinner is
        // stopped right here instead of waiting for a callback.
        if (UserManager.getInstance().isLoggedIn())
            presenter.loadHistory(1);
        else {
            loadRecommendedHistory();
            adapter.notifyDataSetChanged();
            mRecyclerView.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (position < 0) return;
        PReadHistory history = adapter.getItem(position);
        // Only the title and id are passed to the reader; the other book fields keep their
        // defaults.
        PReco.RecommendBooks book = new PReco.RecommendBooks();
        book.title = history.getBookTitle();
        book._id = "" + history.getBookId();
        ReadActivity.start(mActivity, book);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadHistory();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (UserManager.getInstance().isLoggedIn()) {
            // Example: after a refresh, page is 2 and lastRequestedPage is 0, so page 2 is
            // requested and recorded. Another call while page is still 2 stops the footer instead.
            if (page > lastRequestedPage) {// avoid duplicated request
                presenter.loadHistory(page);
                lastRequestedPage = page;
            } else {
                adapter.stopMore();
            }
        } else
            adapter.stopMore();
    }

    @Override
    public void stopRefreshing() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showError(int code) {
        // Treats page - 1 as the last page that loaded. If page 3 fails, this becomes 2, so
        // onLoadMore can ask for page 3 again.
        lastRequestedPage = page - 1;
        // Network errors only stop the spinner and pause load-more, whose footer offers a retry.
        // The current list stays and no error view is shown.
        if (code == ErrorCodes.NETWORK_ERROR) {
            mRecyclerView.setRefreshing(false);
            adapter.pauseMore();
            return;
        }
        // Any other code shows the load-error view and passes the code to the shared handler.
        showLoadError();
        ParentActivity.handleErrorCode(mContext, code);
    }

    @Override
    public void onDataLoaded(List<PReadHistory> data, boolean bRefresh) {
        // taken before merging, which removes entries from data
        int size = data.size();
        if (bRefresh) {
            adapter.clear();
            // A refresh restarts paging. page is set to 1 here and raised to 2 below, ready for
            // the next load-more.
            page = 1;
            lastRequestedPage = 0;
        }
        if (bRefresh)
            adapter.addAll(mergeWithRecommended(data));
        else
            adapter.addAll(filterNonRecommended(data));
        adapter.notifyDataSetChanged();
        page++;
        // A page with fewer than 15 rows, counted before merging or filtering, counts as the last
        // one.
        if (size < 15) {
            adapter.stopMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
