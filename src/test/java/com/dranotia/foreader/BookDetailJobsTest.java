/*
 * Drives the book detail screen and the author page with Robolectric, then checks what they show,
 * which screens they start, and what reaches the local shelf and the server. Every detail test
 * except the unknown-book one builds its screen through detail(), which waits for the loaded
 * content, so no tap lands on a half-built screen. Sign-in state is set before each screen is
 * built, with signIn or FirebaseAuth.signOut, because the screens read it when they load or act.
 * The signed-in shelf test registers this instance on the default EventBus so onCollectionRefresh
 * counts refresh events, and it unregisters in finally so no stale subscriber outlives the test.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotia.foreader.controller.activity.AuthorDetailActivity;
import com.dranotia.foreader.controller.activity.BookCatelogActivity;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;
import com.dranotia.foreader.controller.activity.PCommentListActivity;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.google.firebase.auth.FirebaseAuth;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.billing.BookshelfStore;
import event.CollectionRefreshEvent;

/**
 * J11 book detail, J12 add to shelf and J21 author page, against the book-server stand-in.
 */
public class BookDetailJobsTest extends AppTestCase {

    /**
     * Counts CollectionRefreshEvent deliveries. It only moves while this instance is registered on
     * EventBus, and JUnit builds a fresh instance per test, so every test starts at zero.
     */
    private int refreshEvents;

    @Subscribe
    public void onCollectionRefresh(CollectionRefreshEvent event) {
        refreshEvents++;
    }

