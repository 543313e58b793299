/*
 * Loads one page of the user's reading history and passes the list to the HistoryListView, marking
 * whether it is the first page. The request runs on the I/O scheduler and returns on the main
 * thread. Success stops the refresh indicator, and failures are shown and tracked under
 * historyListError.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.bookshelf.PReadHistory;
import com.dranotia.foreader.util.DEventEnums;

import java.util.List;

import javax.inject.Inject;

import util.EventTracker;
import util.Logger;
import schedulers.SchedulerProvider;
import common.ErrorCodes;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import network.ApiService;
import app.view.HistoryListView;

public class ReadHistoryPresenter extends BasePresenter<HistoryListView> {

    private ApiService repository;

    @Inject
    public ReadHistoryPresenter(ApiService repository) {
        this.repository = repository;
    }

    /**
     * page is final so the callback can tell onDataLoaded whether this is the first page.
     */
    public void loadHistory(final int page) {
        this.addSubscription(repository.getReadHistory(page)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<List<PReadHistory>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's text is logged with a fixed prefix before the view shows
                        // NETWORK_ERROR.
                        Logger.log("login" + e.toString());
                        if (null != view) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        handleError(e, DEventEnums.historyListError);
                    }

                    @Override
                    public void onNext(PReuslt<List<PReadHistory>> result) {
                        if (null != result && null != view) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                // getData is passed as returned, unlike loadHomeBooks in
                                // HomePresenter, which maps an empty list to null. loadHistory(1)
                                // sends (data, true) and loadHistory(2) sends (data, false).
                                view.onDataLoaded(result.getData(), page == 1);
                                // Only the success branch calls stopRefreshing.
                                view.stopRefreshing();
                            } else {
                                view.showError(result.getCode());
                                EventTracker.track(DEventEnums.historyListError, "code", ""+result.getCode());
                            }
                        } else {
                            // Reached when the response or the view is null; both cases are
                            // tracked as -100 under historyListError.
                            if (null != view) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.historyListError, "code", "-100");
                        }
                    }
                }));
    }
}
