/*
 * Loads one page of a home module's book list by module id and page number. The request runs on
 * the I/O scheduler and delivers its result on the main thread. On SUCCESS the page's data goes to
 * onBookListLoaded and the refresh indicator is stopped. Failures are shown and tracked under
 * normalListError.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.homeData.PHomeMoreBean;
import com.dranotia.foreader.util.DEventEnums;

import javax.inject.Inject;

import util.EventTracker;
import util.Logger;
import schedulers.SchedulerProvider;
import common.ErrorCodes;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import network.ApiService;
import contract.BookListView;

public class HomeMorePresenter extends BasePresenter<BookListView> {

    private ApiService repository;

    @Inject
    public HomeMorePresenter(ApiService repository) {
        this.repository = repository;
    }

    /**
     * Only page 1 sets the first-page flag passed to onBookListLoaded, so numbering that starts at 0
     * would never set it. page is final for use in the callback.
     */
    public void loadMore(String id, final int page) {
        this.addSubscription(repository.getModuleByCode(id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PHomeMoreBean>>() {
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
                        handleError(e, DEventEnums.normalListError);
                    }

                    @Override
                    public void onNext(PReuslt<PHomeMoreBean> homeBean) {
                        if (null != homeBean && null != view) {
                            if (homeBean.getCode() == ErrorCodes.SUCCESS) {
                                // loadMore(id, 1) passes true and loadMore(id, 2) passes false;
                                // success ends with hideRefresh rather than hideLoading.
                                view.onBookListLoaded(homeBean.getData(), page == 1);
                                view.hideRefresh();
                            } else {
                                view.showError(homeBean.getCode());
                                // Only a failing code is tracked with its own value; the refresh
                                // indicator is not stopped on this path.
                                EventTracker.track(DEventEnums.normalListError, "code", ""+homeBean.getCode());
                            }
                        } else {
                            // Reached when the response or the view is null; both cases are
                            // tracked as -100.
                            if (null != view) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.normalListError, "code", "-100");
                        }
                    }
                }));
    }
}
