/*
 * Tests the ranking tab and search under Robolectric by waiting for visible texts, tapping rows
 * and reading the book id from the started detail intent. Ranking screens are reached through
 * MainActivity's tabs or through host(), which attaches a bare PRankingFragment the way the pager
 * does. fragment() picks child fragments by type. State carries across calls: AppPrefs flags
 * decide whether the ranking loads at once. SearchHistory and CacheManager keep terms between
 * queries, and signing in partway through changes which of them records a numeric term.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotia.foreader.controller.activity.MainActivity;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;
import com.dranotia.foreader.controller.activity.SearchActivity;
import com.dranotia.foreader.controller.ranking.PRankItemFragment;
import com.dranotia.foreader.controller.ranking.PRankingFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import app.billing.CacheManager;
import app.billing.SearchHistory;
import common.AppConstants;
import util.AppPrefs;

/**
 * J9 ranking tab and J10 search, against the book-server stand-in.
 */
public class RankingSearchJobsTest extends AppTestCase {

    @Test
    public void rankingTabListsCategoryBooksFiltersAndOpensDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 selects the tab whose fragment is then found by type as PRankingFragment.
        main.selectTab(2);
        // fragment() returns null when no fragment matches, which would fail at getView.
        PRankingFragment ranking = fragment(main.getSupportFragmentManager().getFragments(), PRankingFragment.class);
        // This title shows that the first category's list has loaded.
        waitUntil(() -> texts(ranking.getView()).contains("Ashes of the Ninth Tower"));
        assertTrue(texts(ranking.getView()).containsAll(Arrays.asList("Fantasy", "Romance", "Mystery", "The Lantern Keeper")));

        // The first PRankItemFragment among the children is the page the first category shows.
        PRankItemFragment first = fragment(ranking.getChildFragmentManager().getFragments(), PRankItemFragment.class);
        // The completed filter reloads the list: one title drops out and the other stays.
        first.getView().findViewById(R.id.rb_completed).performClick();
        waitUntil(() -> !texts(first.getView()).contains("Ashes of the Ninth Tower"));
        assertTrue(texts(first.getView()).contains("The Lantern Keeper"));

