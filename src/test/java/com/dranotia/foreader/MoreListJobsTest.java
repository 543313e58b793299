/*
 * Opens three list screens directly with name and category_id extras, waits for their books, and
 * checks the rows and the bookId a tap passes on. The last test runs the topic screen against a
 * server started through withData from a changed seed. It drives load-more and pull-to-refresh by
 * hand and checks that neither adds rows. The helper open builds the intent that all four tests
 * use.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranotia.foreader.controller.activity.PListMoreActivity;
import com.dranotia.foreader.controller.activity.PTagsListActivity;
import com.dranotia.foreader.controller.activity.TopicListActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;


/**
 * Lists that nothing starts, opened with the extras their screens read (name, category_id):
 * J39 a module's books, J40 a tag's books, J41 a topic.
 */
@Config(qualifiers = "h1600dp")
public class MoreListJobsTest extends AppTestCase {

    @Test
    public void moduleList() {
        Activity list = open(PListMoreActivity.class, "Popular now", "hot");
        waitUntil(() -> texts(list).contains("Summer at Willow Lane"));
        assertTrue(texts(list).containsAll(List.of("Popular now", "Letters to the Lighthouse", "The Clockmaker's Alibi", "The Lantern Keeper")));
        assertEquals("1003", started(() -> tap(list, "Letters to the Lighthouse")).getStringExtra("bookId"));
    }

    @Test
    public void tagList() {
        Activity list = open(PTagsListActivity.class, "Detective", "5");
        waitUntil(() -> texts(list).contains("Footprints in the Snow"));
        assertTrue(texts(list).contains("The Clockmaker's Alibi"));
        // The tag list is filtered, so The Lantern Keeper must not appear.
        assertFalse(texts(list).contains("The Lantern Keeper"));
        assertEquals("1006", started(() -> tap(list, "Footprints in the Snow")).getStringExtra("bookId"));
    }

    @Test
    public void topicList() {
        Activity list = open(TopicListActivity.class, "Rainy day reads", "rainy-day");
        waitUntil(() -> texts(list).contains("Footprints in the Snow"));
        assertTrue(texts(list).containsAll(List.of("Rainy day reads", "Letters to the Lighthouse", "Summer at Willow Lane")));
        // The topic screen shows its top image once the topic has loaded.
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_topic_top).getVisibility());
        assertEquals("1004", started(() -> tap(list, "Summer at Willow Lane")).getStringExtra("bookId"));
    }

    /**
     * A topic comes whole: reaching the end of a topic of 50 books ends the list, and a pull to
     * refresh shows its rows once. The seed's topic has three books, so the server starts again for
     * this test from a copy of the seed whose topic has 50.
     */
    @Test
    public void topicListShowsTheTopicOnce() throws Exception {
        JsonObject seed = seed();
        JsonArray books = new JsonArray();
        // The 50 entries cycle through ids 1001 to 1006, because i % 6 adds 0 to 5. Book ids
        // repeat, and only the count matters here.
        for (int i = 0; i < 50; i++) {
            books.add(1001 + i % 6);
        }
        // Only the first topic's book list is replaced, and the rest of the seed stays as it was.
        seed.getAsJsonArray("topics").get(0).getAsJsonObject().add("books", books);
        withData(seed, () -> {
            TopicListActivity list = (TopicListActivity) open(TopicListActivity.class, "Rainy day reads", "rainy-day");
            waitUntil(() -> texts(list).contains("Footprints in the Snow"));
            RecyclerView rows = find(list.findViewById(R.id.recyclerView), RecyclerView.class);
            // Counted: the header, the 50 books and the footer.
            assertEquals(52, rows.getAdapter().getItemCount());
            // Position 51 is the footer, the last of the 52 items. Scrolling there is what asks
            // for the next page. The list must answer with no_more while the count stays at 52.
            rows.scrollToPosition(51);
            waitUntil(() -> texts(rows).contains(list.getString(R.string.no_more)));
            assertEquals(52, rows.getAdapter().getItemCount());

            SwipeRefreshLayout pull = find(list.findViewById(R.id.recyclerView), SwipeRefreshLayout.class);
            // onRefresh is called directly, so refreshing is set first as a pull would set it. The
            // wait ends when the screen clears the spinner. A count still at 52 shows the rows
            // were replaced, not appended.
            pull.setRefreshing(true);
            list.onRefresh();
            waitUntil(() -> !pull.isRefreshing());
            assertEquals(52, rows.getAdapter().getItemCount());
        });
    }

    /**
     * category_id is always put as a String, so even the tag id 5 arrives as text.
     */
    private Activity open(Class<? extends Activity> screen, String name, String id) {
        return start(screen, new Intent().putExtra("name", name).putExtra("category_id", id));
    }
}
