/*
 * Fetches an author's profile and sends follow and unfollow requests through the injected
 * ApiService, reporting each outcome to the attached AuthorView. Every method builds the same
 * chain: the request runs on the I/O scheduler, callbacks arrive on the main thread, and the
 * subscription is handed to addSubscription from the base presenter. In each onNext, a response
 * whose code equals ErrorCodes.SUCCESS reaches the view's success method. Any other code goes to
 * showError and to the tracker under authorError. A thrown error is logged, shown as NETWORK_ERROR
 * and passed to handleError.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.bookDetail.AuthorBean;
import com.dranotia.foreader.util.DEventEnums;

import javax.inject.Inject;

import util.EventTracker;
import util.Logger;
import schedulers.SchedulerProvider;
import common.ErrorCodes;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import network.ApiService;
import app.view.AuthorView;

public class AuthorPresenter extends BasePresenter<AuthorView> {

    /**
     * Assigned only in the injected constructor and shared by all three requests.
     */
    private ApiService repository;

    @Inject
    public AuthorPresenter(ApiService repository) {
        this.repository = repository;
    }

    public void loadAuthor(String authorId) {
        // subscribeOn moves the getWriter call off the caller's thread, and observeOn brings
        // onNext, onError and onCompleted back to the main thread, where the view is touched.
        this.addSubscription(repository.getWriter(authorId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<AuthorBean>>() {
                    @Override
                    public void onNext(PReuslt<AuthorBean> result) {
                        // The else branch runs when either the response or the view is null, so a
                        // response that arrives after the view is gone is still tracked as -100,
                        // and only showError is skipped.
                        if (null != result && null != view) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.showAuthorInfo(result.getData());
                                // Only the success path calls hideLoading; a failing code calls
                                // showError alone.
                                view.hideLoading();
                            } else {
                                view.showError(result.getCode());
                                // The code is turned into a string by concatenation, so a code of
                                // 5 is tracked as "5".
                                EventTracker.track(DEventEnums.authorError, "code", ""+result.getCode());
                            }
                        } else {
                            if (null != view) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.authorError, "code", "-100");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("onError: " + e);
                        if (null != view) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        handleError(e, DEventEnums.authorError);
                    }
                }));
    }

    public void followAuthor(String authorId) {
        this.addSubscription(repository.followWriter(authorId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt>() {
                    @Override
                    public void onNext(PReuslt result) {
                        // Unlike loadAuthor, this has no else branch: a null response or a missing
                        // view produces no error and no tracking event.
                        if (null != result && null != view) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.onFollowed();
                                view.hideLoading();
                            } else {
                                view.showError(result.getCode());
                                EventTracker.track(DEventEnums.authorError, "code", ""+result.getCode());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("onError: " + e);
                        if (null != view) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        handleError(e, DEventEnums.authorError);
                    }
                }));
    }

    public void unfollowAuthor(String authorId) {
        this.addSubscription(repository.unfollowWriter(authorId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt>() {
                    @Override
                    public void onNext(PReuslt result) {
                        // A null response or a missing view is dropped silently here as well, with
                        // nothing tracked.
                        if (null != result && null != view) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.onUnfollowed();
                                view.hideLoading();
                            } else {
                                view.showError(result.getCode());
                                EventTracker.track(DEventEnums.authorError, "code", ""+result.getCode());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure handling matches followAuthor and loadAuthor, all under the
                        // authorError event.
                        Logger.log("onError: " + e);
                        if (null != view) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        handleError(e, DEventEnums.authorError);
                    }
                }));
    }

}