    /**
     * Builds the detail screen for a book id and runs it to resumed with setup(). It returns only
     * once ll_content is shown, which marks a loaded detail. An unknown id never shows it, so the
     * failing-load test builds its activity directly.
     */
    private static Activity detail(String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PBookDetailActivity.class)
                .putExtra(PBookDetailActivity.EXTRA_BOOK_ID, bookId);
        Activity activity = Robolectric.buildActivity(PBookDetailActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.ll_content).isShown());
        return activity;
    }

    @Test
    public void detailShowsTheBookAndLeadsOn() {
        Activity a = detail("1001");
        assertTrue(texts(a).containsAll(List.of("The Lantern Keeper", "Ada Marlow", "Completed",
                "The fox is my favourite character. I read it twice.", "Ashes of the Ninth Tower")));

        click(a.findViewById(R.id.btn_start_read));
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadActivity.class, classOf(read));
        // The reader gets the book as a serializable RecommendBooks under "BookBean" and a chapter
        // position of -1 under "CHATPER_POS". The default of 0 makes a missing extra fail the
        // assert instead of matching.
        assertEquals("1001", ((PReco.RecommendBooks) read.getSerializableExtra("BookBean"))._id);
        assertEquals(-1, read.getIntExtra("CHATPER_POS", 0));
        // The reader hands back that the book was added to the shelf there.
        shadowOf(a).receiveResult(read, 101, new Intent().putExtra("RESULT_IS_COLLECTED", true));
        // Request code 101 with RESULT_IS_COLLECTED true must disable the add-to-shelf label
        // without a second tap.
        assertFalse(a.findViewById(R.id.tv_joingcollectoon).isEnabled());

        // Each tap is checked before the next because getNextStartedActivity takes intents off the
        // queue in order. A skipped check would shift every later assertion onto the wrong intent.
        click(a.findViewById(R.id.rl_catelog));
        assertEquals(BookCatelogActivity.class, next(a));
        click(a.findViewById(R.id.rl_auther));
        Intent author = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthorDetailActivity.class, classOf(author));
        // Book 1001's author row opens the page of writer "w1".
        assertEquals("w1", author.getStringExtra(AuthorDetailActivity.extraAuthorId));
        click(a.findViewById(R.id.rl_comment_more));
        assertEquals(PCommentListActivity.class, next(a));
        RecyclerView recommended = a.findViewById(R.id.rv_recommendbooklist);
        // Only the first recommended row is tapped, and the assert asks just for a book other than
        // 1001, not a particular one.
        click(recommended.findViewHolderForAdapterPosition(0).itemView);
        Intent other = shadowOf(a).getNextStartedActivity();
        assertEquals(PBookDetailActivity.class, classOf(other));
        assertNotEquals("1001", other.getStringExtra(PBookDetailActivity.EXTRA_BOOK_ID));
        // Writing a review needs a login.
        click(a.findViewById(R.id.cmt_right_rl));
        assertEquals(LoginActivity.class, next(a));
    }

    @Test
    public void copyrightSectionShowsTheBooksCopyright() {
        Activity a = detail("1001");
        click(a.findViewById(R.id.rl_copyright_detail));
        assertTrue(texts(a).contains("Text by Ada Marlow, written for this sample library."));
    }

    @Test
    public void nothingWorksUntilTheDetailHasLoaded() throws Exception {
        // The server knows no book 999, so the detail never loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PBookDetailActivity.class)
                .putExtra(PBookDetailActivity.EXTRA_BOOK_ID, "999");
        Activity a = Robolectric.buildActivity(PBookDetailActivity.class, intent).setup().get();
        // The sleep and the at-once-true wait give the failed request for 999 time to come back
        // and be handled, so the taps hit the screen after the failure, not before it.
        Thread.sleep(300);
        waitUntil(() -> true);
        click(a.findViewById(R.id.btn_start_read));
        click(a.findViewById(R.id.rl_catelog));
        click(a.findViewById(R.id.rl_joingcollectoon));
        // None of the three taps may start a screen, and the shelf tap must store nothing for the
        // unloaded book.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(BookshelfStore.getInstance().containsBook("999"));
    }

    @Test
    public void postedCommentReloadsTheDetailComments() throws Exception {
        Activity a = detail("1004");
        // Adds a second comment to book 1004 on the server as user j11-a. Posting on
        // TAG_UPDATE_COMMENT is the same signal the post screen sends after success, so the open
        // detail must reload.
        call("POST", "api/comment/book_post?bookId=1004&score=6&content=Team%20Jo.", "j11-a");
        LiveEventBus.get("TAG_UPDATE_COMMENT").post("");
        waitUntil(() -> texts(a).contains("Team Jo."));
        // The count in parentheses must read 2, so the reload refreshes the count as well as the
        // list.
        assertTrue(texts(a).contains("(2)"));
    }

    @Test
    public void addToShelfStoresLocallyAndOnTheServerWhenSignedIn() throws Exception {
        // Registered before the screen is built so no refresh event is missed, and unregistered in
        // finally even when an assert fails.
        EventBus.getDefault().register(this);
        try {
            signIn("j12-a");
            Activity a = detail("1003");
            click(a.findViewById(R.id.rl_joingcollectoon));
            assertTrue(BookshelfStore.getInstance().containsBook("1003"));
            // One add gives exactly one refresh event.
            assertEquals(1, refreshEvents);
            assertEquals("Letters to the Lighthouse added to your shelf", ShadowToast.getTextOfLatestToast());
            assertFalse(a.findViewById(R.id.tv_joingcollectoon).isEnabled());
            // The server add runs in the background, so the user's server shelf is polled until
            // the title shows. Checked exceptions from call are rethrown as AssertionError because
            // the condition lambda cannot throw them.
            waitUntil(() -> {
                try {
                    return call("GET", "api/shelf/books2", "j12-a").contains("Letters to the Lighthouse");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void addToShelfSignedOutKeepsOnlyTheLocalEntry() throws Exception {
        FirebaseAuth.getInstance().signOut();
        Activity a = detail("1004");
        click(a.findViewById(R.id.rl_joingcollectoon));
        assertTrue(BookshelfStore.getInstance().containsBook("1004"));
        assertEquals("Summer at Willow Lane added to your shelf", ShadowToast.getTextOfLatestToast());
        // No server add is sent: the server's sign-in refusal would replace the screen with the
        // error view.
        Thread.sleep(300);
        waitUntil(() -> true);
        // If the content layout is still shown after the wait, no refused server add replaced it.
        assertTrue(a.findViewById(R.id.ll_content).isShown());
    }

    @Test
    public void authorPageShowsTheWriterAndFollows() throws Exception {
        // The follow tap sends to the server for j21-a, so the user must be signed in before the
        // page loads.
        signIn("j21-a");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorDetailActivity.class)
                .putExtra(AuthorDetailActivity.extraAuthorId, "w3");
        Activity a = Robolectric.buildActivity(AuthorDetailActivity.class, intent).setup().get();
        waitUntil(() -> texts(a).contains("Clara Wen"));
        // Writer w3 starts at 240 followers and lists both books.
        assertTrue(texts(a).containsAll(List.of("240", "Letters to the Lighthouse", "Summer at Willow Lane")));

        click(a.findViewById(R.id.btnFollow));
        // Following raises the count from 240 to 241, and unfollowing takes it back. Each wait
        // proves the shown count was refreshed, not only the button.
        waitUntil(() -> texts(a).contains("241"));
        assertEquals(a.getString(R.string.author_follow_success), ShadowToast.getTextOfLatestToast());
        // The server confirms the follow for j21-a in the writer record.
        assertTrue(call("GET", "api/writer?writerUid=w3", "j21-a").contains("\"hasFollow\":true"));

        click(a.findViewById(R.id.btnFollow));
        waitUntil(() -> texts(a).contains("240"));
        assertEquals(a.getString(R.string.author_unfollow_success), ShadowToast.getTextOfLatestToast());

        // The first book in the writer's list leads to its detail screen.
        click(((RecyclerView) a.findViewById(R.id.rv_recommend_book_list)).findViewHolderForAdapterPosition(0).itemView);
        assertEquals(PBookDetailActivity.class, next(a));
    }

    @Test
    public void followSignedOutOpensLogin() throws Exception {
        FirebaseAuth.getInstance().signOut();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorDetailActivity.class)
                .putExtra(AuthorDetailActivity.extraAuthorId, "w2");
        Activity a = Robolectric.buildActivity(AuthorDetailActivity.class, intent).setup().get();
        waitUntil(() -> texts(a).contains("Tomas Reyes"));
        click(a.findViewById(R.id.btnFollow));
        // Signed out, the follow tap only opens the login screen.
        assertEquals(LoginActivity.class, next(a));
        waitUntil(() -> true);
        // After the pending work is handled, writer w2 still shows 75, so nothing was followed.
        assertTrue(texts(a).contains("75"));
    }
}
