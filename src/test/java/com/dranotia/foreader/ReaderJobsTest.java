/*
 * Tests ReadActivity under Robolectric with a few helpers. read() builds the launch intent from a
 * book, a chapter position and a chapter id. pageText() collects the text the page view draws onto
 * a recording canvas, and tap() presses the page at a share of its width. The tests check the
 * drawn text, the server's read history, shelf and orders, and the ReaderSettings and UserManager
 * singletons the settings dialog writes. pageModesTurn pauses the Choreographer so that page
 * animations advance only as the looper clock is moved.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotia.foreader.controller.activity.FinishChapterActivity;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.controller.reader.PageMode;
import com.dranotia.foreader.controller.reader.PageStyle;
import com.dranotia.foreader.controller.reader.ReaderSettings;
import com.dranotia.foreader.data.bookshelf.PReco;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.billing.BookFileStore;
import app.billing.BookshelfStore;
import app.billing.UserManager;

/**
 * J13 reading a book and J17 the reader settings, against the book-server stand-in.
 */
public class ReaderJobsTest extends AppTestCase {

    /** Gives the signed-in user the coins of a coins_100 purchase. */
    static void coins(String token) {
        // Each caller passes its own token, so every call is a separate purchase.
        call(api().verifyAndroidPurchase("sig", "{\"productId\":\"coins_100\",\"purchaseToken\":\"" + token + "\"}"));
    }

    /** The book as the detail screen hands it to the reader. */
    static PReco.RecommendBooks book(String id) {
        // Only the id and the title are set, and read() passes the object as the BookBean extra.
        PReco.RecommendBooks book = new PReco.RecommendBooks();
        book._id = id;
        book.title = "Book " + id;
        return book;
    }

    /** Starts the reader as ReadActivity.start (pos -1) or startAtChapter do. */
    static ReadActivity read(String bookId, int pos, long chapterId) {
        // The extra keys are spelled as ReadActivity reads them, and a position of -1 with chapter
        // id 0 opens the book from its start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("BookBean", book(bookId)).putExtra("CHATPER_ID", chapterId).putExtra("CHATPER_POS", pos);
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
    }

