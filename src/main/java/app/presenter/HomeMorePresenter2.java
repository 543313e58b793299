/*
 * Fetches paged list data for a module and hands it to a BookListView2 through onHomeMoreLoaded.
 * loadMoreHome requests api.getModule with module, loadMore and page, while loadHomeTags requests
 * api.getTagList with only module and page; both receive the same PHomeMoreBean result type and
 * differ in the request and in the events tracked. Each runs on Schedulers.io(), is observed on
 * SchedulerProvider.mainThread(), and is registered through addSubscription; onCompleted calls
 * view.complete(), and onError shows NETWORK_ERROR before handleError.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.homeData.PHomeMoreBean;
import com.dranotia.foreader.util.DEventEnums;

import javax.inject.Inject;

import common.ErrorCodes;
import network.ApiService;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import schedulers.SchedulerProvider;
import contract.BookListView2;
import util.EventTracker;
import util.Logger;

/**
 * 书城列表2
 *
 * */
public class HomeMorePresenter2 extends BasePresenter<BookListView2> {
    private ApiService api;

    @Inject
    public HomeMorePresenter2(ApiService api) {
        this.api = api;
    }

    /**
     * 加载列表
     * */
    public void loadMoreHome(final String module,final int loadMore,final int page){
        // module is forwarded as given, with no null or empty check here; loadMore affects the
        // request only, because the view's first-page flag is taken from page alone.
        addSubscription(api.getModule(module,loadMore,page)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PHomeMoreBean>>(){
                    @Override
                    public void onNext(PReuslt<PHomeMoreBean> result) {
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                // page==1 is true only for page 1, so page 0 and page 2 both give
                                // false.
                                view.onHomeMoreLoaded(result,page==1);
                                EventTracker.track(DEventEnums.HomeMoreSucc);
                            } else {
                                view.showError(result.getCode());
                                EventTracker.trackParam(DEventEnums.HomeMoreError,"code",result.getCode()+"");
                            }
                        }else{
                            if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                            EventTracker.trackParam(DEventEnums.HomeMoreError,"code","-100");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Skipped when the stream ends in onError, since RxJava calls only one of
                        // onCompleted and onError.
                        if (view != null)view.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's text goes to Logger.debug before the view and the
                        // tracking are updated.
                        Logger.debug("onError: " + e);
                        if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                        handleError(e, DEventEnums.HomeMoreError);
                    }
                }));
    }

    /**
     * 加载标签列表
     * */
    public void loadHomeTags(String module,final int page){
        // No loadMore is sent for tags, but page is still compared with 1 for the view's flag, and
        // success is tracked as HomeTagsSucc instead of HomeMoreSucc.
        addSubscription(api.getTagList(module,page)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PHomeMoreBean>>(){
                    @Override
                    public void onNext(PReuslt<PHomeMoreBean> result) {
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.onHomeMoreLoaded(result,page==1);
                                EventTracker.track(DEventEnums.HomeTagsSucc);
                            } else {
                                view.showError(result.getCode());
                                EventTracker.trackParam(DEventEnums.HomeTagsError,"code",result.getCode()+"");
                            }
                        }else{
                            if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                            EventTracker.trackParam(DEventEnums.HomeTagsError,"code","-100");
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
                        handleError(e, DEventEnums.HomeTagsError);
                    }
                }));
    }
}
