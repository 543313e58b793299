/*
 * The two outcomes FeedbackPresenter reports after sending feedback.
 */
package contract;

import app.view.BaseView;

/**
 * The view FeedbackPresenter talks to: the feedback was sent, or an error.
 */
public interface FeedBackView extends BaseView {
    void onFeedbackSent();

    void showError(int code);
}
