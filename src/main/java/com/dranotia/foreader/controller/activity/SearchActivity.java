/*
 * Drives a book search screen with two states: a home view (hot words, search history and
 * recommended books) and a results list that the presenter fills page by page. Queries from the
 * intent, the stored app link hint, hot word taps, history taps and popup suggestions all go
 * through performSearch, which expands the search action view and submits the text. The SearchView
 * submit listener therefore resets paging, clears old results, asks the presenter for page 1 and
 * records history. Results return through showSearchResults, which appends them and advances page,
 * while onLoadMore compares page with lastRequestedPage so no page is requested twice.
 */
package com.dranotia.foreader.controller.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.HomeBookAdapter;
import app.ui.adapter.StringListAdapter;
import app.ui.adapter.TextListAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity;
import com.dranotia.foreader.controller.adapter.SearchAdapter;
import com.dranotia.foreader.data.homeData.PHomeBook;
import com.dranotia.foreader.data.search.SearchResultData;
import com.dranotia.foreader.util.DEventEnums;

import contract.SearchPageView;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import listener.OnItemClickListener;

import app.billing.BookshelfStore;
import app.billing.CacheManager;
import app.billing.SearchHistory;

import app.presenter.SearchPresenter;

import util.AppPrefs;
import util.EventTracker;

public class SearchActivity extends HippoRVActivity<SearchResultData> implements SearchPageView, OnItemClickListener<Object> {

    /**
     * Hot word list shown on the home view; it is hidden while results are displayed.
     */
    @BindView(R.id.search_item_group)
    RecyclerView mTagGroup;

    @BindView(R.id.llayout_root)
    LinearLayout mRootLayout;

    @BindView(R.id.layout_hot_word)
    RelativeLayout mLayoutHotWord;

    @BindView(R.id.rlHistory)
    RelativeLayout rlHistory;

    @BindView(R.id.rlRecommend)
    RelativeLayout rlRecommend;

    @BindView(R.id.tv_clear)
    TextView tvClear;

    @BindView(R.id.lvSearchHistory)
    RecyclerView lvSearchHistory;

    @BindView(R.id.mRvRecommendBoookList)
    RecyclerView mRvRecommendBoookList;

    @Inject
    SearchPresenter searchPresenter;
    /**
     * Set in onCreateOptionsMenu; performSearch and the collapse listener rely on it, so no search
     * can run before the options menu exists.
     */
    private MenuItem searchMenuItem;

