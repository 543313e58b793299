/*
 * Opens each store list screen with the extras its launcher would pass, then waits for the
 * server's books to appear. It checks which books are and aren't listed, taps a row and checks the
 * bookId carried by the intent that the tap starts. The free-limited screen is opened twice, once
 * per list type, to compare the countdown.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dranotia.foreader.controller.activity.CateListActivity;
import com.dranotia.foreader.controller.activity.FreeLimitedActivity;
import com.dranotia.foreader.controller.activity.PCompleteBookActivity;
import com.dranotia.foreader.controller.activity.RankActivity;
import com.dranotia.foreader.controller.activity.SubCateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * The store's lists opened from its navigation line: J5 categories, J6 charts, J7 completed books,
 * J8 free-limited books.
 */
@Config(qualifiers = "h1600dp")
public class ListJobsTest extends AppTestCase {

    @Test
    public void categories() {
        Activity cates = start(CateListActivity.class, new Intent().putExtra("title", "Categories"));
        waitUntil(() -> texts(cates).contains("Mystery"));
        // Tapping Mystery must pass its name and category_id 3 as a long. SubCateActivity is then
        // built from that same intent, so the category list and the book list are checked as one
        // chain.
        Intent sub = started(() -> tap(cates, "Mystery"));
        assertEquals("Mystery", sub.getStringExtra("name"));
        assertEquals(3L, sub.getLongExtra("category_id", 0));
        Activity list = Robolectric.buildActivity(SubCateActivity.class, sub).setup().get();
        waitUntil(() -> texts(list).contains("Footprints in the Snow"));
        assertTrue(texts(list).contains("The Clockmaker's Alibi"));
        // The Lantern Keeper must be absent, which shows the list is filtered by category.
        assertFalse(texts(list).contains("The Lantern Keeper"));
        assertEquals("1006", started(() -> tap(list, "Footprints in the Snow")).getStringExtra("bookId"));
    }

    @Test
    public void charts() {
        Activity rank = start(RankActivity.class, new Intent().putExtra("title", "Charts"));
        // one tab and one list per chart, each ranking every book
        waitUntil(() -> Collections.frequency(texts(rank), "Footprints in the Snow") == 3);
        assertTrue(texts(rank).containsAll(List.of("Most read", "Most shelved", "Top rated")));
        tap(rank, "Top rated");
        // The tabs run Most read, Most shelved, Top rated, so tapping the third one moves the
        // pager to item 2.
        assertEquals(2, ((ViewPager) rank.findViewById(R.id.vp_rank)).getCurrentItem());
        assertEquals("1004", started(() -> tap(rank, "Summer at Willow Lane")).getStringExtra("bookId"));
    }

    @Test
    public void completedBooks() {
        Activity list = start(PCompleteBookActivity.class, new Intent().putExtra("title", "Completed"));
        waitUntil(() -> texts(list).contains("The Clockmaker's Alibi"));
        assertTrue(texts(list).containsAll(List.of("Completed", "The Lantern Keeper", "Letters to the Lighthouse")));
        // Ashes of the Ninth Tower must be missing, so the list holds only completed books.
        assertFalse(texts(list).contains("Ashes of the Ninth Tower"));
        assertEquals("1001", started(() -> tap(list, "The Lantern Keeper")).getStringExtra("bookId"));
    }

    /** xianmian runs a countdown to the list's end; jingxuan, which has none, shows no countdown. */
    @Test
    public void freeLimitedBooks() {
        Activity free = start(FreeLimitedActivity.class, new Intent().putExtra("title", "Free for now").putExtra("type", "xianmian"));
        waitUntil(() -> texts(free).contains("Summer at Willow Lane"));
        assertTrue(texts(free).contains("Ashes of the Ninth Tower"));
        assertEquals(View.VISIBLE, free.findViewById(R.id.count_down_view).getVisibility());
        // Some text must read as two-digit hours, minutes and seconds, as 01:23:45 would.
        assertTrue(texts(free).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d:\\d\\d")));
        assertEquals("1002", started(() -> tap(free, "Ashes of the Ninth Tower")).getStringExtra("bookId"));

        Activity picks = start(FreeLimitedActivity.class, new Intent().putExtra("title", "Picks").putExtra("type", "jingxuan"));
        waitUntil(() -> texts(picks).contains("Letters to the Lighthouse"));
        assertTrue(texts(picks).contains("The Lantern Keeper"));
        // The same activity opened with type jingxuan hides the countdown view entirely.
        assertEquals(View.GONE, picks.findViewById(R.id.count_down_view).getVisibility());
    }
}
