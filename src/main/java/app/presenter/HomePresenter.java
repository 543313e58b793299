/*
 * Backs the home screen: it loads a book link, recommended books, a tab's header and a tab's
 * content, and registers and checks a device token. Each request runs on the I/O scheduler with
 * callbacks on the main thread and is registered through addSubscription. Two values read from
 * AppPrefs feed the requests: WEB2NATIVE_TRACEID for the book link and token registration, and
 * APPLINK_JSON for token registration. reportToken can also clear the stored
 * FIREBASE_MESSAGE_TOKEN. The loaders share one response pattern, but their tracking differs, and
 * checkToken reports failures through onTokenError rather than showError.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.BookLinkBean;
import com.dranotia.foreader.data.homeData.PHomeBook;
import com.dranotia.foreader.data.homeData.PHomeHeaderData;
import com.dranotia.foreader.data.homeData.PHomeTabData;
import com.dranotia.foreader.util.DEventEnums;

import java.util.List;

import javax.inject.Inject;

import utils.ActivityUtils;
import util.AppPrefs;
import util.EventTracker;
import util.Logger;
import schedulers.SchedulerProvider;
import common.ErrorCodes;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import network.ApiService;
import contract.HomeView;

public class HomePresenter extends BasePresenter<HomeView> {

    private ApiService repository;

    @Inject
    public HomePresenter(ApiService repository) {
        this.repository = repository;
    }

    public void loadBookLink(final String bookId) {
        // The trace id is read from preferences on each call and passed as read, without the
        // empty-string default that reportToken applies to the JSON value.
        String traceId = AppPrefs.getInstance().getString("WEB2NATIVE_TRACEID");
        this.addSubscription(repository.getBookLink(bookId, traceId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<BookLinkBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("onError: " + e);
                        if (null != view) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        handleError(e, DEventEnums.aLinkBookError);
                    }

                    @Override
                    public void onNext(PReuslt<BookLinkBean> bookLink) {
                        // A failing code or null response shows the error, as a failed call
                        // does; only the failed call is tracked.
                        if (null != bookLink && null != view) {
                            if (bookLink.getCode() == ErrorCodes.SUCCESS) {
                                view.onBookLinkLoaded(bookLink);
                                view.hideLoading();
                                // Success is tracked with the requested bookId, which is why the
                                // parameter is final.
                                EventTracker.track(DEventEnums.aLinkBookSucc, "bookId", bookId);
                            } else {
                                view.showError(bookLink.getCode());
                            }
                        } else if (null != view) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                    }
                }));
    }

    public void loadHomeBooks() {
        this.addSubscription(repository.getSearchRecommendBooks()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<List<PHomeBook>>>() {
                    @Override
                    public void onNext(PReuslt<List<PHomeBook>> result) {
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                List<PHomeBook> list = result.getData();
                                // An empty list and a null list both reach the view as null, so
                                // the view needs only one check for "no books".
                                if (list != null && !list.isEmpty()) {
                                    view.onHomeBooksLoaded(list);
                                } else {
                                    view.onHomeBooksLoaded(null);
                                }
                            } else {
                                // Failures in this loader are shown but never tracked, and its
                                // onError does not call handleError either.
                                view.showError(result.getCode());
                            }
                        } else {
                            if (null != view) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // hideLoading runs in onCompleted, which follows onNext on a normal
                        // finish, so it runs after both a success and a failing code, but not
                        // after onError.
                        if (null != view) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.log(throwable.toString());
                        if (null != view) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                    }
                }));
    }

    public void reportToken(String token, String searchNums) {
        String json = AppPrefs.getInstance().getString("APPLINK_JSON");
        String traceId = AppPrefs.getInstance().getString("WEB2NATIVE_TRACEID");
        // A missing APPLINK_JSON value is sent as an empty string; traceId gets no such default.
        if (null == json) {
            json = "";
        }
        // The first-install time is read at call time and sent with the token, the JSON,
        // searchNums and the trace id.
        this.addSubscription(repository.registerDeviceToken(token, json, ActivityUtils.getFirstInstallTime(), searchNums, traceId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt>() {
                    @Override
                    public void onNext(PReuslt result) {
                        // Any code other than success clears the stored FIREBASE_MESSAGE_TOKEN to
                        // an empty string, while a failed call leaves it in place.
                        if (result.getCode() != ErrorCodes.SUCCESS) {
                            AppPrefs.getInstance().putString("FIREBASE_MESSAGE_TOKEN", "");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // handleError is the only handling of a failed call; reportToken never
                        // touches the view.
                        handleError(e, DEventEnums.TokenError);
                    }
                }));
    }

    public void loadHomeHeader(final int tabId) {
        this.addSubscription(repository.getHomeHeader(tabId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PHomeHeaderData>>() {
                    @Override
                    public void onNext(PReuslt<PHomeHeaderData> headerBean) {
                        if (null != headerBean && null != view) {
                            if (headerBean.getCode() == ErrorCodes.SUCCESS) {
                                // tabId is echoed back so the view can tell which tab the header
                                // belongs to; for example, loadHomeHeader(3) calls
                                // onHomeHeaderLoaded(result, 3).
                                view.onHomeHeaderLoaded(headerBean, tabId);
                                view.hideLoading();
                                // Header and tab loads both track HomeDataSucc on success, while
                                // their failures go to separate events, HomeDataError and
                                // HomeTabError.
                                EventTracker.track(DEventEnums.HomeDataSucc);
                            } else {
                                view.showError(headerBean.getCode());
                                EventTracker.track(DEventEnums.HomeDataError, "code", ""+headerBean.getCode());
                            }
                        } else {
                            if (null != view) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.HomeDataError, "code", "-100");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("login: " + e.toString());
                        if (null != view) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        handleError(e, DEventEnums.HomeDataError);
                    }
                }));
    }

    public void loadHomeTab(String id) {
        this.addSubscription(repository.getHomeTab(id)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PHomeTabData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("login: " + e.toString());
                        if (null != view) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        handleError(e, DEventEnums.HomeTabError);
                    }

                    @Override
                    public void onNext(PReuslt<PHomeTabData> tabBean) {
                        if (null != tabBean && null != view) {
                            if (tabBean.getCode() == ErrorCodes.SUCCESS) {
                                // The whole wrapper is passed to onTabDataLoaded; no tab id is
                                // echoed back here, unlike loadHomeHeader.
                                view.onTabDataLoaded(tabBean);
                                view.hideLoading();
                                EventTracker.track(DEventEnums.HomeDataSucc);
                            } else {
                                view.showError(tabBean.getCode());
                                EventTracker.track(DEventEnums.HomeTabError, "code", ""+tabBean.getCode());
                            }
                        } else {
                            if (null != view) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.HomeTabError, "code", "-100");
                        }
                    }
                }));
    }

    public void checkToken(String packageName) {
        this.addSubscription(repository.unregisterDeviceToken(packageName)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt>() {
                    @Override
                    public void onNext(PReuslt result) {
                        // If the view is gone, the response is dropped without tracking; otherwise
                        // the code alone picks onTokenReported or onTokenError.
                        if (null == view) return;
                        if (result.getCode() == ErrorCodes.SUCCESS) {
                            view.onTokenReported();
                        } else {
                            view.onTokenError();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call is tracked with the literal code -102 and does not go
                        // through handleError.
                        EventTracker.track(DEventEnums.TokenError, "code", "-102");
                        if (null != view) {
                            view.onTokenError();
                        }
                    }
                }));
    }
}
