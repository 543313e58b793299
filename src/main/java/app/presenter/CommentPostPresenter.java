/*
 * Submits a book comment with a rating and text, runs the request on the I/O scheduler and handles
 * the reply on the main thread. A SUCCESS code tells the view the comment was posted, hides
 * loading and tracks PostCmtSucc. Every failure, whether a rejected code, a null response or a
 * thrown error, is tracked under PostCmtError.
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
import contract.CommentPostView;

public class CommentPostPresenter extends BasePresenter<CommentPostView> {

    private ApiService repository;

    @Inject
    public CommentPostPresenter(ApiService repository) {
        this.repository = repository;
    }

    /**
     * rating and content are passed to postComment unchanged; no range or emptiness check happens
     * here.
     */
    public void postComment(String bookId, int rating, String content) {
        this.addSubscription(repository.postComment(bookId, rating, content)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt>() {
                    @Override
                    public void onNext(PReuslt result) {
                        if (null != result && null != view) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.onCommentPosted();
                                view.hideLoading();
                                EventTracker.track(DEventEnums.PostCmtSucc);
                            } else {
                                // A rejected post goes to onPostError with the server message.
                                // showError(ErrorCodes.NETWORK_ERROR) is used only for a null response or a failed call.
                                view.onPostError(result.getCode(), result.getMsg());
                                EventTracker.track(DEventEnums.PostCmtError, "code", ""+result.getCode());
                            }
                        } else {
                            // Runs when the response or the view is null; -100 is tracked even
                            // when nothing could be shown.
                            if (null != view) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.track(DEventEnums.PostCmtError, "code", "-100");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError neither logs nor calls onPostError; it shows NETWORK_ERROR and
                        // hands the throwable to handleError.
                        if (null != view) {
                            view.showError(ErrorCodes.NETWORK_ERROR);
                        }
                        handleError(e, DEventEnums.PostCmtError);
                    }
                }));
    }
}
