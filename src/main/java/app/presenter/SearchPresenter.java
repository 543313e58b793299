/*
 * Serves the search page with two loaders: hot search words, which combine a cached copy with a
 * fresh request, and paged keyword search. Both loaders register their subscription through
 * addSubscription and deliver results on the SchedulerProvider main-thread scheduler. Results go
 * to the shared view field, which each callback checks for null. Hot words are read from
 * CacheStore under hot_search_words. The same JSON feeds JsonUtils twice: as the cached source,
 * and through cacheTransformer on the network source.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.search.HotWordData;
import com.dranotia.foreader.data.search.SearchResultData;
import com.dranotia.foreader.util.DEventEnums;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import common.ErrorCodes;
import schedulers.SchedulerProvider;
import util.AppPrefs;
import util.CacheStore;
import util.EventTracker;
import utils.JsonUtils;
import util.Logger;
import network.ApiService;
import contract.SearchPageView;

public class SearchPresenter extends BasePresenter<SearchPageView> {
	private ApiService service;
	
	@Inject
	public SearchPresenter(ApiService service) {
		super();
		this.service = service;
	}
	
	/**
	 * Returns a new ArrayList with the same elements, or null for a null source, so the view never
	 * holds the list object taken from the result.
	 */
	private List<String> copyStrings(List<String> source) {
		if (source == null) {
			return null;
		}
		List<String> target = new ArrayList<>();
		for (String str : source) {
			target.add(str);
		}
		return target;
	}
	
	public void loadHotWords() {
		String hotWordsJson = CacheStore.get("hot_search_words");
		// The gender preference defaults to 0 when DEFAULT_GENDER is unset, and it is read again
		// on each call.
		Observable net = service.getHotSearchWords(AppPrefs.getInstance().getInt("DEFAULT_GENDER", 0))
		.compose(JsonUtils.cacheTransformer(hotWordsJson));

		// cached words are emitted before the network result
		addSubscription(Observable.concat(JsonUtils.fromJson(hotWordsJson, HotWordData.class), net)
		.observeOn(SchedulerProvider.mainThread())
		.subscribe(new Subscriber<PReuslt<List<String>>>() {

			@Override
			public void onCompleted() {
				if (view != null) {
					view.complete();
				}
			}

			// Errors are only logged: the view gets no showError, and handleError is not called.
			// Because concat stops at the first error, a failure in the cached source also means
			// the network source is never subscribed.
			@Override
			public void onError(Throwable e) {
				Logger.debug("onError: " + e);
			}

			// This can run once for the cached result and again for the network result, so the
			// view may receive onHotWordsLoaded twice.
			@Override
			public void onNext(PReuslt<List<String>> result) {
				if (result != null && view != null) {
					if (result.getCode() == ErrorCodes.SUCCESS) {
						List<String> words = copyStrings(result.getData());
						// A null or empty word list is dropped silently, with no view call and no
						// tracking.
						if (words == null || words.isEmpty()) {
							return;
						}
						view.onHotWordsLoaded(words);
					}else {
						view.showError(result.getCode());
						EventTracker.trackWithParam(DEventEnums.HotError, "code", "" + result.getCode());
					}
				}else {
					if (view != null) {
						view.showError(ErrorCodes.NETWORK_ERROR);
					}
					EventTracker.trackWithParam(DEventEnums.HotError, "code", "-100");
				}
			}
		}));		
	}
	
	/**
	 * page is sent to the service as given; no first-page flag is derived from it.
	 */
	public void searchBooks(String keyword, int page) {
		addSubscription(service.search(keyword, page)
				.subscribeOn(Schedulers.io())
				.observeOn(SchedulerProvider.mainThread())
				.subscribe(new Subscriber<PReuslt<List<SearchResultData>>>() {
					@Override
					public void onCompleted() {
						if (view != null) {
							view.complete();
						}
					}

					@Override
					public void onError(Throwable e) {
						Logger.debug(e.toString());
						if (view != null) {
							view.showError(ErrorCodes.NETWORK_ERROR);
						}
						handleError(e, DEventEnums.OpenSearchError);
					}

					@Override
					public void onNext(PReuslt<List<SearchResultData>> result) {
						if (result != null && view != null) {
							if (result.getCode() == ErrorCodes.SUCCESS) {
								// Success is tracked before the data is examined, so an empty
								// result still counts as OpenSearchSucc.
								EventTracker.track(DEventEnums.OpenSearchSucc);
								List<SearchResultData> searchResults = result.getData();
								// A missing list and an empty list are both turned into null, so
								// showSearchResults gets null in either case.
								if (searchResults == null || searchResults.isEmpty()) {
									view.showSearchResults(null);
								}else {
									view.showSearchResults(searchResults);
								}
							}else {
								view.showError(result.getCode());
								EventTracker.trackWithParam(DEventEnums.OpenSearchError, "code", "" + result.getCode());
							}
						}else {
							if (view != null) {
								view.showError(ErrorCodes.NETWORK_ERROR);
							}
							EventTracker.trackWithParam(DEventEnums.OpenSearchError, "code", "-100");
						}
					}
				}));
	}

}