    /**
     * Backing list of hotWordAdapter, replaced wholesale by onHotWordsLoaded.
     */
    private List<String> hotWords = new ArrayList<>();
    /**
     * Backing list wrapped by suggestionAdapter, so the popup shows whatever this list holds.
     */
    private List<String> suggestions = new ArrayList<>();
    /**
     * Mirror of the cached history, refilled by refreshSearchHistory; history taps index into it
     * by position.
     */
    private List<String> searchHistory = new ArrayList<>();
    private TextListAdapter hotWordAdapter;
    private ArrayAdapter<String> suggestionAdapter;
    private SearchView searchView;
    private ListPopupWindow suggestionPopup;
    private StringListAdapter historyAdapter;
    /**
     * Current query: first the intent's "query" extra (possibly null), then the text of each
     * submit; onLoadMore reuses it for later pages.
     */
    private String query;
    private HomeBookAdapter recommendAdapter;
    /**
     * Backing list of recommendAdapter, filled from the stored hot books.
     */
    private List<PHomeBook> recommendBooks = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initToolbar() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }

    /**
     * Builds a full-width popup anchored under the toolbar; choosing a row dismisses it and
     * searches that row's text.
     */
    private void initSuggestionPopup() {
        suggestionAdapter = new ArrayAdapter<>(this, R.layout.item_search_suggestion, R.id.tvTitle, suggestions);
        suggestionPopup = new ListPopupWindow(this);
        suggestionPopup.setAdapter(suggestionAdapter);
        suggestionPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        suggestionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        suggestionPopup.setAnchorView(toolbar);
        suggestionPopup.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                suggestionPopup.dismiss();
                // The text is read from the clicked row's tvTitle, the same view id the
                // ArrayAdapter writes each suggestion into.
                String text = ((TextView) view.findViewById(R.id.tvTitle)).getText().toString();
                performSearch(text);
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initViews() {
        setupAdapter(SearchAdapter.class, false, true, false);
        initSuggestionPopup();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mTagGroup.setLayoutManager(layoutManager);
        hotWordAdapter = new TextListAdapter(context, hotWords,
                new HotWordClickListener());
        mTagGroup.setAdapter(hotWordAdapter);
        mTagGroup.setHasFixedSize(true);
        // The view is attached before hot words are requested because the result comes back
        // through onHotWordsLoaded on this view.
        searchPresenter.attachView(this);
        searchPresenter.loadHotWords();

        recommendBooks.clear();
        List<PHomeBook> hotBooks = BookshelfStore.getInstance().loadHotBooks();
        // A null or empty hot book list hides the whole recommend section instead of showing an
        // empty list.
        if(hotBooks!=null && hotBooks.size()>0) {
            recommendBooks.addAll(hotBooks);
            recommendAdapter.notifyDataSetChanged();
        } else {
            rlRecommend.setVisibility(View.GONE);
        }
    }

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectSearchActivity(this);
    }

    @Override
    public void initData() {
        // Null when the intent carries no "query" extra; the later performSearch(query) then only
        // expands the search view.
        query = getIntent().getStringExtra("query");

        // History entries are laid out in two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        lvSearchHistory.setLayoutManager(layoutManager);
        historyAdapter = new StringListAdapter(context, searchHistory, this);
        lvSearchHistory.setAdapter(historyAdapter);
        lvSearchHistory.setHasFixedSize(true);

        // Fills the history list and sets whether the clear button is enabled.
        refreshSearchHistory();


        mRvRecommendBoookList.setHasFixedSize(true);
        LinearLayoutManager rmLayoutManager = new LinearLayoutManager(this);
        rmLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvRecommendBoookList.setLayoutManager(rmLayoutManager);
        recommendAdapter = new HomeBookAdapter(context, recommendBooks, this);
        mRvRecommendBoookList.setAdapter(recommendAdapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshSearchHistory() {
        List<String> histories = CacheManager.getInstance().getSearchHistory();
        searchHistory.clear();
        if (histories != null && histories.size() > 0) {
            tvClear.setEnabled(true);
            searchHistory.addAll(histories);
        } else {
            tvClear.setEnabled(false);
        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int pos, Object data) {
        if (data instanceof PHomeBook) {
            PHomeBook bookInfo = (PHomeBook) data;
            // The numeric id becomes a String by concatenating it with an empty string.
            PBookDetailActivity.start(this, bookInfo.getBookId() + "");
        } else if (data instanceof String) {
            performSearch(searchHistory.get(pos));
        }
    }

    @OnClick(R.id.tv_clear)
    public void clearSearchHistory() {
        // Saving null empties the stored history; the refresh then clears the list and disables
        // the button.
        CacheManager.getInstance().saveSearchHistory(null);
        refreshSearchHistory();
    }

    @Override
    public void onItemClick(int pos) {
        SearchResultData item = adapter.getItem(pos);
        PBookDetailActivity.start(this, item.getId() + "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint(getResources().getString(R.string.book_search_hint));
        //if query from app link
        final String appLinkHint = AppPrefs.getInstance().getString("APPLINK_SEARCH_HINT");
        // Number of app entries, compared with 5 below to decide whether the app link hint is
        // still used.
        int enterCnt = AppPrefs.getInstance().getInt("ENTER_APP_COUNT");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the field closes the popup and returns to the home view; non-empty text
                // changes do nothing here.
                if (TextUtils.isEmpty(newText)) {
                    if (suggestionPopup.isShowing()) {
                        suggestionPopup.dismiss();
                    }
                    showSearchHome();
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit that equals the stored hint, ignoring case, is tracked as a hint
                // search, any other as a book search. The stored hint is then cleared, so the next
                // onCreateOptionsMenu reads none, but the captured appLinkHint still applies for
                // the rest of this menu.
                if (appLinkHint != null && query.equalsIgnoreCase(appLinkHint)) {
                    EventTracker.track(DEventEnums.UserSearchHint);
                } else {
                    EventTracker.track(DEventEnums.UserSearchBook);
                }
                AppPrefs.getInstance().putString("APPLINK_SEARCH_HINT", null);

                SearchActivity.this.query = query;
                // A new query restarts at page 1 and empties the adapter first, so results of the
                // previous query are not appended; page 1 counts as requested.
                page = lastRequestedPage = 1;
                if (adapter != null) {
                    adapter.clear();
                }
                searchPresenter.searchBooks(query, page);

                // Typed submits are recorded here. Searches started through performSearch are
                // recorded again there, and the de-duplication in saveSearchHistory folds both
                // into one list entry.
                saveSearchHistory(query);
                searchView.clearFocus();
                return false;
            }
        });
        // With a null or empty intent query this only expands the search action view.
        performSearch(query);
        // The app link hint is used only while the app has been entered fewer than 5 times. Like
        // the intent query, it is searched after the listener is installed; it comes last, as its
        // submit sets the query field that the line above reads.
        if (appLinkHint != null && enterCnt < 5) {
            // Example: with 3 entries and a stored hint, the hint is shown and searched; with 5
            // entries it is ignored.
            searchView.setQueryHint(appLinkHint);
            performSearch(appLinkHint);
        }
        // Expanding is always allowed. Collapsing the search bar restores the home view and then
        // finishes the activity.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                showSearchHome();
                finish();
                return true;
            }
        });
        return true;
    }

    /**
     * Submitting with setQuery(query, true) runs onQueryTextSubmit, so this method shares all of
     * its paging, clearing and tracking. Null or empty text only expands the search view.
     */
    private void performSearch(String query) {
        MenuItemCompat.expandActionView(searchMenuItem);
        if (!TextUtils.isEmpty(query)) {
            searchView.setQuery(query, true);
            saveSearchHistory(query);
        }
    }


    /**
     * Moves the query to the front of the cached history, removes its earlier copies and caps the
     * list at 20. Example: [a, b, c] with query b becomes [a, c], then [b, a, c]. A null cache
     * starts a new list holding only the query.
     */
    private void saveSearchHistory(String query) {
        List<String> histories = CacheManager.getInstance().getSearchHistory();
        if (histories == null) {
            histories = new ArrayList<>();
            histories.add(query);
        } else {
            for (Iterator<String> iterator = histories.iterator(); iterator.hasNext(); ) {
                if (TextUtils.equals(query, iterator.next())) {
                    iterator.remove();
                }
            }
            histories.add(0, query);
        }
        int size = histories.size();
        if (size > 20) {
            // Entries are removed from the end backwards, so the indices still to be removed stay
            // valid; with 21 entries only index 20 is removed.
            for (int i = size - 1; i >= 20; i--) {
                histories.remove(i);
            }
        }

        CacheManager.getInstance().saveSearchHistory(histories);
        refreshSearchHistory();

        // The query is also passed to SearchHistory, separately from the CacheManager list.
        SearchHistory.getInstance().addHistory(query);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity whose presenter was never injected; detaching stops
        // results from reaching this view.
        if (searchPresenter != null) {
            searchPresenter.detachView();
        }
        super.onDestroy();
    }


    @Override
    public synchronized void onHotWordsLoaded(List<String> words) {
        hotWords.clear();
        hotWords.addAll(words);
        hotWordAdapter.notifyDataSetChanged();
    }

    /**
     * Highest page already requested; 0 until the first submit sets it to 1.
     */
    int lastRequestedPage = 0;

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (page > lastRequestedPage) {
            searchPresenter.searchBooks(query, page);
            lastRequestedPage = page;
        } else {
            adapter.stopMore();
        }
    }


    @Override
    public void showSearchResults(List<SearchResultData> books) {
        if (books != null) {
            adapter.addAll(books);
            adapter.notifyDataSetChanged();
            showSearchResults();
            if (books.size() < 15) {
                adapter.stopMore();
            }
            page++;
        } else {
            if (page <= 1)
                Toast.makeText(this, getResources().getString(R.string.unavailable_books), Toast.LENGTH_SHORT).show();
        }
        searchView.clearFocus();
    }


    /**
     * Shows the results list and hides every home-view section; showSearchHome is its exact
     * inverse.
     */
    private void showSearchResults() {
        hideViews(mTagGroup, mLayoutHotWord, rlHistory, rlRecommend);
        showViews(mRecyclerView);
        if (suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }
    }

    private void showSearchHome() {
        showViews(mTagGroup, mLayoutHotWord, rlHistory, rlRecommend);
        hideViews(mRecyclerView);
        if (suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }
    }

    @Override
    public void showError(int code) {

    }

    @Override
    public void complete() {
    }


    /**
     * Hot word taps search the tapped word through the same path as every other entry point.
     */
    class HotWordClickListener implements OnItemClickListener<String> {
        @Override
        public void onItemClick(View view, int pos, String word) {
            performSearch(word);
        }
    }
}
