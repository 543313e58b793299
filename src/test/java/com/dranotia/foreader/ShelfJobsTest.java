/*
 * Exercises the bookshelf tab of the main screen, the shelf edit screen and the reading history
 * against the book server that AppTestCase runs. Each test first sets its state, signing in,
 * writing to the server through api() calls blocked on the io scheduler, or filling the local
 * BookshelfStore or RecommendBookStore, and only then builds the screen, so the screen loads from
 * a known start. Results are read back both from the views' texts and from the server shelf
 * through serverShelf. The book and shelf helpers keep the tests free of fixture and
 * fragment-lookup code.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dranotia.foreader.controller.activity.MainActivity;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;
import com.dranotia.foreader.controller.activity.PHistoryActivity;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.controller.activity.ShelfEditActivity;
import com.dranotia.foreader.controller.labrary.PLabraryFragment;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.dranotia.foreader.data.bookshelf.PShelfData;
import com.dranotia.foreader.data.bookshelf.PShelfLayoutBean;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import app.billing.BookshelfStore;
import app.billing.RecommendBookStore;
import bookserver.BookServer;
import rx.schedulers.Schedulers;
import util.AppPrefs;

/**
 * J22 bookshelf, J23 shelf edit and J24 reading history, against the book-server stand-in.
 */
public class ShelfJobsTest extends AppTestCase {

