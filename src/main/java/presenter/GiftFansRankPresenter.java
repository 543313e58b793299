/*
 * Runs one of two rank requests for a gift target through a shared handler that hands a page of
 * entries to the view. The two public loaders differ only in the server call. loadRank reports the
 * items, then the page just loaded, then the end of loading, in that order.
 */
package presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.PGiftFansRankItemBean;

import java.util.List;

import javax.inject.Inject;

import app.presenter.BasePresenter;
import contract.GiftFansRankView;
import network.ApiService;
import rx.Observable;

/**
 * Loads a page of the fans rank or the contribution rank of a gift target.
 */
public class GiftFansRankPresenter extends BasePresenter<GiftFansRankView> {

    private final ApiService repository;

    @Inject
    public GiftFansRankPresenter(ApiService repository) {
        this.repository = repository;
    }

    public void loadFansRank(String targetId, int page) {
        loadRank(repository.getFansRank(targetId, page), page);
    }

    public void loadContributionRank(String targetId, int page) {
        loadRank(repository.getContributionRank(targetId, page), page);
    }

    /**
     * Page 1 reaches the view as a refresh.
     */
    private void loadRank(Observable<PReuslt<List<PGiftFansRankItemBean>>> call, int page) {
        request(call, items -> {
            view.onDataLoaded(items, page == 1);
            // onPageChanged is called only on success, so a page whose request failed is never
            // reported to the view.
            view.onPageChanged(page);
            view.onLoadFinished();
        }, code -> view.onLoadFailed(code));
    }
}
