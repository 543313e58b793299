/*
 * Fetches the gift catalogue and sends a gift, mapping each server reply onto a few view
 * callbacks. A sent gift reports onGiftSent(false) and the coin refusal reports onGiftSent(true).
 * Every other failure, from either request, goes to onLoadFailed.
 */
package presenter;

import javax.inject.Inject;

import app.presenter.BasePresenter;
import common.ErrorCodes;
import contract.GiftsView;
import network.ApiService;

/**
 * Loads the gifts on offer and sends one to a target.
 */
public class GiftsPresenter extends BasePresenter<GiftsView> {

    private final ApiService repository;

    @Inject
    public GiftsPresenter(ApiService repository) {
        this.repository = repository;
    }

    public void loadGifts() {
        request(repository.getPresents(), gifts -> {
            view.onGiftsLoaded(gifts);
            view.onLoadFinished();
        }, code -> view.onLoadFailed(code));
    }

    /**
     * A refusal for too few coins is an answer the view handles (it opens the purchase screen);
     * any other failure is a failed load.
     */
    public void sendGift(String targetId, int giftId, int amount) {
        // The reply's value is not read; false tells the view that the send went through without a
        // coin refusal.
        request(repository.sendPresent(targetId, giftId, amount), balance -> view.onGiftSent(false), code -> {
            if (code == ErrorCodes.BALANCE_INSUFFICIENT) {
                view.onGiftSent(true);
            } else {
                view.onLoadFailed(code);
            }
        });
    }
}
