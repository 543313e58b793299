package app.presenter;

import com.dranotia.foreader.network.support.ExceptionHandle;
import com.dranotia.foreader.util.DEventEnums;

import util.EventTracker;
import app.view.BaseView;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the attached view and the subscriptions that subclasses register through addSubscription.
 */
public class BasePresenter<T extends BaseView> implements app.view.BasePresenter<T> {
    protected T view;
    protected CompositeSubscription disposables;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The view is cleared before unsubscribing, so a callback that still runs finds it null
        // and skips the UI.
        this.view = null;
        unsubscribe();
    }

    protected void addSubscription(Subscription subscription) {
        // The container is created on first use, so unsubscribe does nothing until a request has
        // been added.
        if (disposables == null) {
            disposables = new CompositeSubscription();
        }
        disposables.add(subscription);
    }

    public void handleError(Throwable e, DEventEnums eventCode) {
        ExceptionHandle.ResponeThrowable exception = new ExceptionHandle.ResponeThrowable(e, 1000);
        EventTracker.track(eventCode, "code", exception.code + "");
    }

    protected void unsubscribe() {
        if (disposables != null) {
            disposables.unsubscribe();
        }
    }
}
