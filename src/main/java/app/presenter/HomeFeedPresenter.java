/*
 * Loads four home-feed sections from ApiService and hands each response to one CompleteBookView:
 * loadXianMianBooks and loadJingXuanBooks through showTopData, loadTopics through onTopicLoaded,
 * and loadWanBenBooks through onBooksLoaded. Every method builds the same pipeline: the request is
 * subscribed on Schedulers.io(), callbacks are observed on SchedulerProvider.mainThread(), and the
 * Subscriber is passed to addSubscription from BasePresenter. In onNext a non-null result carrying
 * ErrorCodes.SUCCESS reaches the view and a success event, and any other code goes to showError
 * and an error event with that code. onCompleted calls view.complete(), and onError shows
 * NETWORK_ERROR and passes the throwable to handleError; each view call is preceded by a null
 * check on the inherited view field.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.PSubCategoryBean;
import com.dranotia.foreader.data.bookFetured.PTopDataBean;
import com.dranotia.foreader.data.bookTopic.PTopicList;
import com.dranotia.foreader.util.DEventEnums;

import java.util.List;

import javax.inject.Inject;

import common.ErrorCodes;
import network.ApiService;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import schedulers.SchedulerProvider;
import contract.CompleteBookView;
import util.EventTracker;
import util.Logger;

/**
 * 书籍精选
 * */
public class HomeFeedPresenter extends BasePresenter<CompleteBookView> {
    /**
     * Set once by the injected constructor; every request in this presenter is issued on it.
     */
    private ApiService api;
    @Inject
    public HomeFeedPresenter(ApiService api) {
        this.api = api;
    }

    /**
     * 加载限免的书
     * */
    public void loadXianMianBooks(final int page,final int loadMore) {
        // page and loadMore are forwarded unchanged, and loadMore also becomes the boolean for
        // showTopData: loadMore 1 gives true, while any other value, such as 0 or 2, gives false.
        addSubscription(api.getXianmianBooks(page,loadMore)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PTopDataBean>>() {
                    @Override
                    public void onNext(PReuslt<PTopDataBean> result) {
                        // A SUCCESS response that arrives while view is null is not delivered; it
                        // drops into the else branch and is recorded as a HomeXianMianError with
                        // the code string "-100".
                        if (result != null && view != null) {
                            // Only the exact SUCCESS code counts as success; any other code is
                            // passed unchanged to showError and tracked as its decimal string,
                            // e.g. code 3 becomes "3".
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.showTopData(result,page,loadMore == 1);
                                EventTracker.track(DEventEnums.HomeXianMianSucc);
                            } else {
                                view.showError(result.getCode());
                                EventTracker.trackParam(DEventEnums.HomeXianMianError,"code",result.getCode()+"");
                            }
                        }else{
                            if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                            EventTracker.trackParam(DEventEnums.HomeXianMianError,"code","-100");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // In RxJava onCompleted and onError are exclusive, so after a stream error
                        // the view gets showError but never complete(), while a non-SUCCESS code
                        // gives showError followed by complete().
                        if (view != null)view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("onError: " + e);
                        // The view is shown NETWORK_ERROR whatever the throwable was, and the
                        // throwable itself only reaches Logger.debug and handleError.
                        if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                        handleError(e, DEventEnums.HomeXianMianError);
                    }
                }));
    }

    /**
     * 精选书籍
     * */

    public void loadJingXuanBooks(final int page,final int loadMore) {
        // Same flow as loadXianMianBooks, but against getJingxuanBooks and tracked with the
        // JingXuan events; showTopData again receives loadMore == 1 as its flag.
        addSubscription(api.getJingxuanBooks(page,loadMore)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PTopDataBean>>() {
                    @Override
                    public void onNext(PReuslt<PTopDataBean> result) {
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.showTopData(result,page,loadMore == 1);
                                EventTracker.track(DEventEnums.HomeJingXuanSucc);
                            } else {
                                view.showError(result.getCode());
                                EventTracker.trackParam(DEventEnums.HomeJingXuanError,"code",result.getCode()+"");
                            }
                        }else{
                            if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                            EventTracker.trackParam(DEventEnums.HomeJingXuanError,"code","-100");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view != null)view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("onError: " + e);
                        if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                        handleError(e, DEventEnums.HomeJingXuanError);
                    }
                }));
    }

    /**
     * 加载专题
     * */
    public void loadTopics(String topic) {
        // Topics take no paging; the result goes to onTopicLoaded whole and is tracked with the
        // zhuanTi events.
        addSubscription(api.getTopic(topic)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PTopicList>>() {
                    @Override
                    public void onNext(PReuslt<PTopicList> result) {
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.onTopicLoaded(result);
                                EventTracker.track(DEventEnums.zhuanTiSucc);
                            } else {
                                view.showError(result.getCode());
                                EventTracker.trackParam(DEventEnums.zhuanTiError,"code",result.getCode()+"");
                            }
                        }else{
                            if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                            EventTracker.trackParam(DEventEnums.zhuanTiError,"code","-100");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view != null)view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("onError: " + e);
                        if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                        handleError(e, DEventEnums.zhuanTiError);
                    }
                }));
    }

    /**
     * 完本
     * */
    public void loadWanBenBooks(final int loadMore,final int page) {
        // Parameters arrive as (loadMore, page) and are forwarded in that order, and here the
        // boolean comes from page rather than loadMore: loadWanBenBooks(3, 1) calls
        // getWanbenBooks(3, 1) and then onBooksLoaded(result, 3, true).
        addSubscription(api.getWanbenBooks(loadMore,page)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<List<PSubCategoryBean>> > () {
                    @Override
                    public void onNext(PReuslt<List<PSubCategoryBean>>  result) {
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                // loadMore reaches the view as an int, and the first-page test is
                                // on page, so a call with page 2 passes false.
                                view.onBooksLoaded(result,loadMore,page == 1);
                                EventTracker.track(DEventEnums.HomeWanBenSucc);
                            } else {
                                view.showError(result.getCode());
                                EventTracker.trackParam(DEventEnums.HomeWanBenError,"code",result.getCode()+"");
                            }
                        }else{
                            if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                            EventTracker.trackParam(DEventEnums.HomeWanBenError,"code","-100");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view != null)view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("onError: " + e);
                        if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                        handleError(e, DEventEnums.HomeWanBenError);
                    }
                }));
    }
}
