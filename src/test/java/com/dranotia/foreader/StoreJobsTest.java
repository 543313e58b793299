/*
 * Checks the store tab of the main screen and a module's book list screen: loaded modules, the
 * routes each tile, shortcut and banner page starts, the retry after a failed load, and header or
 * tab answers fed straight to the fragments. openStore builds a main screen and waits for the home
 * modules, and storeFragment records that screen in lastMain so later steps reach the same one.
 * The last test binds the home adapters in a bare activity to check that reused rows and cells
 * show their own data. The tall-screen qualifier gives lists more room, so more rows are laid out
 * for the text checks.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.dranotia.foreader.base.PReuslt;

import com.dranotia.foreader.controller.activity.CateListActivity;
import com.dranotia.foreader.controller.activity.FreeLimitedActivity;
import com.dranotia.foreader.controller.activity.JsBridgeActivity;
import com.dranotia.foreader.controller.activity.MainActivity;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;
import com.dranotia.foreader.controller.activity.PBookListActivity;
import com.dranotia.foreader.controller.activity.PCompleteBookActivity;
import com.dranotia.foreader.controller.activity.RankActivity;
import com.dranotia.foreader.controller.activity.SearchActivity;
import com.dranotia.foreader.controller.adapter.PHomeGridViewAdapter;
import com.dranotia.foreader.controller.discover.PStoreFragment;
import com.dranotia.foreader.controller.discover.StoreItemFragment;
import com.dranotia.foreader.data.homeData.PHomeHeaderData;
import com.dranotia.foreader.data.homeData.PHomeLayoutBean;
import com.dranotia.foreader.data.homeData.PHomeTabData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.to.aboomy.pager2banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import app.ui.adapter.HomeSectionAdapter;
import bookserver.BookServer;
import common.AppConstants;
import holder.MultiViewHolder;
import model.HomeLayoutItem;
import util.AppPrefs;

/**
 * J3 store home (tab 1 of MainActivity) and J4 a module's book list.
 */
@Config(qualifiers = "h1600dp")
public class StoreJobsTest extends AppTestCase {

