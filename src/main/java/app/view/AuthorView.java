/*
 * A BaseView, so a BasePresenter can attach it and report each request's result through these
 * callbacks.
 */
package app.view;

import com.dranotia.foreader.data.bookDetail.AuthorBean;

/**
 * The view AuthorPresenter talks to: the author's page and follow / unfollow results.
 */
public interface AuthorView extends BaseView {
    void showAuthorInfo(AuthorBean author);

    void onFollowed();

    void onUnfollowed();

    void hideLoading();

    void showError(int code);
}
