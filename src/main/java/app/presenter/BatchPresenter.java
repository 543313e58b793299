/*
 * Runs the requests behind ordering several chapters at once: creating an order, fetching a
 * chapter's detail, the per-chapter order config and the per-book config. Each request runs on the
 * io scheduler with the reply on the main thread. On SUCCESS, the matching view callback runs and
 * then complete(); otherwise showBatchError gets the server code. Null results, missing views and
 * thrown errors give an attached view showBatchError(0). Each failure is tracked under the
 * method's own event.
 */
package app.presenter;

import android.content.Context;
import android.util.Log;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.bookOrder.PBatchContent;
import com.dranotia.foreader.data.bookOrder.PBatchOrderBean;
import com.dranotia.foreader.data.bookOrder.PItemConfigBean;
import com.dranotia.foreader.data.chapterDetail.PChapterDetail;
import com.dranotia.foreader.util.DEventEnums;

import javax.inject.Inject;

import common.ErrorCodes;
import network.ApiService;
import util.EventTracker;
import view.BatchView;
import rx.Subscription;
import rx.schedulers.Schedulers;
import schedulers.SchedulerProvider;

public class BatchPresenter extends BasePresenter<BatchView> {
    /**
     * Tag for android Log, used in the onError handlers of this class.
     */
    private final static String TAG = "b2.m";
    private ApiService repository;
    private Context context;

    @Inject
    public BatchPresenter(Context context, ApiService repository) {
        this.context = context;
        this.repository = repository;

    }

    /**
     * bookId and chapterOffsets pass to createBatchOrder unchanged. Their format is settled
     * between the caller and the server.
     */
    public void loadBatchOrder(String bookId, String chapterOffsets) {
        Subscription subscription = repository.createBatchOrder(bookId, chapterOffsets)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new rx.Subscriber<PReuslt<PBatchOrderBean>>() {

                    @Override
                    public void onNext(PReuslt<PBatchOrderBean> pBatchOrderBeanPReuslt) {
                        if (pBatchOrderBeanPReuslt != null && view != null) {
                            if (pBatchOrderBeanPReuslt.getCode() == ErrorCodes.SUCCESS) {
                                view.showBatchOrder(pBatchOrderBeanPReuslt);
                                // complete() follows showBatchOrder, so the view has the order
                                // before it is told the request ended. Of the four methods, only
                                // this one tracks a success event.
                                view.complete();
                                EventTracker.track(DEventEnums.BatchOrderSucc);
                            } else {
                                view.showBatchError(pBatchOrderBeanPReuslt.getCode());
                                EventTracker.track(DEventEnums.BatchOrderError, "code", pBatchOrderBeanPReuslt.getCode() + "");
                            }
                        } else {
                            // Reached for a null result or a missing view. "-100" is tracked
                            // either way, and an attached view gets code 0 instead of a server
                            // code.
                            if (view != null) {
                                view.showBatchError(0);
                            }
                            EventTracker.track(DEventEnums.BatchOrderError, "code", "-100");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors here are logged with android Log and TAG, not Logger as in the
                        // other presenters.
                        Log.e(TAG, "onError: " + e);
                        if (view != null)
                            view.showBatchError(0);
                        // onCompleted is empty throughout this class, so complete() is called only
                        // from a SUCCESS branch. A failure reaches the view through showBatchError
                        // alone.
                        handleError(e, DEventEnums.BatchOrderError);

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        addSubscription(subscription);
    }

    /**
     * Only chapterId is sent; no book id is needed for the detail request.
     */
    public void loadChapterDetail(String chapterId) {
        Subscription subscription = repository.getChapterDetail(chapterId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new rx.Subscriber<PReuslt<PChapterDetail>>() {

                    @Override
                    public void onNext(PReuslt<PChapterDetail> pChapterDetailPReuslt) {
                        if (pChapterDetailPReuslt != null && view != null) {
                            if (pChapterDetailPReuslt.getCode() == ErrorCodes.SUCCESS) {
                                // Same success order as loadBatchOrder: onBatchDetailLoaded with
                                // the full result, then complete().
                                view.onBatchDetailLoaded(pChapterDetailPReuslt);
                                view.complete();
                            } else {
                                view.showBatchError(pChapterDetailPReuslt.getCode());
                                EventTracker.track(DEventEnums.batchChapterError, "code", pChapterDetailPReuslt.getCode() + "");
                            }
                        } else {
                            if (view != null) {
                                view.showBatchError(0);
                            }
                            EventTracker.track(DEventEnums.batchChapterError, "code", "-100");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e);
                        if (view != null)
                            view.showBatchError(0);
                        // handleError tracks a code derived from the throwable under
                        // batchChapterError; the view has already had showBatchError(0).
                        handleError(e, DEventEnums.batchChapterError);

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        // Registered in the base composite so detachView cancels it if it is still running.
        addSubscription(subscription);
    }

    public void loadItemConfig(String bookId, String chapterId) {
        // Both the book id and the chapter id are sent to getSingleBatchOrderConfig, unlike
        // loadBatchConfig below.
        Subscription subscription = repository.getSingleBatchOrderConfig(bookId, chapterId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new rx.Subscriber<PReuslt<PItemConfigBean>>() {

                    @Override
                    public void onNext(PReuslt<PItemConfigBean> pItemConfigBeanPReuslt) {
                        if (pItemConfigBeanPReuslt != null && view != null) {
                            if (pItemConfigBeanPReuslt.getCode() == ErrorCodes.SUCCESS) {
                                view.onItemConfigLoaded(pItemConfigBeanPReuslt);
                                view.complete();
                            } else {
                                view.showBatchError(pItemConfigBeanPReuslt.getCode());
                                EventTracker.track(DEventEnums.BatchItemConfigError, "code", pItemConfigBeanPReuslt.getCode() + "");
                            }
                        } else {
                            // Same fallback as the other methods: code 0 to an attached view,
                            // "-100" to BatchItemConfigError.
                            if (view != null) {
                                view.showBatchError(0);
                            }
                            EventTracker.track(DEventEnums.BatchItemConfigError, "code", "-100");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e);
                        if (view != null)
                            view.showBatchError(0);
                        handleError(e, DEventEnums.BatchItemConfigError);

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        addSubscription(subscription);
    }

    /**
     * bookId is a long here, while the other methods of this class take ids as Strings.
     */
    public void loadBatchConfig(long bookId) {
        Subscription subscription = repository.getBatchOrderConfig(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new rx.Subscriber<PReuslt<PBatchContent>>() {

                    @Override
                    public void onNext(PReuslt<PBatchContent> pBatchContentPReuslt) {
                        if (pBatchContentPReuslt != null && view != null) {
                            if (pBatchContentPReuslt.getCode() == ErrorCodes.SUCCESS) {
                                // The whole result goes to onBatchContentLoaded, followed by
                                // complete().
                                view.onBatchContentLoaded(pBatchContentPReuslt);
                                view.complete();
                            } else {
                                view.showBatchError(pBatchContentPReuslt.getCode());
                                EventTracker.track(DEventEnums.BatchConfigError, "code", pBatchContentPReuslt.getCode() + "");
                            }
                        } else {
                            if (view != null) {
                                view.showBatchError(0);
                            }
                            EventTracker.track(DEventEnums.BatchConfigError, "code", "-100");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e);
                        if (view != null)
                            view.showBatchError(0);
                        handleError(e, DEventEnums.BatchConfigError);

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        addSubscription(subscription);
    }
}