    /** The texts the page view draws. */
    static String pageText(Activity read) {
        // A canvas with no bitmap is enough, since the shadow records each drawText call.
        Canvas canvas = new Canvas();
        read.findViewById(R.id.read_pv_page).draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            // Draws are joined in order with newlines, so a text check can span several draw
            // calls.
            out.append(shadow.getDrawnTextEvent(i).text).append('\n');
        }
        return out.toString();
    }

    /** A tap on the page at the given share of its width (left third back, right third on). */
    static void tap(Activity read, float x) {
        View page = read.findViewById(R.id.read_pv_page);
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point make a tap, not a drag.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, page.getWidth() * x, 100, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, page.getWidth() * x, 100, 0));
        // Idling runs what the tap posted to the main looper before the caller checks the page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J13: the first chapter shows, a tap turns to the next, the server logs the reading and back adds the book to the shelf. */
    @Test
    public void readBook() {
        signIn("j13-read");
        ReadActivity read = read("1001", -1, 0);
        waitUntil(() -> pageText(read).contains("The sun went down on Monday"));
        // The reader window has FLAG_SECURE set.
        assertTrue((read.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        // 0.9 is in the right third, so the page turns on, into chapter 100102.
        tap(read, 0.9f);
        waitUntil(() -> pageText(read).contains("The first lantern was stubborn"));
        assertTrue(pageText(read).contains("Oil and Iron"));
        // The server's latest read record names the chapter the turn reached.
        waitUntil(() -> call(api().getReadHistory(1)).get(0).getChapterId() == 100102);
        // A tap in the middle turns no page, and the reader's controls are used right after it.
        tap(read, 0.5f);
        read.findViewById(R.id.read_tv_category).performClick();
        ListView contents = read.findViewById(R.id.read_lv_category);
        // The contents list has 8 chapters, and item 0 jumps back to the first.
        assertEquals(8, contents.getCount());
        contents.performItemClick(null, 0, 0);
        assertTrue(pageText(read).contains("The Long Dusk"));

        // Back on a book not yet shelved asks first, and the positive button adds it on the server
        // and locally.
        read.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !call(api().getShelfBooks()).getShelfList().isEmpty());
        assertEquals(1001, call(api().getShelfBooks()).getShelfList().get(0).getBookId());
        assertTrue(BookshelfStore.getInstance().containsBook("1001"));
        assertTrue(read.isFinishing());
        // The reader finishes with RESULT_IS_COLLECTED set to true.
        assertTrue(shadowOf(read).getResultIntent().getBooleanExtra("RESULT_IS_COLLECTED", false));
    }

    /** J13: a bought chapter arrives encrypted and shows decrypted; turning past the last page ends the book. */
    @Test
    public void lastChapterEndsBook() {
        signIn("j13-end");
        // The coins pay for the order of chapter 100108, so the paid chapter is owned before it
        // opens.
        coins("j13-end");
        call(api().createChapterOrder("100108"));
        // Position 7 is the last of the 8 chapters listed in readBook.
        ReadActivity read = read("1001", 7, 100108);
        waitUntil(() -> pageText(read).contains("On Monday the sun rose over the valley"));
        // Turning on from the last page starts FinishChapterActivity and closes the reader.
        tap(read, 0.9f);
        Intent finish = started(read, FinishChapterActivity.class);
        assertEquals("1001", finish.getStringExtra(FinishChapterActivity.EXTRA_BOOK_ID));
        assertTrue(read.isFinishing());
    }

    /** J17: settings change font size (not below 2), background, night mode, auto-subscribe and add the book to the shelf. */
    @Test
    public void readerSettings() {
        signIn("j17-settings");
        ReadActivity read = read("1002", -1, 0);
        // Any drawn text means the first page is ready.
        waitUntil(() -> pageText(read).contains("\n"));
        tap(read, 0.5f);
        read.findViewById(R.id.read_tv_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // 20 presses are more than enough to reach the floor of 2, so one plus then gives 3.
        for (int i = 0; i < 20; i++) {
            settings.findViewById(R.id.read_setting_tv_font_minus).performClick();
        }
        assertEquals(2, ReaderSettings.getInstance().getFontSize());
        settings.findViewById(R.id.read_setting_tv_font_plus).performClick();
        assertEquals(3, ReaderSettings.getInstance().getFontSize());
        RecyclerView styles = settings.findViewById(R.id.rv_bg);
        // Idling lets the RecyclerView lay out its children before getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        // The third style is PageStyle.GREEN.
        styles.getChildAt(2).performClick();
        assertEquals(PageStyle.GREEN, ReaderSettings.getInstance().getPageStyle());
        ((CheckBox) settings.findViewById(R.id.cb_auto_sub)).setChecked(true);
        assertTrue(UserManager.getInstance().isAutoSubscription());
        ((CheckBox) settings.findViewById(R.id.cb_shelf_name)).setChecked(true);
        // Checking the shelf box adds the book on the server.
        waitUntil(() -> !call(api().getShelfBooks()).getShelfList().isEmpty());
        assertTrue(BookshelfStore.getInstance().containsBook("1002"));

        // The dialog is dismissed before the night mode button is pressed.
        settings.dismiss();
        read.findViewById(R.id.read_tv_night_mode).performClick();
        assertTrue(ReaderSettings.getInstance().isNightMode());
        Canvas canvas = new Canvas();
        read.findViewById(R.id.read_pv_page).draw(canvas);
        // The night background is drawn with read_bg_6, and the colour shows up in the canvas
        // description.
        assertTrue(shadowOf(canvas).getDescription().contains(String.valueOf(read.getColor(R.color.read_bg_6))));
    }

    /** J17 page modes: with NONE a turn shows the next page at once; SLIDE and COVER take frames and end on it. */
    @Test
    public void pageModesTurn() {
        ReadActivity read = read("1001", -1, 0);
        // The test also waits for chapter 100102 to be cached so that the NONE turn can show it at
        // once.
        waitUntil(() -> pageText(read).contains("The sun went down on Monday") && BookFileStore.cacheExists("1001", "100102"));
        // Frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // NONE needs no frames, so the next page is drawn right after the tap even with the
        // Choreographer paused.
        ReaderSettings.getInstance().setPageMode(PageMode.NONE);
        tap(read, 0.9f);
        assertTrue(pageText(read).contains("The first lantern was stubborn"));

        // SLIDE turns back to chapter 1, COVER on to chapter 2 again.
        PageMode[] modes = {PageMode.SLIDE, PageMode.COVER};
        String[] ends = {"The sun went down on Monday", "The first lantern was stubborn"};
        for (int i = 0; i < 2; i++) {
            ReaderSettings.getInstance().setPageMode(modes[i]);
            // With i = 0, SLIDE taps 0.1 back to chapter 1, and with i = 1, COVER taps 0.9 on to
            // chapter 2.
            tap(read, i == 0 ? 0.1f : 0.9f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // After 100 ms the animation has not ended, so the target text is not yet drawn.
            assertFalse(pageText(read).contains(ends[i]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // After 300 ms more, 400 ms in all, the turn has ended on the target page.
            assertTrue(pageText(read).contains(ends[i]));
        }
    }
}
