/*
 * Callbacks for acting on a comment: success with the action type, or failure with code and
 * message.
 */
package view;

import app.view.BaseView;

/**
 * The view ReportPresenter talks to: the outcome of reporting a comment.
 */
public interface CommentActionView extends BaseView {
    void onCommentActionSuccess(int actionType);

    void showReportFailure(int code, String message);

    void showError(int code);
}
