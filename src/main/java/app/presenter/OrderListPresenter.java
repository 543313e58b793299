/*
 * Loads three paged lists for the logged-in user through getRechargeList, getConsumeList and
 * getExpireList. Each method returns without a request when UserManager reports no login.
 * Otherwise it passes the page number through unchanged and hands the list data to the view with
 * the caller's refresh flag. Success and failure are tracked per list, errors reach showError, and
 * hideLoading is called on a normal end of the stream.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.PConsumeListBean;
import com.dranotia.foreader.data.PRechargeListBean;
import com.dranotia.foreader.util.DEventEnums;

import java.util.List;

import javax.inject.Inject;

import app.billing.UserManager;
import common.ErrorCodes;
import network.ApiService;
import util.EventTracker;
import util.Logger;
import app.view.OrderListView;
import rx.Subscription;
import rx.schedulers.Schedulers;
import schedulers.SchedulerProvider;

public class OrderListPresenter extends BasePresenter<OrderListView> {
    private ApiService repository;

    @Inject
    public OrderListPresenter(ApiService repository) {
        this.repository = repository;
    }


    public void loadHistoryOrders(int page, final boolean refresh) {
        // With no login nothing is sent and the view gets no callback at all, not even
        // hideLoading.
        if (!UserManager.getInstance().isLoggedIn()) return;
        // page goes to the server as given; which number is the first page is not decided here.
        Subscription subscription = repository.getRechargeList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new rx.Subscriber<PReuslt<List<PRechargeListBean>>>() {
                    @Override
                    public void onNext(PReuslt<List<PRechargeListBean>> listPReuslt) {
                        if (listPReuslt != null && view != null) {
                            if (listPReuslt.getCode() == ErrorCodes.SUCCESS) {
                                // Only the list from getData is passed, not the wrapper. refresh
                                // is the caller's value, captured by the subscriber.
                                view.showHistoryOrders(listPReuslt.getData(), refresh);
                                EventTracker.track(DEventEnums.HisOrderSucc);
                            } else {
                                view.showError(listPReuslt.getCode());
                                EventTracker.track(DEventEnums.HisOrderError, "code", listPReuslt.getCode() + "");

                            }
                        } else {
                            // Null result or missing view: an attached view gets NETWORK_ERROR,
                            // and "-100" is tracked either way.
                            if (view != null) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.HisOrderError, "code", "-100");
                        }

                    }

                    @Override
                    public void onCompleted() {
                        // Runs only when the stream ends normally, after onNext, so a non-success
                        // code both shows an error and hides loading. An onError ends the stream
                        // without this call.
                        if (view != null) view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("onError: " + e);
                        if (view != null) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        // handleError tracks a code derived from the throwable under
                        // HisOrderError, after the view has had NETWORK_ERROR.
                        handleError(e, DEventEnums.HisOrderError);
                    }
                });
        // Added to the composite so detachView cancels an unfinished page load.
        addSubscription(subscription);
    }

    /**
     * Same flow as loadHistoryOrders, using getConsumeList, showConsumeList and the Consumelist
     * events.
     */
    public void loadConsumeList(int page, final boolean refresh) {
        if (!UserManager.getInstance().isLoggedIn()) return;
        Subscription subscription = repository.getConsumeList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new rx.Subscriber<PReuslt<List<PConsumeListBean>>>() {
                    @Override
                    public void onNext(PReuslt<List<PConsumeListBean>> listPReuslt) {
                        if (listPReuslt != null && view != null) {
                            if (listPReuslt.getCode() == ErrorCodes.SUCCESS) {
                                view.showConsumeList(listPReuslt.getData(), refresh);
                                EventTracker.track(DEventEnums.ConsumelistSucc);
                            } else {
                                view.showError(listPReuslt.getCode());
                                EventTracker.track(DEventEnums.ConsumelistError, "code", listPReuslt.getCode() + "");

                            }
                        } else {
                            if (view != null) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.ConsumelistError, "code", "-100");
                        }

                    }

                    @Override
                    public void onCompleted() {
                        // As above, hideLoading follows only a normal end, not an error.
                        if (view != null) view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("onError: " + e);
                        if (view != null) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        handleError(e, DEventEnums.ConsumelistError);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Same flow again. getExpireList yields PRechargeListBean items, the same type as the history
     * list.
     */
    public void loadExpireList(int page, final boolean refresh) {
        if (!UserManager.getInstance().isLoggedIn()) return;
        Subscription subscription = repository.getExpireList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new rx.Subscriber<PReuslt<List<PRechargeListBean>>>() {
                    @Override
                    public void onNext(PReuslt<List<PRechargeListBean>> listPReuslt) {
                        if (listPReuslt != null && view != null) {
                            if (listPReuslt.getCode() == ErrorCodes.SUCCESS) {
                                view.showExpireList(listPReuslt.getData(), refresh);
                                EventTracker.track(DEventEnums.ExpireListSucc);
                            } else {
                                view.showError(listPReuslt.getCode());
                                EventTracker.track(DEventEnums.ExpireListError, "code", listPReuslt.getCode() + "");

                            }
                        } else {
                            if (view != null) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.ExpireListError, "code", "-100");
                        }

                    }

                    @Override
                    public void onCompleted() {
                        if (view != null) view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("onError: " + e);
                        if (view != null) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        handleError(e, DEventEnums.ExpireListError);
                    }
                });
        addSubscription(subscription);
    }

}
