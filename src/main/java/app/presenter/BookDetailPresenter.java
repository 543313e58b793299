/*
 * Drives a book detail screen: it loads the book and a page of its comments, adds the book to the
 * shelf for a logged-in user, and sends or withdraws a like on a comment. Each request runs on the
 * I/O scheduler, reports back on the main thread and is registered with addSubscription. The three
 * loaders follow one pattern: a SUCCESS code reaches the view's success method and then
 * hideLoading, another code goes to showError and the tracker, and a null response or missing view
 * is tracked as -100. The like calls subscribe with empty callbacks, so their outcome never
 * reaches the view.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.bookDetail.PCommentListBean;
import com.dranotia.foreader.data.bookDetail.PDataBean;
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
import view.BookDetailView;

public class BookDetailPresenter extends BasePresenter<BookDetailView> {

    /**
     * Assigned in the injected constructor and used by every request below.
     */
    private ApiService repository;

    @Inject
    public BookDetailPresenter(ApiService repository) {
        this.repository = repository;
    }

    public void addToShelf(String id) {
        // When no user is logged in, the method returns before any request and without calling the
        // view, so the caller receives no error for this case.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        this.addSubscription(repository.addShelfBook(id)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("onError: " + e);
                        if (null != view) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        handleError(e, DEventEnums.AddShelfError);
                    }

                    @Override
                    public void onNext(PReuslt result) {
                        if (null != result && null != view) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                // The whole response wrapper, not just its data, is passed to
                                // onShelfAdded.
                                view.onShelfAdded(result);
                                view.hideLoading();
                            } else {
                                view.showError(result.getCode());
                                EventTracker.track(DEventEnums.AddShelfError, "code", ""+result.getCode());
                            }
                        } else {
                            // Reached when the response or the view is null; -100 is tracked under
                            // AddShelfError in both cases.
                            if (null != view) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.AddShelfError, "code", "-100");
                        }
                    }
                }));
    }

    public void loadDetail(String id) {
        this.addSubscription(repository.getBookDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PDataBean>>() {
                    @Override
                    public void onNext(PReuslt<PDataBean> detailBean) {
                        if (null != detailBean && null != view) {
                            if (detailBean.getCode() == ErrorCodes.SUCCESS) {
                                // The full PReuslt wrapper goes to showBookDetail, while the
                                // failure branch forwards only the numeric code.
                                view.showBookDetail(detailBean);
                                view.hideLoading();
                            } else {
                                view.showError(detailBean.getCode());
                                EventTracker.track(DEventEnums.openDetailError, "code", ""+detailBean.getCode());
                            }
                        } else {
                            if (null != view) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            // A null response or a detached view is tracked as -100 under
                            // openDetailError.
                            EventTracker.track(DEventEnums.openDetailError, "code", "-100");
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
                        handleError(e, DEventEnums.openDetailError);
                    }
                }));
    }

    /**
     * sort and isRefresh are handed back to onCommentsLoaded unchanged. sort is captured without
     * final, so it must stay unassigned in this method to compile.
     */
    public void loadComments(String bookId, int page, int sort, int from, final boolean isRefresh) {
        // page, sort and from go to the request as given; for example loadComments(id, 2, 1, 0,
        // false) requests page 2 and then calls onCommentsLoaded(result, 1, false).
        this.addSubscription(repository.getBookComments(bookId, page, sort, from)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PCommentListBean>>() {
                    @Override
                    public void onNext(PReuslt<PCommentListBean> commentsBean) {
                        if (null != commentsBean && null != view) {
                            if (commentsBean.getCode() == ErrorCodes.SUCCESS) {
                                view.onCommentsLoaded(commentsBean, sort,isRefresh);
                                view.hideLoading();
                            } else {
                                view.showError(commentsBean.getCode());
                                EventTracker.track(DEventEnums.CommentListError, "code", ""+commentsBean.getCode());
                            }
                        } else {
                            if (null != view) {
                                // Comment loading reports REQUEST_FAILED to the view, both here
                                // and in onError, where the other loaders use 0.
                                view.showError(ErrorCodes.REQUEST_FAILED);
                            }
                            EventTracker.track(DEventEnums.CommentListError, "code", "-100");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This onError does not log the throwable, unlike loadDetail and
                        // addToShelf, but still passes it to handleError under CommentListError.
                        if (null != view) {
                            view.showError(ErrorCodes.REQUEST_FAILED);
                        }
                        handleError(e, DEventEnums.CommentListError);
                    }
                }));
    }

    public void sendLike(long commentId) {
        // The like request is sent and subscribed, but onNext, onCompleted and onError are all
        // empty, so no view update, log or tracking event follows either outcome.
        this.addSubscription(repository.likeComment(commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt>() {
                    @Override
                    public void onNext(PReuslt s) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    public void cancelLike(long commentId) {
        // Mirrors sendLike for unlikeComment, with the same empty callbacks.
        this.addSubscription(repository.unlikeComment(commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt>() {
                    @Override
                    public void onNext(PReuslt s) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }
}