        // Switching category loads a different book list.
        tap(ranking.getView(), "Romance");
        waitUntil(() -> texts(ranking.getView()).contains("Summer at Willow Lane"));
        tap(ranking.getView(), "Summer at Willow Lane");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra(PBookDetailActivity.EXTRA_BOOK_ID));
    }

    @Test
    public void rankingWaitsForHomeRefreshUnlessCategoryLoadIsAllowed() {
        // Under the default setting the fragment loads no categories on its own, and even after 2
        // seconds of looper time none show.
        PRankingFragment waiting = host();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(texts(waiting.getView()).contains("Fantasy"));
        // Posting the home refresh event is what releases the waiting fragment's load.
        LiveEventBus.get("TAG_UPDATE_HOME_PULL_REFRESH").post("");
        waitUntil(() -> texts(waiting.getView()).contains("The Lantern Keeper"));

        // With KEY_SKIP_CATEGORY_LOAD false, a new fragment loads without the event.
        AppPrefs.getInstance().putBoolean(AppConstants.KEY_SKIP_CATEGORY_LOAD, false);
        PRankingFragment direct = host();
        waitUntil(() -> texts(direct.getView()).contains("The Lantern Keeper"));
    }

    @Test
    public void searchFindsBooksKeepsHistoryAndOpensDetail() {
        SearchActivity act = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // Before any query, the home view lists books.
        waitUntil(() -> texts(act).contains("Footprints in the Snow"));
        SearchView search = find(act.getWindow().getDecorView(), SearchView.class);
        // Passing true as the submit argument runs the search, and the home list gives way to the
        // results.
        search.setQuery("lantern", true);
        waitUntil(() -> !texts(act).contains("Footprints in the Snow"));
        assertTrue(texts(act).contains("The Lantern Keeper"));
        tap(act, "The Lantern Keeper");
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals("1001", detail.getStringExtra(PBookDetailActivity.EXTRA_BOOK_ID));

        // Empty text: back to the home view, with the term in the history.
        search.setQuery("", false);
        // The home view returns, and the submitted term now shows as a history entry.
        assertTrue(texts(act).containsAll(Arrays.asList("Footprints in the Snow", "lantern")));
    }

    @Test
    public void searchChecks() {
        // An app-link hint is searched on opening; an unknown term toasts; collapsing closes.
        AppPrefs.getInstance().putString("APPLINK_SEARCH_HINT", "Ashes");
        // The hint is read once on opening, searched, and removed from AppPrefs.
        SearchActivity act = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        waitUntil(() -> texts(act.findViewById(R.id.recyclerView)).contains("Ashes of the Ninth Tower"));
        assertEquals(null, AppPrefs.getInstance().getString("APPLINK_SEARCH_HINT"));
        find(act.getWindow().getDecorView(), SearchView.class).setQuery("zzz", true);
        // A term with no matches gives the unavailable_books toast.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(act.getString(R.string.unavailable_books), ShadowToast.getTextOfLatestToast());

        // Numeric terms are kept for the device report only while logged out; Clear empties the
        // history.
        find(act.getWindow().getDecorView(), SearchView.class).setQuery("1001", true);
        // 1001 is searched signed out and 1002 signed in, which separates the two histories.
        signIn("j10-a");
        find(act.getWindow().getDecorView(), SearchView.class).setQuery("1002", true);
        // SearchHistory holds only 1001, the numeric term searched while logged out.
        assertEquals("1001", SearchHistory.getInstance().getHistoryText());
        // CacheManager holds every term newest first, the hint term included.
        assertEquals(Arrays.asList("1002", "1001", "zzz", "Ashes"), CacheManager.getInstance().getSearchHistory());
        // Clear leaves the history null, not an empty list, and disables its own button.
        act.findViewById(R.id.tv_clear).performClick();
        waitUntil(() -> true);
        assertFalse(act.findViewById(R.id.tv_clear).isEnabled());
        assertTrue(CacheManager.getInstance().getSearchHistory() == null);

        ((Toolbar) act.findViewById(R.id._toolbar)).collapseActionView();
        // Collapsing the toolbar's search action finishes the activity.
        assertTrue(act.isFinishing());
    }

    /**
     * Each query pages from its own start: scrolling to the end of a second query's first page
     * loads its second. No term matches more than a page (15) of the seed's six books, so the
     * server starts again for this test from a copy of the seed with 16 books more.
     */
    @Test
    public void secondQueryLoadsItsSecondPage() throws Exception {
        // The block runs against the enlarged seed, so a term can match more than one page.
        withData(seedWithTides(), () -> {
            SearchActivity act = start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
            SearchView search = find(act.getWindow().getDecorView(), SearchView.class);
            Supplier<RecyclerView> list = () -> find(act.findViewById(R.id.recyclerView), RecyclerView.class);
            // The two terms differ only in case, so the second runs as a new query that must start
            // from its own first page.
            for (String query : new String[]{"tide", "Tide"}) {
                // Counted: the rows of the pages loaded, and the footer.
                search.setQuery(query, true);
                // 16 items are the 15 rows of the first page plus the footer.
                waitUntil(() -> list.get() != null && list.get().getAdapter().getItemCount() == 16);
                // Scrolling to index 15, the footer, loads the next page, and its one row gives 15
                // + 1 + 1 = 17.
                list.get().scrollToPosition(15);
                waitUntil(() -> list.get().getAdapter().getItemCount() == 17);
                assertTrue(texts(list.get()).contains("Tide 16"));
            }
        });
    }

    /** Hosts a ranking tab the way MainActivity's pager does. */
    private static PRankingFragment host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PRankingFragment fragment = new PRankingFragment();
        // commitNow attaches the fragment before returning, so its view exists for the caller.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Returns the first fragment of the type in list order, or null when none matches.
     */
    private static <T> T fragment(List<Fragment> in, Class<T> type) {
        for (Fragment f : in) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
