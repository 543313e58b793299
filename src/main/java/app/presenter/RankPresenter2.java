/*
 * Fetches a chart's book list and hands it to RankView2. The request runs on the io scheduler with
 * callbacks on the SchedulerProvider main-thread scheduler. A success code goes to showRankList
 * and is tracked as HomeSubRankSucc; other codes and failures go to showError and are tracked or
 * handled as HomeSubRankError. The gender value stored under DEFAULT_BOOK_STORE_GENDER in AppPrefs
 * is read on each call and sent with the chart id, so a changed preference applies to the next
 * load.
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
import util.AppPrefs;
import util.EventTracker;
import util.Logger;
import network.ApiService;
import view.RankView2;

public class RankPresenter2 extends BasePresenter<RankView2> {
	private ApiService service;
	@Inject
	public RankPresenter2(ApiService service) {
		super();
		this.service = service;
	}

	public void loadRankList(String id, final String title, final int position) {
		addSubscription(service.getChartBooks(id, AppPrefs.getInstance().getInt("DEFAULT_BOOK_STORE_GENDER"))
				.subscribeOn(Schedulers.io())
				.observeOn(SchedulerProvider.mainThread())
				.subscribe(new Subscriber<PReuslt<List<PSubCategoryBean>>>() {
					// complete() is reached only when the stream ends normally; after onError
					// RxJava does not call onCompleted.
					@Override
					public void onCompleted() {
						if (view != null) {
							view.complete();
						}
					}

					@Override
					public void onError(Throwable e) {
						Logger.debug("onError: " + e);
						if (view != null) {
							view.showError(ErrorCodes.NETWORK_ERROR);
						}
						handleError(e, DEventEnums.HomeSubRankError);
					}

					@Override
					public void onNext(PReuslt<List<PSubCategoryBean>> result) {
						if (result != null && view != null) {
							if (result.getCode() == ErrorCodes.SUCCESS) {
								// Positions 0 and 1, and any negative value, pass true; position 2
								// and up pass false.
								if(position<=1)
									view.showRankList(result,true);
								else
									view.showRankList(result,false);
								EventTracker.track(DEventEnums.HomeSubRankSucc);
							} else {
								view.showError(result.getCode());
								EventTracker.trackWithParam(DEventEnums.HomeSubRankError, "code", "" + result.getCode());
							}
						} else {
							// Covers both a null result and a detached view; tracking with code
							// -100 happens in either case.
							if (view != null) {
								view.showError(ErrorCodes.NETWORK_ERROR);
							}
							EventTracker.trackWithParam(DEventEnums.HomeSubRankError, "code", "-100");
						}
					}
				}));
	}
	
}
