/*
 * Loads the end-of-book recommendation list for a book and shows it on FinishChapterView. The
 * request runs on the io scheduler with callbacks on the SchedulerProvider main-thread scheduler,
 * and it is registered through addSubscription. On a success code, the unwrapped data goes to
 * showRebookList, followed by complete(). Other codes, null results and stream errors go to
 * showError and are tracked or handled under rebookListError.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.bookDetail.PRebookList;
import com.dranotia.foreader.util.DEventEnums;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import common.ErrorCodes;
import schedulers.SchedulerProvider;
import util.EventTracker;
import util.Logger;
import network.ApiService;
import contract.FinishChapterView;

public class RebookPresenter extends BasePresenter<FinishChapterView> {
    private ApiService service;
    @Inject
    public RebookPresenter(ApiService service) {
        this.service = service;
    }

    public void loadRebookList(String bookId){
        addSubscription(service.getBookEndRecommend(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PRebookList>>() {
                    // Left empty; complete() is sent from onNext instead, so it is reached only
                    // after a successful list.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("login" + e.toString());
                        if (view != null) {
							// Stream errors show REQUEST_FAILED, while a null result below shows
							// NETWORK_ERROR, so the view gets different codes for these two
							// failure paths.
							view.showError(ErrorCodes.REQUEST_FAILED);
						}
                        handleError(e, DEventEnums.rebookListError);
                    }

                    @Override
                    public void onNext(PReuslt<PRebookList> result) {
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
								view.showRebookList(result.getData());
								view.complete();
                            }else{
                                view.showError(result.getCode());
                                EventTracker.trackWithParam(DEventEnums.rebookListError, "code", "" + result.getCode());
                            }
                        } else {
                            // Reached when the result is null or no view is attached; tracking
                            // with code -100 happens either way.
                            if (view != null) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.trackWithParam(DEventEnums.rebookListError, "code", "-100");
                        }
                    }
                }));
    }
}
