/*
 * Base for the presenters: it holds the attached view and a CompositeSubscription that gathers the
 * subscriptions passed to addSubscription, so detachView can cancel them together. Subclasses
 * start Rx requests, check view for null in their callbacks, and report thrown errors through
 * handleError.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.network.support.ExceptionHandle;
import com.dranotia.foreader.util.DEventEnums;

import common.ErrorCodes;
import schedulers.SchedulerProvider;
import util.EventTracker;
import util.Logger;
import app.view.BaseView;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T extends BaseView> implements app.view.BasePresenter<T> {
    protected T view;
    /**
     * Created lazily on the first addSubscription and never replaced afterwards.
     */
    protected CompositeSubscription disposables;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        // The view is cleared first. Because disposables is not replaced, and an unsubscribed
        // CompositeSubscription unsubscribes anything added to it later, a request started after
        // detachView is cancelled at once.
        unsubscribe();
    }

    protected void addSubscription(Subscription subscription) {
        if (disposables == null) {
            disposables = new CompositeSubscription();
        }
        disposables.add(subscription);
    }

    /**
     * Runs the call off the main thread and hands a success's data to onData, or else the server's
     * code (NETWORK_ERROR when the call fails) to onFailure; a detached view hears nothing.
     */
    protected <D> void request(Observable<PReuslt<D>> call, Action1<D> onData, Action1<Integer> onFailure) {
        addSubscription(call.subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(result -> {
                    // The view is checked when the result is delivered on the main thread, not
                    // when the request starts, so a detach in between silences both callbacks.
                    if (view == null) {
                        return;
                    }
                    if (result != null && result.getCode() == ErrorCodes.SUCCESS) {
                        onData.call(result.getData());
                    } else {
                        // A null result counts as a failure and maps to NETWORK_ERROR. A non-null
                        // one that isn't SUCCESS passes its own code.
                        onFailure.call(result == null ? ErrorCodes.NETWORK_ERROR : result.getCode());
                    }
                }, e -> {
                    Logger.log("onError: " + e);
                    if (view != null) {
                        onFailure.call(ErrorCodes.NETWORK_ERROR);
                    }
                }));
    }

    public void handleError(Throwable e, DEventEnums eventCode) {
        // e is wrapped with 1000 as the second argument. The tracked value is whatever code field
        // the wrapper ends up with, sent as a string.
        ExceptionHandle.ResponeThrowable exception = new ExceptionHandle.ResponeThrowable(e, 1000);
        EventTracker.track(eventCode, "code", exception.code + "");
    }

    protected void unsubscribe() {
        if (disposables != null) {
            disposables.unsubscribe();
        }
    }
}
