/*
 * Covers buying and opening paid chapters: the single-chapter pay dialog, batch buying and the
 * chapter catalogue. Each test checks the result on screen, in the server balance, in
 * UserManager's coin count and in the cached chapter files. The reader helpers come from
 * ReaderJobsTest: read opens a book at a chapter, tap touches the page at a fraction of its width,
 * pageText gives the shown text and coins funds a user. Funded users see "100 coins + 0 bonus", so
 * a 15-coin chapter leaves 85 and the 68-coin batch tier leaves 32. Users who are never funded
 * exercise the shortfall paths, and started() gives the intent of a launched screen or null.
 */
package com.dranotia.foreader;

import static com.dranotia.foreader.ReaderJobsTest.coins;
import static com.dranotia.foreader.ReaderJobsTest.pageText;
import static com.dranotia.foreader.ReaderJobsTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotia.foreader.controller.activity.BookCatelogActivity;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.PPurchaseActivity;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.controller.reader.PBatchChapterDialog;
import com.dranotia.foreader.controller.reader.PayChapterDialogP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.billing.BookFileStore;
import app.billing.UserManager;
import rx.schedulers.Schedulers;

/**
 * J14 unlocking a paid chapter, J15 batch buying and J16 the catalogue, against the book-server
 * stand-in.
 */
public class ChapterOrderJobsTest extends AppTestCase {

    /** Opens the reader on the free chapter 2 of book 1001 and turns the page into paid chapter 3. */
    private static ReadActivity turnIntoPaidChapter() {
        // Opens book 1001 at position 1, chapter id 100102. The 0.9 tap on the right side turns
        // the page into the next, paid chapter, which brings up the pay dialog.
        ReadActivity read = read("1001", 1, 100102);
        waitUntil(() -> pageText(read).contains("The first lantern was stubborn"));
        ReaderJobsTest.tap(read, 0.9f);
        return read;
    }

    /** The showing dialog of the type, once it shows. */
    private static Dialog waitForDialog(Class<?> type) {
        // The one-element array lets the condition lambda store the dialog it finds, since
        // captured locals must be effectively final. The isShowing filter skips dialogs from
        // earlier steps that have since been dismissed.
        Dialog[] found = new Dialog[1];
        waitUntil(() -> (found[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> type.isInstance(d) && d.isShowing()).findFirst().orElse(null)) != null);
        return found[0];
    }

