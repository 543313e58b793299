/*
 * The calls GiftsPresenter makes: the gift list, the answer to a send, a failure code, and the end
 * of a load.
 */
package contract;

import com.dranotia.foreader.data.PGiftsItemBean;

import java.util.List;

import app.view.BaseView;

/**
 * View of GiftsPresenter: the gifts on offer, and the answer to a gift sent.
 */
public interface GiftsView extends BaseView {
    void onGiftsLoaded(List<PGiftsItemBean> gifts);

    /**
     * Told after a send that went through (false) or was refused for too few coins (true).
     */
    void onGiftSent(boolean balanceInsufficient);

    void onLoadFailed(int code);

    void onLoadFinished();
}
