/*
 * Manages the bookshelf: adding and removing books for a logged-in user, loading the shelf layout,
 * and loading pages of shelf-end recommendations. Every method subscribes an ApiService call on
 * the io scheduler, observes it on the SchedulerProvider main-thread scheduler and registers it
 * with addSubscription. Results go to the shared ShelfView field, which each callback checks for
 * null. The add and remove calls report only stream errors, while the two loaders also check the
 * response code and track success and failure events.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.bookshelf.PShelfEndBean;
import com.dranotia.foreader.data.bookshelf.PShelfLayoutBean;
import com.dranotia.foreader.util.DEventEnums;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import app.billing.UserManager;
import common.ErrorCodes;
import schedulers.SchedulerProvider;
import util.EventTracker;
import network.ApiService;
import view.ShelfView;

public class ShelfPresenter extends BasePresenter<ShelfView>{
	private ApiService service;
	
	@Inject
	public ShelfPresenter(ApiService service) {
		super();
		this.service = service;
	}

	/**
	 * Returns without any request or view call when no user is logged in.
	 */
	public void addToShelf(String bookId) {
		if (!UserManager.getInstance().isLoggedIn())
			return;
		addSubscription(service.addShelfBook(bookId)
				.subscribeOn(Schedulers.io())
				.observeOn(SchedulerProvider.mainThread())
				.subscribe(new Subscriber<PReuslt>() {
					@Override
					public void onCompleted() {
						if (view != null) {
							view.complete();
						}
					}

                    // Only showError is called; add and remove do no handleError and no event
                    // tracking.
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
							view.showError(ErrorCodes.NETWORK_ERROR);
						}
                    }

                    // The response is ignored, so a non-success code from the server ends the same
                    // way as a success, with complete().
                    @Override
                    public void onNext(PReuslt t) {

                    }
                }));
    }

    /**
     * Works like addToShelf but calls removeShelfBook, with the same login guard, the same error
     * handling and the response body ignored.
     */
    public void removeFromShelf(String bookId) {
        if (!UserManager.getInstance().isLoggedIn())
            return;
        addSubscription(service.removeShelfBook(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt>() {
                    @Override
                    public void onCompleted() {
                        if (view != null) {
							view.complete();
						}
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
							view.showError(ErrorCodes.NETWORK_ERROR);
						}
					}

                    @Override
                    public void onNext(PReuslt t) {

                    }
                }));
    }
	
	public void loadShelfLayout() {
		addSubscription(service.getShelfBooks()
				.subscribeOn(Schedulers.io())
				.observeOn(SchedulerProvider.mainThread())
				.subscribe(new Subscriber<PReuslt<PShelfLayoutBean>>() {
					@Override
					public void onCompleted() {
						if (view != null) {
							view.complete();
						}
					}

					@Override
					public void onError(Throwable e) {
						if (view != null) {
							view.showError(ErrorCodes.NETWORK_ERROR);
						}
						handleError(e, DEventEnums.ShelfError);
					}


					// On success only the unwrapped data is passed on; non-success codes go to
					// showError and are tracked as ShelfError with the code as text.
					@Override
					public void onNext(PReuslt<PShelfLayoutBean> result) {
						if (result != null && view != null) {
							if (result.getCode() == ErrorCodes.SUCCESS) {
								view.onShelfLayout(result.getData());
								EventTracker.track(DEventEnums.ShelfSucc);
							}else {
								view.showError(result.getCode());
								EventTracker.trackWithParam(DEventEnums.ShelfError, "code", "" + result.getCode());
							}
						}else {
							// Reached for a null result or a detached view; code -100 is tracked
							// in both cases.
							if (view != null) {
								view.showError(ErrorCodes.NETWORK_ERROR);
							}
							EventTracker.trackWithParam(DEventEnums.ShelfError, "code", "-100");
						}
					}
				}));
	}

	/**
	 * page is final so the subscriber can capture it; page 1 gives onShelfEnd a true flag, and any
	 * other page gives false.
	 */
	public void loadShelfPage(final int page) {
		addSubscription(service.getShelfEndRecommend(page)
				.subscribeOn(Schedulers.io())
				.observeOn(SchedulerProvider.mainThread())
				.subscribe(new Subscriber<PReuslt<PShelfEndBean>>() {
					@Override
					public void onCompleted() {
						if (view != null) {
							view.complete();
						}
					}

					@Override
					public void onError(Throwable e) {
						if (view != null) {
							view.showError(ErrorCodes.NETWORK_ERROR);
						}
						handleError(e, DEventEnums.BookShelf2Error);
					}


					@Override
					public void onNext(PReuslt<PShelfEndBean> result) {
						if (result != null && view != null) {
							if (result.getCode() == ErrorCodes.SUCCESS) {
								view.onShelfEnd(result.getData(), page == 1);
								// Success here is tracked under the same ShelfSucc event as
								// loadShelfLayout, while failures use BookShelf2Error, so both
								// loaders add to one success count.
								EventTracker.track(DEventEnums.ShelfSucc);
							}else {
								view.showError(result.getCode());
								EventTracker.trackWithParam(DEventEnums.BookShelf2Error, "code", "" + result.getCode());
							}
						}else {
							if (view != null) {
								view.showError(ErrorCodes.NETWORK_ERROR);
							}
							EventTracker.trackWithParam(DEventEnums.BookShelf2Error, "code", "-100");
						}
					}
				}));
	}
}
