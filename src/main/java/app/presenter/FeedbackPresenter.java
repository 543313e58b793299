/*
 * Sends feedback text through the injected ApiService and reports the outcome to the FeedBackView
 * on the main thread. Success is tracked as SendFeedbackSuc and every failure under
 * SendFeedbackError. A null response or detached view is tracked with -100, and a thrown error
 * goes to handleError.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.util.DEventEnums;

import javax.inject.Inject;

import util.EventTracker;
import schedulers.SchedulerProvider;
import common.ErrorCodes;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import network.ApiService;
import contract.FeedBackView;

public class FeedbackPresenter extends BasePresenter<FeedBackView> {

    private ApiService repository;

    @Inject
    public FeedbackPresenter(ApiService repository) {
        this.repository = repository;
    }

    public void sendFeedback(String content) {
        // content is passed to the request unchanged, with no emptiness check in this method.
        this.addSubscription(repository.sendFeedback(content)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt>() {
                    @Override
                    public void onNext(PReuslt result) {
                        if (null != result && null != view) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                // Unlike the other presenters, the success path does not call
                                // hideLoading; onFeedbackSent is the only view call.
                                view.onFeedbackSent();
                                EventTracker.track(DEventEnums.SendFeedbackSuc);
                            } else {
                                // A non-success code is both shown and tracked, for example code 3
                                // is tracked as "3".
                                view.showError(result.getCode());
                                EventTracker.track(DEventEnums.SendFeedbackError, "code", ""+result.getCode());
                            }
                        } else {
                            if (null != view) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.SendFeedbackError, "code", "-100");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != view) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        handleError(e, DEventEnums.SendFeedbackError);
                    }
                }));
    }
}
