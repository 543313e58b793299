/*
 * The calls GiftFansRankPresenter makes. The page number is reported through its own call,
 * separately from the items, and failure and finish are separate calls too.
 */
package contract;

import com.dranotia.foreader.data.PGiftFansRankItemBean;

import java.util.List;

import app.view.BaseView;

/**
 * View of GiftFansRankPresenter: a page of a target's fans or contribution rank.
 */
public interface GiftFansRankView extends BaseView {
    void onDataLoaded(List<PGiftFansRankItemBean> items, boolean refresh);

    void onPageChanged(int page);

    void onLoadFailed(int code);

    void onLoadFinished();
}
