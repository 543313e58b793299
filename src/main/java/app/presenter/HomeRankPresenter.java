/*
 * Requests the chart list through api.getChart() with no paging and passes a successful
 * List<PChartBean> result to HomeRankView.onChartsLoaded. The request runs on Schedulers.io(),
 * results are observed on SchedulerProvider.mainThread(), and the subscription is handed to
 * addSubscription. Non-SUCCESS codes go to showError and to the HomeRankError event with the code
 * as a string, and stream errors show NETWORK_ERROR and reach handleError.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.chartRank.PChartBean;
import com.dranotia.foreader.util.DEventEnums;

import java.util.List;

import javax.inject.Inject;

import common.ErrorCodes;
import network.ApiService;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import schedulers.SchedulerProvider;
import contract.HomeRankView;
import util.EventTracker;
import util.Logger;

/**
 *
 * 排行
 *
 * */

public class HomeRankPresenter extends BasePresenter<HomeRankView> {
    private ApiService api;

    @Inject
    public HomeRankPresenter(ApiService api) {
        this.api = api;
    }

    /**
     * 获取排行的书籍
     *
     * */
    public void loadRankings() {
        // Takes no arguments, and each call issues a fresh request and adds another subscription,
        // so two quick calls can deliver onChartsLoaded twice.
        addSubscription(api.getChart()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<List<PChartBean>>>() {
                    @Override
                    public void onNext(PReuslt<List<PChartBean>> result) {
                        // Both a null result and a missing view fall to the else branch and are
                        // tracked as "-100"; the view sees showError(ErrorCodes.NETWORK_ERROR) only if it is attached.
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.onChartsLoaded(result);
                                EventTracker.track(DEventEnums.HomeRankSucc);
                            } else {
                                view.showError(result.getCode());
                                EventTracker.trackParam(DEventEnums.HomeRankError,"code",result.getCode()+"");
                            }
                        }else{
                            if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                            EventTracker.trackParam(DEventEnums.HomeRankError,"code","-100");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // This view is finished with showContent() rather than complete(), and
                        // only when the stream ends without an error.
                        if (view != null)view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("onError: " + e);
                        if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                        handleError(e, DEventEnums.HomeRankError);
                    }
                }));
    }
}