    @Test
    public void storeHome() {
        // openStore returns once "Popular now" shows, so the home modules are loaded.
        View store = openStore();
        // every row of a module's grid shows (Fresh chapters ends with Footprints in the Snow)
        assertTrue(texts(store).containsAll(List.of("For you", "Adventure", "Romance", "Fresh chapters", "Footprints in the Snow")));
        // started returns the intent its action started; a book tile passes its id as "bookId".
        assertEquals("1003", started(() -> tap(store, "Letters to the Lighthouse")).getStringExtra("bookId"));
        // A module's More opens its book list with the module's title and code as extras.
        Intent more = started(() -> tap(store, "More"));
        assertEquals(PBookListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("Popular now", more.getStringExtra("title"));
        assertEquals("hot", more.getStringExtra("code"));
        // another tab loads its own modules when it is selected
        tap(store, "Adventure");
        waitUntil(() -> texts(store).contains("Puzzles to solve"));
    }

    @Test
    public void storeRoutes() {
        View store = openStore();
        // Each store shortcut opens its own screen; Free for now also passes the type "xianmian".
        assertEquals(SearchActivity.class.getName(), started(() -> tap(store, "Search books")).getComponent().getClassName());
        assertEquals(CateListActivity.class.getName(), started(() -> tap(store, "Categories")).getComponent().getClassName());
        assertEquals(RankActivity.class.getName(), started(() -> tap(store, "Charts")).getComponent().getClassName());
        assertEquals(PCompleteBookActivity.class.getName(), started(() -> tap(store, "Completed")).getComponent().getClassName());
        Intent free = started(() -> tap(store, "Free for now"));
        assertEquals(FreeLimitedActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("xianmian", free.getStringExtra("type"));
        // banner pages: a book, an in-app web page, and one for the browser (ext=1)
        Intent book = started(() -> tapBanner(store, 0));
        assertEquals(PBookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1003", book.getStringExtra("bookId"));
        Intent web = started(() -> tapBanner(store, 2));
        assertEquals(JsBridgeActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://books.example/events/summer", web.getStringExtra("url"));
        Intent browser = started(() -> tapBanner(store, 3));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://books.example/blog", browser.getDataString());
    }

    /** Error code 0 (no answer) shows the retry view; retry loads again, or runs AdLoader first while KEY_NEED_INIT holds. */
    @Test
    public void storeRetry() throws Exception {
        // The server stops before the main screen starts, so the first home load gets no answer.
        int port = server.port();
        server.stop();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View store = storeFragment(main).getView();
            View error = store.findViewById(R.id.errorView);
            waitUntil(() -> error.getVisibility() == View.VISIBLE);
            // With KEY_NEED_INIT true the retry takes its start-up path; a true default that still
            // reads false afterwards shows the retry wrote it false.
            AppPrefs.getInstance().putBoolean(AppConstants.KEY_NEED_INIT, true);
            tap(store, "Retry");
            // The server is still down, so the retry fails again and the error view comes back.
            waitUntil(() -> error.getVisibility() == View.VISIBLE);
            assertFalse(AppPrefs.getInstance().getBoolean(AppConstants.KEY_NEED_INIT, true));
        } finally {
            // Restarting in finally on the same port keeps the server up for what follows even
            // when an assertion above fails.
            server = BookServer.start(port);
        }
        // main is scoped to the try block, so the screen is reached through lastMain, which
        // storeFragment set.
        View store = storeFragment(lastMain).getView();
        tap(store, "Retry");
        waitUntil(() -> texts(store).contains("Popular now"));
    }

    /** A header reload that selects a later tab rebuilds the pages and shows that tab. */
    @Test
    public void headerReloadSelectingALaterTab() {
        View store = openStore();
        // The third tab carries select:true, so the reload must pick index 2.
        PReuslt<PHomeHeaderData> header = new Gson().fromJson("{\"code\":0,\"data\":{\"tabs\":[{\"code\":\"recommend\",\"title\":\"For you\"},"
                + "{\"code\":\"male\",\"title\":\"Adventure\"},{\"code\":\"female\",\"title\":\"Romance\",\"select\":true}]}}",
                new TypeToken<PReuslt<PHomeHeaderData>>() {}.getType());
        storeFragment(lastMain).onHomeHeaderLoaded(header, 0);
        waitUntil(() -> texts(store).contains("Love stories"));
        // Romance's page shows "Love stories" and the pager stands at its index, 2.
        assertEquals(2, find(store, ViewPager.class).getCurrentItem());
    }

    /** A tab answer that succeeds without data shows the tab's error view. */
    @Test
    public void tabAnswerWithoutData() {
        View store = openStore();
        // The first tab fragment among the store's child fragments receives an answer with code 0
        // and no data.
        StoreItemFragment tab = (StoreItemFragment) storeFragment(lastMain).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StoreItemFragment).findFirst().get();
        tab.onTabDataLoaded(new Gson().fromJson("{\"code\":0}", new TypeToken<PReuslt<PHomeTabData>>() {}.getType()));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void moduleBookList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PBookListActivity.class)
                .putExtra("title", "Popular now").putExtra("code", "hot");
        Activity list = Robolectric.buildActivity(PBookListActivity.class, intent).setup().get();
        // The wait is for the last title; the others are then checked together.
        waitUntil(() -> texts(list).contains("Summer at Willow Lane"));
        assertTrue(texts(list).containsAll(List.of("Popular now", "Letters to the Lighthouse", "The Clockmaker's Alibi", "The Lantern Keeper")));
        assertEquals("1005", started(() -> tap(list, "The Clockmaker's Alibi")).getStringExtra("bookId"));
    }

    /** A row reused for another module shows that module's title, and a book cell reused for a book without tags hides the tags. */
    @Test
    public void reusedStoreRowsShowTheirOwnModule() {
        // A bare AppCompatActivity hosts the adapters, so no store loading takes part.
        Activity act = start(AppCompatActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppCompatActivity.class));
        RecyclerView list = new RecyclerView(act);
        list.setLayoutManager(new LinearLayoutManager(act));
        HomeSectionAdapter adapter = new HomeSectionAdapter(act, List.of(module("", "4"), module("Fresh chapters", "4")));
        list.setAdapter(adapter);
        // One holder is made and bound to both positions in turn, as a recycled row would be; it
        // must end showing the second module's title, not keep the first one's blank title.
        MultiViewHolder holder = adapter.createViewHolder(list, 4);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertTrue(texts(holder.itemView).contains("Fresh chapters"));

        PHomeGridViewAdapter grid = new PHomeGridViewAdapter(act);
        // The first cell is built with tags; passing it back as the convert view for a book
        // without bookTags must hide the tag list.
        grid.setData(List.of(Map.of("bookName", "Letters to the Lighthouse", "bookTags", List.of("Sea"))), 1, "home");
        View cell = grid.getView(0, null, new GridView(act));
        grid.setData(List.of(Map.of("bookName", "The Clockmaker's Alibi")), 1, "home");
        grid.getView(0, cell, new GridView(act));
        assertEquals(View.GONE, cell.findViewById(R.id.rv_tags).getVisibility());
    }

    /**
     * Builds a module item from JSON with the given title and layout and an empty book list.
     */
    private static HomeLayoutItem module(String title, String layout) {
        HomeLayoutItem item = new HomeLayoutItem();
        item.setLayoutBean(new Gson().fromJson("{\"title\":\"" + title + "\",\"layout\":\"" + layout + "\",\"data\":[]}", PHomeLayoutBean.class));
        return item;
    }

    /**
     * Set by openStore and storeFragment, so a test can reach the main screen it last used.
     */
    private MainActivity lastMain;

    private View openStore() {
        lastMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        View store = storeFragment(lastMain).getView();
        waitUntil(() -> texts(store).contains("Popular now"));
        return store;
    }

    /**
     * Records main as lastMain before returning its store fragment, which storeRetry relies on.
     */
    private PStoreFragment storeFragment(MainActivity main) {
        lastMain = main;
        return (PStoreFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PStoreFragment).findFirst().get();
    }

    private static void tapBanner(View store, int page) {
        Banner banner = find(store, Banner.class);
        // The banner's first child is its ViewPager2, whose own first child is the RecyclerView
        // holding the pages.
        ViewPager2 pager = (ViewPager2) banner.getChildAt(0);
        // The page is set without smooth scrolling and the main looper idled, so the page's holder
        // is bound before it is clicked.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(page).itemView.performClick();
    }
}
