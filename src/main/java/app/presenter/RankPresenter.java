/*
 * Loads the category list and the ranked items of one category, each as a request on the io
 * scheduler answered on the main thread. A SUCCESS code hands the whole result to showCategories
 * or showRankItems and tracks a success event. Other codes, null results and errors go to
 * showError and are tracked under the method's error event. Both methods call view.complete() from
 * onCompleted, so it follows onNext on a normal end and is skipped after onError.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.PCategoryBean;
import com.dranotia.foreader.data.chartRank.PRankItemBean;
import com.dranotia.foreader.util.DEventEnums;

import java.util.List;

import javax.inject.Inject;

import common.ErrorCodes;
import network.ApiService;
import util.EventTracker;
import util.Logger;
import contract.RankView;
import rx.Subscription;
import rx.schedulers.Schedulers;
import schedulers.SchedulerProvider;

public class RankPresenter extends BasePresenter<RankView> {
    private ApiService repository;

    @Inject
    public RankPresenter(ApiService repository) {
        this.repository = repository;
    }

    public void loadCategories() {
        // Takes no parameters: the category list is fetched whole, not by page.
        Subscription subscription = repository.getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new rx.Subscriber<PReuslt<List<PCategoryBean>>>() {
                    @Override
                    public void onNext(PReuslt<List<PCategoryBean>> listPReuslt) {
                        if (listPReuslt != null && view != null) {
                            if (listPReuslt.getCode() == ErrorCodes.SUCCESS) {
                                view.showCategories(listPReuslt);
                                EventTracker.track(DEventEnums.HomeRankSucc);
                            } else {
                                view.showError(listPReuslt.getCode());
                                EventTracker.track(DEventEnums.HomeRankError, "code", listPReuslt.getCode() + "");
                            }
                        } else {
                            // Null result or missing view: an attached view gets NETWORK_ERROR,
                            // and "-100" is tracked either way.
                            if (view != null) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.HomeRankError, "code", "-100");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("onError: " + e);
                        if (view != null) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        // handleError turns the throwable into a tracked code under HomeRankError;
                        // the view has already been told NETWORK_ERROR.
                        handleError(e, DEventEnums.HomeRankError);

                    }

                    @Override
                    public void onCompleted() {
                        // Also runs after onNext reported an error code, so in that case the view
                        // hears complete() after showError.
                        if (view != null) view.complete();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * cId, page and completeState go to the repository unchanged. completeState is boxed and may be
     * null.
     */
    public void loadRankItems(long cId, int page, Integer completeState) {
        // page is read later by the anonymous subscriber, which Java allows because it is never
        // reassigned.
        Subscription subscription = repository.getCategoryRank(cId, page, completeState)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new rx.Subscriber<PReuslt<PRankItemBean>>() {
                    @Override
                    public void onNext(PReuslt<PRankItemBean> pRankItemBeanPReuslt) {
                        if (pRankItemBeanPReuslt != null && view != null) {
                            if (pRankItemBeanPReuslt.getCode() == ErrorCodes.SUCCESS) {
                                // The view receives only whether page equals 1. For example, page
                                // 2 and page 0 both arrive as false.
                                view.showRankItems(pRankItemBeanPReuslt, page == 1);
                                // The success event is HomeClassSucc, while failures of this
                                // method use HomeRankItemError.
                                EventTracker.track(DEventEnums.HomeClassSucc);
                            } else {
                                view.showError(pRankItemBeanPReuslt.getCode());
                                EventTracker.track(DEventEnums.HomeRankItemError, "code", pRankItemBeanPReuslt.getCode() + "");
                            }
                        } else {
                            if (view != null) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.HomeRankItemError, "code", "-100");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("onError: " + e);
                        if (view != null) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        handleError(e, DEventEnums.HomeRankItemError);
                    }

                    @Override
                    public void onCompleted() {
                        // As in loadCategories, complete() is reached only on a normal end, never
                        // after onError.
                        if (view != null) view.complete();
                    }
                });
        addSubscription(subscription);
    }

}
