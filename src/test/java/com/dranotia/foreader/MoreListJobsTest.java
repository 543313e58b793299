package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dranotia.foreader.controller.activity.PListMoreActivity;
import com.dranotia.foreader.controller.activity.PTagsListActivity;
import com.dranotia.foreader.controller.activity.TopicListActivity;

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
        assertFalse(texts(list).contains("The Lantern Keeper"));
        assertEquals("1006", started(() -> tap(list, "Footprints in the Snow")).getStringExtra("bookId"));
    }

    @Test
    public void topicList() {
        Activity list = open(TopicListActivity.class, "Rainy day reads", "rainy-day");
        waitUntil(() -> texts(list).contains("Footprints in the Snow"));
        assertTrue(texts(list).containsAll(List.of("Rainy day reads", "Letters to the Lighthouse", "Summer at Willow Lane")));
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_topic_top).getVisibility());
        assertEquals("1004", started(() -> tap(list, "Summer at Willow Lane")).getStringExtra("bookId"));
    }

    private Activity open(Class<? extends Activity> screen, String name, String id) {
        return start(screen, new Intent().putExtra("name", name).putExtra("category_id", id));
    }
}
