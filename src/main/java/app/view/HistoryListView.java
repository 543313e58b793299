/*
 * A BaseView, so a presenter can attach it and report pages, the end of refreshing and error
 * codes.
 */
package app.view;

import com.dranotia.foreader.data.bookshelf.PReadHistory;

import java.util.List;

/**
 * View of ReadHistoryPresenter: the reading history list.
 */
public interface HistoryListView extends BaseView {
    void onDataLoaded(List<PReadHistory> data, boolean isRefresh);

    void stopRefreshing();

    void showError(int code);
}
