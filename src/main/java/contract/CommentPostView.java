/*
 * The calls CommentPostPresenter makes after trying to post a comment.
 */
package contract;

import app.view.BaseView;

/**
 * The view CommentPostPresenter talks to: the outcome of posting a comment.
 */
public interface CommentPostView extends BaseView {
    void onCommentPosted();

    /**
     * Unlike showError, this carries the server's message along with the code.
     */
    void onPostError(int code, String message);

    void hideLoading();

    void showError(int code);
}
