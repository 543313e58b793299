/*
 * The single callback a comment row uses to report the chosen action, together with the tapped
 * view, the row position and the comment item.
 */
package listener;

import android.view.View;

/**
 * Told when an action (like, report, delete, a report reason…) is chosen on a comment.
 */
public interface CommentActionListener<T> {
    void onCommentAction(View view, int position, int action, T item);
}
