/*
 * The calls SearchPresenter makes: the hot words, a page of results, the end of a search, and a
 * failure code.
 */
package contract;

import com.dranotia.foreader.data.search.SearchResultData;

import java.util.List;

import app.view.BaseView;

/**
 * View of SearchPresenter: hot words and search results.
 */
public interface SearchPageView extends BaseView {
    void onHotWordsLoaded(List<String> words);

    /**
     * books is null when the page found nothing.
     */
    void showSearchResults(List<SearchResultData> books);

    void complete();

    void showError(int code);
}