    @Test
    public void shelfTakesServerListAndSendsLocalBooks() {
        signIn("j22-a");
        // The add runs on the io scheduler and is blocked on, so the server already holds 1003
        // before the main screen is built.
        api().addShelfBook("1003").subscribeOn(Schedulers.io()).toBlocking().first();
        // Book 1005 is only on the local shelf, the list kept from before the sign-in.
        BookshelfStore.getInstance().addBook(book("1005", "The Clockmaker's Alibi", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(0);
        View books = shelf(main).getView().findViewById(R.id.rv_books);
        waitUntil(() -> texts(books).contains("Letters to the Lighthouse"));
        // The shown shelf comes from the server, so the local-only title must not appear while the
        // server's one does.
        assertFalse(texts(books).contains("The Clockmaker's Alibi"));
        // The old local ids go to the server shelf.
        waitUntil(() -> serverShelf().containsAll(Arrays.asList("1003", "1005")));

        // A shelf book opens the reader directly, with the whole book bean as the "BookBean"
        // extra.
        tap(books, "Letters to the Lighthouse");
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1003", ((PReco.RecommendBooks) read.getSerializableExtra("BookBean"))._id);
    }

    @Test
    public void loggedOutShelfKeepsLocalListAndLinks() {
        // Signed out, the local shelf is the only list the tab can show.
        BookshelfStore.getInstance().addBook(book("1005", "The Clockmaker's Alibi", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(0);
        View view = shelf(main).getView();
        View top = view.findViewById(R.id.rv_recommend);
        // Both the top recommendation row and the personalised row must fill before the links are
        // tried.
        waitUntil(() -> !texts(top).isEmpty() && !texts(view.findViewById(R.id.rv_personalise)).isEmpty());
        // The server's list for a signed-out user is empty and doesn't replace the local one.
        assertTrue(texts(view.findViewById(R.id.rv_books)).contains("The Clockmaker's Alibi"));

        // The first top book opens its detail; the add button moves the home pager to page 1, the
        // store.
        tap(top, texts(top).get(0));
        assertEquals(PBookDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.btn_add_book).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem());
        view.findViewById(R.id.iv_labrary_history).performClick();
        assertEquals(PHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.tv_edit_book).performClick();
        assertEquals(ShelfEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The flag is stored before the event is posted, so the shelf reading it on the event sees
        // premium and hides the gift icon.
        AppPrefs.getInstance().putBoolean("isPremium", true);
        LiveEventBus.get("EVENT_UPDATE_PREMUIM").post("");
        waitUntil(() -> view.findViewById(R.id.iv_labrary_gift).getVisibility() == View.GONE);
    }

    /** A shelf layout without recommended books empties the top row that showed them. */
    @Test
    public void layoutWithoutTopBooksEmptiesTheTopRow() {
        MainActivity main = start(MainActivity.class, new Intent(HippoApplication.getContext(), MainActivity.class));
        main.selectTab(0);
        View top = shelf(main).getView().findViewById(R.id.rv_recommend);
        waitUntil(() -> !texts(top).isEmpty());
        // An answer whose shelfList is empty must clear rows already shown, not leave the old ones
        // in place.
        shelf(main).onShelfLayout(new Gson().fromJson("{\"shelfList\":[]}", PShelfLayoutBean.class));
        waitUntil(() -> texts(top).isEmpty());
    }

    @Test
    public void editRemovesSelectedBooks() {
        signIn("j23-a");
        // Both ids go to the server as one comma-separated string, and both books are also put on
        // the local shelf, so the removal must reach both.
        api().addShelfBook("1003,1005").subscribeOn(Schedulers.io()).toBlocking().first();
        BookshelfStore.getInstance().addBook(book("1003", "Letters to the Lighthouse", ""));
        BookshelfStore.getInstance().addBook(book("1005", "The Clockmaker's Alibi", ""));
        Activity act = Robolectric.buildActivity(ShelfEditActivity.class).setup().get();
        waitUntil(() -> texts(act).contains("The Clockmaker's Alibi"));

        // With nothing picked, batch management shows the no-choice prompt and opens no dialog.
        click(act.findViewById(R.id.ll_batch_management));
        assertTrue(texts(act).contains(act.getString(R.string.collection_editor_prompt_no_choice)));
        assertEquals(null, ShadowDialog.getLatestDialog());

        tap(act, "The Clockmaker's Alibi");
        click(act.findViewById(R.id.ll_batch_management));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button the book leaves the list and the server shelf is exactly
        // ["1003"]; the local store must keep only 1003 as well.
        waitUntil(() -> !texts(act).contains("The Clockmaker's Alibi") && serverShelf().equals(Arrays.asList("1003")));
        assertEquals(1, BookshelfStore.getInstance().loadBooks().size());
        assertEquals("1003", BookshelfStore.getInstance().loadBooks().get(0)._id);
    }

    @Test
    public void editRowReusedForAnotherBookKeepsTheSelection() {
        BookshelfStore.getInstance().addBook(book("1003", "Letters to the Lighthouse", ""));
        BookshelfStore.getInstance().addBook(book("1005", "The Clockmaker's Alibi", ""));
        Activity act = start(ShelfEditActivity.class, new Intent(HippoApplication.getContext(), ShelfEditActivity.class));
        waitUntil(() -> texts(act).contains("The Clockmaker's Alibi"));
        tap(act, "The Clockmaker's Alibi");
        // The selected book's row and its list are found from the window's views by title.
        View selected = row(act.getWindow().getDecorView(), "The Clockmaker's Alibi");
        RecyclerView list = (RecyclerView) selected.getParent();
        int other = list.getChildAdapterPosition(row(act.getWindow().getDecorView(), "Letters to the Lighthouse"));
        // Binding the selected row's holder to the other book's position is what recycling does
        // while scrolling; the selection must stay with the book, so batch management still has
        // one to confirm.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(selected), other);
        click(act.findViewById(R.id.ll_batch_management));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void historyListsServerHistoryWhenLoggedIn() {
        signIn("j24-a");
        // createTs is in seconds, currentTimeMillis / 1000, so the read counts as happening now.
        api().postReadStatistic("{\"logs\":[{\"chapterId\":100301,\"page\":0,\"createTs\":" + System.currentTimeMillis() / 1000 + "}]}")
                .subscribeOn(Schedulers.io()).toBlocking().first();
        PHistoryActivity act = Robolectric.buildActivity(PHistoryActivity.class).setup().get();
        waitUntil(() -> texts(act).contains("Letters to the Lighthouse"));
        assertTrue(texts(act).contains("Thursday Post"));
        // A history entry opens the reader with book 1003 as the "BookBean" extra, the same way
        // the shelf does.
        tap(act, "Letters to the Lighthouse");
        Intent read = shadowOf(act).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1003", ((PReco.RecommendBooks) read.getSerializableExtra("BookBean"))._id);
    }

    @Test
    public void loggedOutHistoryListsLocalRecents() {
        // Signed out, history comes from the local recent store; the book's updated value is the
        // current time in milliseconds as a string.
        RecommendBookStore.getInstance().add(book("1006", "Footprints in the Snow", "" + System.currentTimeMillis()));
        PHistoryActivity act = Robolectric.buildActivity(PHistoryActivity.class).setup().get();
        waitUntil(() -> texts(act).contains("Footprints in the Snow"));
    }

    @Test
    public void shelfKeepsAddedOrderOfBooksWithoutUpdateTime() {
        // Books opened from the history have no update time when they are added to the shelf.
        BookshelfStore.getInstance().addBook(book("1005", "The Clockmaker's Alibi", null));
        // Both books have null update times, so only the order they were added in can decide the
        // shelf order: 1005 first, then 1006.
        BookshelfStore.getInstance().addBook(book("1006", "Footprints in the Snow", null));
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.selectTab(0);
        View books = shelf(main).getView().findViewById(R.id.rv_books);
        waitUntil(() -> texts(books).contains("Footprints in the Snow"));
        List<String> titles = texts(books);
        assertTrue(titles.indexOf("The Clockmaker's Alibi") < titles.indexOf("Footprints in the Snow"));
    }

    /**
     * A history page that fails for want of a network can be asked for again: the list's end
     * offers a retry, which loads it. The seed's six books fill no page (15), so the server starts
     * again for this test from a copy of the seed with 16 books more.
     */
    @Test
    public void historyRetriesAPageThatFailedWithoutNetwork() throws Exception {
        // withData runs the body on a server seeded from seedWithTides, so this test's extra books
        // never reach the others.
        withData(seedWithTides(), () -> {
            signIn("j24-c");
            readTides();
            PHistoryActivity act = start(PHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), PHistoryActivity.class));
            Supplier<RecyclerView> list = () -> find(act.findViewById(R.id.recyclerView), RecyclerView.class);
            // The first page's rows and the footer.
            waitUntil(() -> list.get() != null && list.get().getAdapter().getItemCount() == 16);
            // The port is kept so the server can start again at the address the app already uses.
            int port = server.port();
            server.stop();
            // Position 15 is the footer; bringing it into view asks for page two while the server
            // is down, so the footer turns into the retry text.
            list.get().scrollToPosition(15);
            String retry = act.getString(R.string.loading_failed_tap);
            waitUntil(() -> texts(list.get()).contains(retry));
            // The new server is given the same 16 reads again before the retry asks it for the
            // page.
            server = BookServer.start(port);
            readTides();
            tap(list.get(), retry);
            // The second page adds the one remaining read, so the count goes from 16 to 17;
            // scrolling to the end brings Tide 16 into view.
            waitUntil(() -> list.get().getAdapter().getItemCount() == 17);
            list.get().scrollToPosition(16);
            waitUntil(() -> texts(list.get()).contains("Tide 16"));
        });
    }

    /** The signed-in user reads the copies' first chapters, Tide 1 last. */
    private static void readTides() {
        // createTs values are now - i seconds, so Tide 1 is the newest at now - 1 and Tide 16 the
        // oldest at now - 16.
        long now = System.currentTimeMillis() / 1000;
        StringBuilder logs = new StringBuilder();
        for (int i = 1; i <= 16; i++) {
            // i = 1 gives chapterId 200101 and i = 16 gives 201601; the comma goes before every
            // entry but the first, so the logs form a valid JSON array.
            logs.append(i > 1 ? "," : "").append("{\"chapterId\":").append((2000 + i) * 100 + 1)
                    .append(",\"page\":0,\"createTs\":").append(now - i).append("}");
        }
        api().postReadStatistic("{\"logs\":[" + logs + "]}").subscribeOn(Schedulers.io()).toBlocking().first();
    }

    /** The signed-in user's shelf on the server, as book ids. */
    private static List<String> serverShelf() {
        List<String> ids = new ArrayList<>();
        // Ids keep the server's order, which editRemovesSelectedBooks compares exactly.
        for (PShelfData d : call(api().getShelfBooks()).getShelfList()) {
            ids.add(d.getBookIDStrinng());
        }
        return ids;
    }

    /**
     * updated passes through unchanged, so tests can give "", null or a time string as each case
     * needs.
     */
    private static PReco.RecommendBooks book(String id, String title, String updated) {
        PReco.RecommendBooks b = new PReco.RecommendBooks();
        b._id = id;
        b.title = title;
        b.updated = updated;
        return b;
    }

    /**
     * Returns the first shelf fragment the main screen hosts, or null when none is attached.
     */
    private static PLabraryFragment shelf(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PLabraryFragment) return (PLabraryFragment) f;
        }
        return null;
    }
}
