/*
 * Loads one page of books for a home sub-category through ApiService and passes the outcome to the
 * attached HomeSubView. The request runs on the io scheduler, and its callbacks arrive on the
 * SchedulerProvider main-thread scheduler. The subscription is registered through addSubscription
 * in the base presenter. Every callback checks the shared view field for null before using it.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.PSubCategoryBean;
import com.dranotia.foreader.util.DEventEnums;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import common.ErrorCodes;
import schedulers.SchedulerProvider;
import util.EventTracker;
import util.Logger;
import network.ApiService;
import view.HomeSubView;

public class HomeSubPresenter extends BasePresenter<HomeSubView> {
	private ApiService service;
	
	@Inject
	public HomeSubPresenter(ApiService service) {
		super();
		this.service = service;
	}

	/**
	 * page is final so the anonymous subscriber can capture it; page 1 gives the view a true flag,
	 * and page 2 or later gives false.
	 */
	public void loadSubCategories(long category,final int page) {
		addSubscription(service.getCategoryBooks(category, page)
		.subscribeOn(Schedulers.io())
		.observeOn(SchedulerProvider.mainThread())
		.subscribe(new Subscriber<PReuslt<List<PSubCategoryBean>>>() {
			@Override
			public void onCompleted() {
				// onLoadEnd runs only when the stream ends normally, because RxJava does not call
				// onCompleted after onError.
				if (view != null) {
					view.onLoadEnd();
				}
			}

			@Override
			public void onError(Throwable e) {
				Logger.debug("onError: " + e);
				if (view != null) {
					view.showError(ErrorCodes.NETWORK_ERROR);
				}
				handleError(e, DEventEnums.HomeSubPageError);
			}

			@Override
			public void onNext(PReuslt<List<PSubCategoryBean>> result) {
				if (result != null && view != null) {
					if (result.getCode() == ErrorCodes.SUCCESS) {

						view.onSubCategoriesLoaded(result, page == 1);
						EventTracker.track(DEventEnums.HomeSubPageSucc);
					} else {
						view.showError(result.getCode());
						EventTracker.trackWithParam(DEventEnums.HomeSubPageError, "code", "" + result.getCode());
					}
				} else {
					// Reached when the result is null or no view is attached; in both cases the
					// event is tracked with code -100, and the error is shown only if a view
					// exists.
					if (view != null) {
						view.showError(ErrorCodes.NETWORK_ERROR);
					}
					EventTracker.trackWithParam(DEventEnums.HomeSubPageError, "code", "-100");
				}
			}
		}));
	}
	
}
