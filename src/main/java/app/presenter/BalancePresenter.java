/*
 * Sends an in-app purchase to the server for verification and fetches the product list, running
 * each call on the io scheduler and delivering the reply on the main thread. Each reply is sorted
 * by its server code into a view callback. Non-success codes and failures are also reported to
 * EventTracker. Subscriptions go into the base class's composite, so detachView cancels a request
 * still in flight.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.payment.PBalanceBean;
import com.dranotia.foreader.data.payment.PProductsBean;
import com.dranotia.foreader.util.DEventEnums;

import javax.inject.Inject;

import common.ErrorCodes;
import network.ApiService;
import util.EventTracker;
import util.Logger;
import contract.BalanceView;
import rx.Subscription;
import rx.schedulers.Schedulers;
import schedulers.SchedulerProvider;

public class BalancePresenter extends BasePresenter<BalanceView> {
    private ApiService repository;

    @Inject
    public BalancePresenter(ApiService repository) {
        this.repository = repository;
    }

    public void loadIapBalance(String productId, final String data) {
        // Tracked on the calling thread before the request is subscribed, so each call counts as
        // an attempt whatever its outcome.
        EventTracker.track(DEventEnums.RequestIAPBalance);
        Subscription subscription = repository.verifyAndroidPurchase(productId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new rx.Subscriber<PReuslt<PBalanceBean>>() {
                    @Override
                    public void onNext(PReuslt<PBalanceBean> balanceBeanPReuslt) {
                        if (balanceBeanPReuslt != null && view != null) {
                            // There are three outcomes by code. SUCCESS goes to onBalanceLoaded,
                            // and PARTIAL_SUCCESS or PARTIAL_SUCCESS_ALT goes to onRestoreBalance,
                            // both after hideLoading and with the whole result. Any other code,
                            // for example one equal to none of the three constants, reaches
                            // showError with that code and is tracked.
                            if (balanceBeanPReuslt.getCode() == ErrorCodes.SUCCESS) {
                                view.hideLoading();
                                view.onBalanceLoaded(balanceBeanPReuslt);
                            } else if (balanceBeanPReuslt.getCode() == ErrorCodes.PARTIAL_SUCCESS || balanceBeanPReuslt.getCode() == ErrorCodes.PARTIAL_SUCCESS_ALT) {
                                view.hideLoading();
                                view.onRestoreBalance(balanceBeanPReuslt);
                            } else {
                                view.showError(balanceBeanPReuslt.getCode());
                                EventTracker.track(DEventEnums.IAPBalanceError, "code", balanceBeanPReuslt.getCode() + "");
                            }
                        } else {
                            // This branch covers a missing view as well as a null result. The
                            // "-100" event is tracked in both cases, and an attached view gets the
                            // fixed code 1002.
                            if (view != null) {
                                view.showError(1002);
                            }
                            EventTracker.track(DEventEnums.IAPBalanceError, "code", "-100");

                        }

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError replaces onNext for this request, so the view gets the same 1002
                        // as for a null result, and handleError derives the tracked code from the
                        // throwable.
                        Logger.error("onError: " + e);
                        if (view != null) {
                            view.showError(1002);
                        }
                        handleError(e, DEventEnums.IAPBalanceError);
                    }
                });
        addSubscription(subscription);
    }

    public void loadProducts(Integer pageType) {
        Subscription subscription = repository.getProductList(pageType)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new rx.Subscriber<PReuslt<PProductsBean>>() {
                    @Override
                    public void onNext(PReuslt<PProductsBean> pProductsBeanPReuslt) {
                        if (pProductsBeanPReuslt != null && view != null) {
                            if (pProductsBeanPReuslt.getCode() == ErrorCodes.SUCCESS) {
                                // Unlike loadIapBalance, the products are shown before hideLoading
                                // is called, and no success event is tracked.
                                view.showProducts(pProductsBeanPReuslt);
                                view.hideLoading();
                            } else {
                                view.showError(pProductsBeanPReuslt.getCode());
                                EventTracker.track(DEventEnums.ProductListError, "code", pProductsBeanPReuslt.getCode() + "");
                            }
                        } else {
                            if (view != null) {
                                // Product-list failures use 1001 where the balance request uses
                                // 1002. The same value is used in onError below.
                                view.showError(1001);
                            }
                            EventTracker.track(DEventEnums.ProductListError, "code", "-100");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("onError: " + e);
                        if (view != null) {
                            view.showError(1001);
                        }
                        handleError(e, DEventEnums.ProductListError);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        addSubscription(subscription);
    }


}