    /** J14: the pay dialog shows price and balance; paying takes the coins and opens the chapter. */
    @Test
    public void unlockPaidChapter() {
        signIn("j14-unlock");
        coins("j14-unlock");
        ReadActivity read = turnIntoPaidChapter();
        Dialog pay = waitForDialog(PayChapterDialogP.class);
        // No empty title band above the dialog.
        assertNull(pay.findViewById(android.R.id.title));
        // The chapter costs 15 coins against a funded balance of 100.
        assertTrue(texts(pay.getWindow().getDecorView()).contains("15 coins"));
        assertTrue(texts(pay.getWindow().getDecorView()).contains("100 coins + 0 bonus"));
        // Until paid, the page stays on the free chapter.
        assertTrue(pageText(read).contains("The first lantern was stubborn"));
        pay.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> pageText(read).contains("At the ninth lantern a fox was waiting"));
        // Paying 15 of 100 coins leaves 85, and the server and UserManager must both show it.
        assertEquals(85, call(api().getBalance()).getBidBalance());
        assertEquals(85, UserManager.getInstance().getTotalBid());
    }

    /**
     * J14/J15 login gates: a signed-out reader turning or tapping in the contents onto a paid
     * chapter, or tapping download, is sent to sign in, and so is a server NOT_LOGGED_IN answer.
     */
    @Test
    public void unlockNeedsLogin() {
        ReadActivity read = turnIntoPaidChapter();
        // With no signIn, the turn into the paid chapter goes straight to login.
        assertNotNull(started(read, LoginActivity.class));
        // Locked chapters are not fetched, so no "please sign in" answer comes back.
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(pageText(read).contains("The first lantern was stubborn"));
        ((ListView) read.findViewById(R.id.read_lv_category)).performItemClick(null, 4, 4);
        assertNotNull(started(read, LoginActivity.class));
        read.findViewById(R.id.btn_download_state).performClick();
        assertNotNull(started(read, LoginActivity.class));

        // The config for chapter 100103 is fetched while signed out, so it carries the server's
        // not-logged-in answer. subscribeOn moves the request off the test thread, and
        // toBlocking().first() waits for that single answer before feeding it to the reader at
        // position 2.
        read.showChapterConfig(api().getChapterConfig("100103").subscribeOn(Schedulers.io()).toBlocking().first(), 2);
        assertNotNull(started(read, LoginActivity.class));
    }

    /** J14 coin checks: too few coins in the dialog, the server's BALANCE_INSUFFICIENT, auto-subscribe without coins. */
    @Test
    public void unlockCoinChecks() throws InterruptedException {
        signIn("j14-poor");
        ReadActivity read = turnIntoPaidChapter();
        Dialog pay = waitForDialog(PayChapterDialogP.class);
        pay.findViewById(R.id.btn_pay).performClick();
        // j14-poor has no coins, so paying closes the dialog and opens the purchase screen instead
        // of unlocking.
        assertFalse(pay.isShowing());
        assertNotNull(started(read, PPurchaseActivity.class));

        UserManager.getInstance().setAutoSubscription(true);
        // Config requests are throttled to one per 2 s, so the wait lets the next turn send a
        // fresh request that auto-subscription then acts on.
        Thread.sleep(2000);
        ReaderJobsTest.tap(read, 0.9f);
        AlertDialog recharge = (AlertDialog) waitForDialog(AlertDialog.class);
        recharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(started(read, PPurchaseActivity.class));

        // For a user without coins the config answer is the server's insufficient-balance case.
        // The reader must open the purchase screen and finish itself.
        read.showChapterConfig(api().getChapterConfig("100103").subscribeOn(Schedulers.io()).toBlocking().first(), 2);
        assertNotNull(started(read, PPurchaseActivity.class));
        assertTrue(read.isFinishing());
    }

    /** J14: config requests are throttled to one per 2 s. */
    @Test
    public void configRequestsThrottled() throws InterruptedException {
        signIn("j14-throttle");
        // Clearing the log first means only this test's "debug" lines are counted.
        ShadowLog.clear();
        ReadActivity read = turnIntoPaidChapter();
        waitForDialog(PayChapterDialogP.class).dismiss();
        Thread.sleep(2000);
        ReaderJobsTest.tap(read, 0.9f);
        ReaderJobsTest.tap(read, 0.9f);
        waitForDialog(PayChapterDialogP.class);
        // Two requests are logged: one when the page first turns into the chapter and one after
        // the 2 s wait. The second quick tap falls inside the throttle window and logs nothing.
        assertEquals(2, ShadowLog.getLogsForTag("debug").size());
    }

    /**
     * Opens the catalogue for a book built by ReaderJobsTest.book. It returns once all eight
     * chapter rows are loaded, so row positions 0 to 7 are valid.
     */
    private static BookCatelogActivity catalogue(String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCatelogActivity.class)
                .putExtra("BookBean", ReaderJobsTest.book(bookId));
        BookCatelogActivity catalogue = Robolectric.buildActivity(BookCatelogActivity.class, intent).setup().get();
        waitUntil(() -> ((ListView) catalogue.findViewById(R.id.lv_content)).getCount() == 8);
        return catalogue;
    }

    /** Taps a chapter of the catalogue list; true when its row shows the paid-chapter mark. */
    private static boolean tapChapter(BookCatelogActivity catalogue, int pos) {
        ListView list = catalogue.findViewById(R.id.lv_content);
        list.performItemClick(null, pos, pos);
        // getView with no recycled view builds a fresh row from the adapter's current data. The
        // paid mark therefore reflects the state after the click, which catalogueOpensChapters
        // uses to see a bought chapter lose its mark.
        return ((CheckBox) list.getAdapter().getView(pos, null, list).findViewById(R.id.iv_mark)).isChecked();
    }

    /** J15: the reader's offline icon opens the batch sheet; buying the first tier unlocks and downloads five chapters. */
    @Test
    public void batchBuyAndDownload() {
        signIn("j15-batch");
        coins("j15-batch");
        ReadActivity read = read("1001", 1, 100102);
        waitUntil(() -> pageText(read).contains("The first lantern was stubborn"));
        // A tap in the middle opens the reader menu that holds the offline icon.
        ReaderJobsTest.tap(read, 0.5f);
        read.findViewById(R.id.ivOffline_books).performClick();
        Dialog batch = waitForDialog(PBatchChapterDialog.class);
        assertNull(batch.findViewById(android.R.id.title));
        // The first tier covers chapters 3–7 of book 1001 for 68 coins.
        waitUntil(() -> texts(batch.getWindow().getDecorView()).contains("68 coins"));
        assertTrue(texts(batch.getWindow().getDecorView()).contains("Chapters 3–7"));
        ((CheckBox) batch.findViewById(R.id.cb_auto_download)).setChecked(true);
        batch.findViewById(R.id.rl_start_sub).performClick();
        waitUntil(() -> !batch.isShowing());
        // 100 − 68 = 32 coins are left on the server.
        assertEquals(32, call(api().getBalance()).getBidBalance());
        // Exactly the five bought chapters, ids 100103 to 100107, are cached, and chapter 100108
        // is not.
        for (int id = 100103; id <= 100107; id++) {
            assertTrue(BookFileStore.cacheExists("1001", String.valueOf(id)));
        }
        assertFalse(BookFileStore.cacheExists("1001", "100108"));
        ReaderJobsTest.tap(read, 0.9f); // closes the menu
        ReaderJobsTest.tap(read, 0.9f);
        // The page turn opens the bought chapter with no pay dialog.
        waitUntil(() -> pageText(read).contains("At the ninth lantern a fox was waiting"));
    }

    /** J15 checks: a tier dearer than the coins asks to top up; with no tier to pick, buying asks to pick one. */
    @Test
    public void batchChecks() {
        signIn("j15-short");
        coins("j15-short");
        BookCatelogActivity catalogue = catalogue("1005");
        catalogue.findViewById(R.id.btn_download_state).performClick();
        Dialog batch = waitForDialog(PBatchChapterDialog.class);
        // Book 1005's first tier costs 113 coins, more than the 100 the user holds, so the sheet
        // offers a top-up and the buy button opens the purchase screen.
        waitUntil(() -> texts(batch.getWindow().getDecorView()).contains("113 coins"));
        assertTrue(texts(batch.getWindow().getDecorView()).contains("Top up to buy"));
        batch.findViewById(R.id.rl_start_sub).performClick();
        assertNotNull(started(catalogue, PPurchaseActivity.class));
        batch.dismiss();

        tapChapter(catalogue, 7);
        // From the pay dialog of the last chapter, the batch entry reopens the sheet. The wait is
        // on the earlier batch reference showing again with two tiers loaded.
        waitForDialog(PayChapterDialogP.class).findViewById(R.id.ll_batch_content).performClick();
        RecyclerView tiers = batch.findViewById(R.id.rv_batch_list);
        waitUntil(() -> batch.isShowing() && tiers.getAdapter().getItemCount() == 2);
        batch.findViewById(R.id.rl_start_sub).performClick();
        // With no tier selected, buying only shows batch_select_first.
        assertEquals(catalogue.getString(R.string.batch_select_first), ShadowToast.getTextOfLatestToast());
    }

    /** J16: a free chapter opens in the reader; a paid one is bought through the pay dialog, then opens. */
    @Test
    public void catalogueOpensChapters() {
        signIn("j16-catalogue");
        coins("j16-catalogue");
        BookCatelogActivity catalogue = catalogue("1001");
        // Chapter 0 is free, so it opens the reader at position 0 with id 100101. The -1 and 0
        // defaults make missing extras fail.
        assertFalse(tapChapter(catalogue, 0));
        Intent first = started(catalogue, ReadActivity.class);
        assertEquals(0, first.getIntExtra("CHATPER_POS", -1));
        assertEquals(100101, first.getLongExtra("CHATPER_ID", 0));

        assertTrue(tapChapter(catalogue, 2));
        // Paying 15 coins for chapter 2 leaves 85, and the reader opens once the purchase goes
        // through.
        waitForDialog(PayChapterDialogP.class).findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> started(catalogue, ReadActivity.class) != null);
        assertEquals(85, call(api().getBalance()).getBidBalance());
        // After the purchase the row no longer carries the paid mark.
        assertFalse(tapChapter(catalogue, 2));
    }

    /** J16 gates: a paid chapter needs sign-in; too few coins offers a top-up; premium opens it directly. */
    @Test
    public void catalogueGates() {
        BookCatelogActivity catalogue = catalogue("1001");
        tapChapter(catalogue, 2);
        assertNotNull(started(catalogue, LoginActivity.class));
        // Signed out, a paid chapter leads only to login and never to the reader.
        assertNull(started(catalogue, ReadActivity.class));

        signIn("j16-poor");
        UserManager.getInstance().setAutoSubscription(true);
        tapChapter(catalogue, 2);
        // With auto-subscription on and no coins, the tap offers a top-up dialog whose positive
        // button opens the purchase screen.
        AlertDialog buy = (AlertDialog) waitForDialog(AlertDialog.class);
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(started(catalogue, PPurchaseActivity.class));

        UserManager.getInstance().setPremium(true);
        tapChapter(catalogue, 3);
        // With premium set, paid chapter 3 opens straight in the reader at position 3, with no
        // dialog.
        assertEquals(3, started(catalogue, ReadActivity.class).getIntExtra("CHATPER_POS", -1));
    }
}
