/*
 * Loads the logged-in user's balance, updates the premium flag in UserManager from it, and shows
 * the balance on the MineView. The request runs on the I/O scheduler, with results on the main
 * thread. Failures are shown and tracked under MineError, with -100 for a null response and
 * handleError for a thrown error.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.payment.PBalanceBean;
import com.dranotia.foreader.util.DEventEnums;

import javax.inject.Inject;

import util.EventTracker;
import util.Logger;
import schedulers.SchedulerProvider;
import common.ErrorCodes;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import app.billing.UserManager;
import network.ApiService;
import contract.MineView;

public class MinePresenter extends BasePresenter<MineView> {

    private ApiService repository;

    @Inject
    public MinePresenter(ApiService repository) {
        this.repository = repository;
    }

    public void loadBalance() {
        // Without a logged-in user, nothing is requested and the view receives no call at all.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        this.addSubscription(repository.getBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PBalanceBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("onError: " + e);
                        if (null != view) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        // The throwable is logged first, then shown as NETWORK_ERROR, then passed
                        // to handleError.
                        handleError(e, DEventEnums.MineError);
                    }

                    @Override
                    public void onNext(PReuslt<PBalanceBean> result) {
                        if (null != result && null != view) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                // updatePremium runs before onBalanceLoaded, and only when data is
                                // present. A success with null data still reaches onBalanceLoaded with
                                // the flag unchanged.
                                if (result.getData() != null) {
                                    UserManager.getInstance().updatePremium(result.getData().isVip());
                                }
                                view.onBalanceLoaded(result);
                                view.hideLoading();
                            } else {
                                // On a failing code, the premium flag is left untouched and
                                // loading is not hidden.
                                view.showError(result.getCode());
                                EventTracker.track(DEventEnums.MineError, "code", ""+result.getCode());
                            }
                        } else {
                            // Because the whole branch above needs both the response and the view,
                            // a successful balance that arrives after the view is gone skips
                            // updatePremium and is tracked as -100.
                            if (null != view) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.MineError, "code", "-100");
                        }
                    }
                }));
    }
}
