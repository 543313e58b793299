/*
 * Pages through the user's messages for the view and sends a read mark for a single message.
 * Results from the message list go to showMessageList and then complete; failures of the list go
 * to showError.
 */
package presenter;

import javax.inject.Inject;

import app.presenter.BasePresenter;
import contract.MessageCenterView;
import network.ApiService;
import util.Logger;

/**
 * Loads the user's messages page by page and marks one read on the server.
 */
public class MessageCenterPresenter extends BasePresenter<MessageCenterView> {

    private final ApiService repository;

    @Inject
    public MessageCenterPresenter(ApiService repository) {
        this.repository = repository;
    }

    /**
     * Page 1 reaches the view as a refresh.
     */
    public void getMessageList(int page) {
        request(repository.getMessages(page), messages -> {
            // Page 2 or any later page passes false.
            view.showMessageList(messages, page == 1);
            view.complete();
        }, code -> view.showError(code));
    }

    /**
     * The screen has already shown the message read, so a failure is only logged.
     */
    public void markRead(long id) {
        // A successful mark needs no action, so its callback is empty.
        request(repository.markMessageRead(id), result -> {
        }, code -> Logger.log("markRead failed: " + code));
    }
}
