/*
 * Tests the end-of-book page, the comment list with sorting, likes and reports, and the comment
 * posting screen. Comments are seeded with call() straight to the server under chosen user names.
 * Results are checked both on screen, through texts and row, and in the server's comment list.
 * Screens tell one another to reload over the LiveEventBus channel "TAG_UPDATE_COMMENT", which the
 * posting test observes and detaches from when it is done.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotia.foreader.controller.activity.FinishChapterActivity;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.PCommentListActivity;
import com.dranotia.foreader.controller.activity.PostCommentActivity;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

/**
 * J18 end-of-book page, J19 comment list with like and report, J20 posting a comment, against the
 * book-server stand-in.
 */
public class CommentJobsTest extends AppTestCase {

    /**
     * Builds the comment list for a book without waiting for data. Callers wait for a known
     * commenter's name before acting.
     */
    private static Activity comments(String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCommentListActivity.class)
                .putExtra(PCommentListActivity.EXTRA_BOOK_ID, bookId);
        return Robolectric.buildActivity(PCommentListActivity.class, intent).setup().get();
    }

    @Test
    public void finishPageRecommendsBooksToReadAndLeadsToComments() throws Exception {
        // Marks the book finished and names its last chapter, so the page shows "8. Morning" with
        // the finished title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishChapterActivity.class)
                .putExtra(FinishChapterActivity.EXTRA_IS_FINISH, true)
                .putExtra(FinishChapterActivity.EXTRA_BOOK_ID, "1001")
                .putExtra(FinishChapterActivity.EXTRA_CHAPTER, "8. Morning");
        Activity a = Robolectric.buildActivity(FinishChapterActivity.class, intent).setup().get();
        waitUntil(() -> a.findViewById(R.id.rl_content).isShown());
        List<String> shown = texts(a);
        assertTrue(shown.containsAll(List.of("8. Morning", a.getString(R.string.finish_chapter_name_title), "Ashes of the Ninth Tower")));

        RecyclerView list = a.findViewById(R.id.rv_rebook_list);
        // RecyclerView only binds rows near the screen, so the list is scrolled and the wait holds
        // until row 1 has a view holder.
        list.scrollToPosition(1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        String title = ((TextView) second.findViewById(R.id.content)).getText().toString();
        click(second);
        // Tapping a recommendation puts its title in tv_last_name. The read button must then open
        // that same book, compared by title.
        assertEquals(title, ((TextView) a.findViewById(R.id.tv_last_name)).getText().toString());
        click(a.findViewById(R.id.btn_read));
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(title, ((PReco.RecommendBooks) read.getSerializableExtra("BookBean")).title);

        // btn_pay here leads to the comment list of the finished book 1001.
        click(a.findViewById(R.id.btn_pay));
        Intent list2 = shadowOf(a).getNextStartedActivity();
        assertEquals(PCommentListActivity.class.getName(), list2.getComponent().getClassName());
        assertEquals("1001", list2.getStringExtra(PCommentListActivity.EXTRA_BOOK_ID));
    }

    @Test
    public void commentListSortsAndLikes() throws Exception {
        signIn("j19-a");
        Activity a = comments("1001");
        waitUntil(() -> texts(a).contains("Mia"));
        List<String> hot = texts(a);
        // Hot first: Mia's comment has the most likes.
        assertTrue(hot.indexOf("Mia") < hot.indexOf("Ben"));

        ((RadioButton) a.findViewById(R.id.radio_sort_new)).setChecked(true);
        waitUntil(() -> texts(a).indexOf("Ben") < texts(a).indexOf("Mia"));

        // row finds the comment row holding that text. The like is sent in the background, so the
        // server list for j19-a is polled until it reports iLike true.
        click(row(a.getWindow().getDecorView(), "Lovely and short, perfect before bed.").findViewById(R.id.iv_comment_like));
        waitUntil(() -> {
            try {
                return call("GET", "api/comment/book_comment_list?bookId=1001&page=1&sort=1&from=1", "j19-a").contains("\"iLike\":true");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        click(a.findViewById(R.id.btn_post_comment));
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(PostCommentActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1001", post.getStringExtra(PostCommentActivity.BOOK_ID_EXTRA));
    }

    @Test
    public void likeReportAndPostNeedALogin() throws Exception {
        // No user is signed in, so like, report and post on book 1003 must each lead to login.
        Activity a = comments("1003");
        waitUntil(() -> texts(a).contains("Ana"));
        View ana = row(a.getWindow().getDecorView(), "The blue door chapter made me cry.");
        click(ana.findViewById(R.id.iv_comment_like));
        assertEquals(LoginActivity.class, next(a));
        click(ana.findViewById(R.id.iv_comment_reply));
        assertEquals(LoginActivity.class, next(a));
        click(a.findViewById(R.id.btn_post_comment));
        assertEquals(LoginActivity.class, next(a));
    }

    @Test
    public void reportingAUserAsSpamRemovesAllTheirComments() throws Exception {
        // Two spam comments from j19-spam are seeded first. Each text is URL-encoded because it
        // travels in the query string with spaces and commas.
        for (String text : List.of("Buy cheap coins here", "Cheap coins, visit now")) {
            call("POST", "api/comment/book_post?bookId=1006&score=2&content=" + URLEncoder.encode(text, "UTF-8"), "j19-spam");
        }
        signIn("j19-b");
        Activity a = comments("1006");
        waitUntil(() -> texts(a).contains("Buy cheap coins here"));

        // The reply icon opens the report choice dialog, and item 3 opens the reason dialog.
        // getLatestDialog returns each in turn because each tap shows a new one.
        click(row(a.getWindow().getDecorView(), "Buy cheap coins here").findViewById(R.id.iv_comment_reply));
        Dialog choice = ShadowDialog.getLatestDialog();
        click(choice.findViewById(R.id.rl_report_item3));
        Dialog reason = ShadowDialog.getLatestDialog();
        // Submitting with no reason only asks for one.
        click(reason.findViewById(R.id.rl_report_item_cancel));
        assertEquals(a.getString(R.string.select_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isShowing());

        ((RadioButton) reason.findViewById(R.id.option_others)).setChecked(true);
        click(reason.findViewById(R.id.rl_report_item_cancel));
        // Removed rows leave the screen once their animation has run.
        waitUntil(() -> !texts(a).contains("Cheap coins, visit now") && !texts(a).contains("Buy cheap coins here"));
        // Comments by other users stay.
        assertTrue(texts(a).contains("The backward footprints trick is clever."));
        assertEquals(a.getString(R.string.success_user_report), ShadowToast.getTextOfLatestToast());
        // Both spam texts contain "coins", so its absence shows the server removed every comment
        // of the reported user.
        assertFalse(call("GET", "api/comment/book_comment_list?bookId=1006&page=1&sort=1&from=1", "j19-b").contains("coins"));
    }

    @Test
    public void postCommentChecksRatingAndTextThenPosts() throws Exception {
        signIn("j20-a");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCommentActivity.class)
                .putExtra(PostCommentActivity.BOOK_ID_EXTRA, "1005");
        Activity a = Robolectric.buildActivity(PostCommentActivity.class, intent).setup().get();
        // The one-element array lets the observer lambda record the update. observeForever needs
        // no lifecycle owner, so the observer is removed explicitly once the post is done.
        boolean[] updated = {false};
        Observer<Object> observer = o -> updated[0] = true;
        LiveEventBus.get("TAG_UPDATE_COMMENT").observeForever(observer);
        EditText text = a.findViewById(R.id.et_feedback);
        RatingBar stars = a.findViewById(R.id.ratingBar);

        text.setText("Clever clocks.");
        click(a.findViewById(R.id.tv_post_btn));
        // The rating is checked before the text, so with no stars the toast asks for a rating
        // first.
        assertEquals(a.getString(R.string.rating_book), ShadowToast.getTextOfLatestToast());
        stars.setRating(3.5f);
        // Text of only spaces counts as empty and keeps the screen open.
        text.setText("   ");
        click(a.findViewById(R.id.tv_post_btn));
        assertEquals(a.getString(R.string.comment_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        text.setText("Clever clocks, a fair puzzle.");
        // "Clever clocks, a fair puzzle." is 29 characters, shown against the 200 limit.
        assertEquals("29/200", ((TextView) a.findViewById(R.id.tv_post_count)).getText().toString());
        click(a.findViewById(R.id.tv_post_btn));
        // A successful post finishes the screen and sends the update on the channel.
        waitUntil(a::isFinishing);
        LiveEventBus.get("TAG_UPDATE_COMMENT").removeObserver(observer);
        assertTrue(updated[0]);
        assertEquals(a.getString(R.string.posted_success), ShadowToast.getTextOfLatestToast());
        // Three and a half stars go to the server as a score of 7.
        String list = call("GET", "api/comment/book_comment_list?bookId=1005&page=1&sort=1&from=1", "j20-a");
        // The assert checks that the content and score arrive in the same server record, side by
        // side.
        assertTrue(list.contains("\"content\":\"Clever clocks, a fair puzzle.\",\"bookScore\":7"));
    }
}
