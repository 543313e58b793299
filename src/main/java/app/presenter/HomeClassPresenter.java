package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.PCategoryBean;
import com.dranotia.foreader.util.DEventEnums;

import java.util.List;

import javax.inject.Inject;

import common.ErrorCodes;
import network.ApiService;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import schedulers.SchedulerProvider;
import view.HomeClassView;
import util.EventTracker;
import util.Logger;

/**
 * 首页分类
 * */
public class HomeClassPresenter extends BasePresenter<HomeClassView> {
    private ApiService api;

    @Inject
    public HomeClassPresenter(ApiService api) {
        this.api = api;
    }

    /**
     * 加载分类数据
     * */
    public void loadHomeClasses(final int page) {
        // page is not sent with the request; the categories come back whole, and page travels to
        // onCategoriesLoaded as given rather than as a first-page flag.
        addSubscription(api.getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<List<PCategoryBean>>>() {
                    @Override
                    public void onNext(PReuslt<List<PCategoryBean>> result) {
                        // A null result or a missing view ends in the else branch, where
                        // showError(ErrorCodes.NETWORK_ERROR) runs only if a view exists and "-100" is tracked either
                        // way.
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.onCategoriesLoaded(result,page);
                                EventTracker.track(DEventEnums.HomeClassSucc);
                            } else {
                                view.showError(result.getCode());
                                EventTracker.trackParam(DEventEnums.HomeClassError,"code",result.getCode()+"");
                            }
                        }else{
                            if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                            EventTracker.trackParam(DEventEnums.HomeClassError,"code","-100");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view != null)view.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("onError: " + e);
                        // Network failures show code 0, the same as a null result.
                        if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                        handleError(e, DEventEnums.HomeClassError);
                    }
                }));
    }
}
