/*
 * Runs the reading screen's network calls: adding a book to the shelf, loading chapter text, the
 * table of contents and chapter configuration, placing chapter orders, and posting read
 * statistics. Each method subscribes an ApiService call on the io scheduler, observes it on the
 * SchedulerProvider main-thread scheduler and registers it through addSubscription. Results are
 * reported to the shared view field, which is checked for null wherever it is used. Stream errors
 * go through handleError with a per-call event, and null results are tracked with code -100. The
 * calls are independent, so several can be in flight at once, and their callbacks reach the view
 * in whatever order the responses arrive.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.controller.reader.ReaderSettings;
import com.dranotia.foreader.data.bookDetail.PChaptersBean;
import com.dranotia.foreader.data.bookDetail.PTableBean;
import com.dranotia.foreader.data.bookOrder.PChapterOrder;
import com.dranotia.foreader.data.chapterDetail.PChapterConfig;
import com.dranotia.foreader.data.chapterDetail.PChapterDetail;
import com.dranotia.foreader.util.DEventEnums;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.billing.UserManager;
import common.ErrorCodes;
import schedulers.SchedulerProvider;
import util.EventTracker;
import util.Logger;
import network.ApiService;
import view.ReaderView;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ReaderPresenter extends BasePresenter<ReaderView> {
    private ApiService service;

    @Inject
    public ReaderPresenter(ApiService service) {
        this.service = service;
    }

    /**
     * When UserManager reports no logged-in user, the method returns with no request and no view
     * callback, so the caller gets no signal that the add was skipped.
     */
    public void addShelfBook(String bookId) {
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

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("onError: " + e);
                        if (view != null) {
							view.showError(ErrorCodes.NETWORK_ERROR);
						}
                        handleError(e, DEventEnums.AddShelfError);

                    }

                    // A success code produces no view call here; success shows only as complete()
                    // from onCompleted.
                    @Override
                    public void onNext(PReuslt result) {
                        // Only non-success codes reach the view, through showError, and they are
                        // tracked as AddShelfError with the code as text; for example, a code of 5
                        // would be sent as "5".
                        if (result != null && view != null) {
                            if (result.getCode() != ErrorCodes.SUCCESS) {
                                view.showError(result.getCode());
                                EventTracker.trackWithParam(DEventEnums.AddShelfError, "code", "" + result.getCode());
                            }
                        } else {
                            if (view != null) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.trackWithParam(DEventEnums.AddShelfError, "code", "-100");
                        }
                    }
                }));
    }

    /**
     * Each call issues its own request. prefetchChapters calls this once per chapter, so the view
     * receives one showChapterDetail and one complete() for each chapter that loads.
     */
    public void loadChapterDetail(String chapterid) {
        addSubscription(service.getChapterDetail(chapterid)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PChapterDetail>>() {
                    @Override
                    public void onCompleted() {
                        if (view != null) {
							view.complete();
						}
                    }

                    // onError ends the stream, so a failed chapter produces showError with
                    // NETWORK_ERROR and no complete().
                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("onError: " + e);
                        if (view != null) {
							view.showError(ErrorCodes.NETWORK_ERROR);
						}
                        handleError(e, DEventEnums.ChapterDetailError);
                    }

					@Override
                    public void onNext(PReuslt<PChapterDetail> result) {
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.showChapterDetail(result);
                            }else {
                                view.showError(result.getCode());
                                EventTracker.trackWithParam(DEventEnums.ChapterDetailError, "code", "" + result.getCode());
                            }
                        } else {
                            if (view != null) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.trackWithParam(DEventEnums.ChapterDetailError, "code", "-100");
                        }
                    }
                }));

    }

    /**
     * Fetches the table of contents for bookid and passes the whole PReuslt to showBookTable when
     * the code is a success.
     */
    public void loadBookTable(String bookid) {
        addSubscription(service.getBookTable(bookid)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PTableBean>>() {

                   @Override
                    public void onError(Throwable e) {
                        Logger.error("onError: " + e);
                        if (view != null) {
							view.showError(ErrorCodes.NETWORK_ERROR);
						}
                        handleError(e, DEventEnums.getBookTableError);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(PReuslt<PTableBean> result) {
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.showBookTable(result);
								// complete() is signalled here rather than in onCompleted, which
								// is empty, so it happens only after a successful table; a
								// non-success code or a stream error ends without it.
								view.complete();
                            } else {
                                if (view != null) {
                                    view.showError(result.getCode());
                                }
                                EventTracker.trackWithParam(DEventEnums.getBookTableError, "code", "" + result.getCode());
                            }
                        } else {
                            if (view != null) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.trackWithParam(DEventEnums.getBookTableError, "code", "-100");
                        }
                    }
                }));
    }

    /**
     * position is not sent to the service; the subscriber captures it and passes it back unchanged
     * with the result.
     */
    public void loadChapterConfig(String chapterid, final int position) {
        addSubscription(service.getChapterConfig(chapterid)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PChapterConfig>>() {
                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            view.complete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("onError: " + e);
                        if (view != null) {
							view.showError(ErrorCodes.NETWORK_ERROR);
						}
                        handleError(e, DEventEnums.ChapterConfigFail);
                    }

                    @Override
                    public void onNext(PReuslt<PChapterConfig> result) {
                        // The result goes to showChapterConfig whatever its code, so the view has
                        // to read getCode itself; non-success codes are not tracked here.
                        if (result != null && view != null) {
                            view.showChapterConfig(result, position);
                        } else {
                            if (view != null) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.trackWithParam(DEventEnums.ChapterConfigFail, "code", "-100");
                        }
                    }
                }));

    }

    /**
     * Starts one loadChapterDetail request per entry, in list order and all at once, and a chapter
     * listed twice is requested twice. An empty list issues no requests, and a null list throws
     * NullPointerException at size().
     */
    public void prefetchChapters(List<PChaptersBean> chapters) {
        for (int i = 0; i < chapters.size(); i++) {
            loadChapterDetail(chapters.get(i).getStringId());
        }
    }

    /**
     * As in loadChapterConfig, position travels only to the view callback and is not sent to
     * createChapterOrder.
     */
    public void loadChapterOrder(String chapterid, final int position) {
        addSubscription(service.createChapterOrder(chapterid)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PChapterOrder>>() {
                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            view.complete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("onError: " + e);
                        if (view != null) {
							view.showError(ErrorCodes.NETWORK_ERROR);
						}
                        handleError(e, DEventEnums.ChapterOrderFail);
                    }

                    @Override
                    public void onNext(PReuslt<PChapterOrder> result) {
                        if (result != null && view != null) {
                            // The view receives the order result before the code is checked, so it
                            // sees failed orders too; only a success code is tracked.
                            view.onChapterOrderResult(result, position);
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                EventTracker.track(DEventEnums.ChapterOrderSucc);
                                // the first successful order is tracked once per user
                                if (ReaderSettings.getInstance().hasOrderedChapter()) {
									return;
								} else {
									EventTracker.track(DEventEnums.ChapterOrderUser);
									ReaderSettings.getInstance().setOrderedChapter(true);
								}
                            }
                        } else {
                            if (view != null) {
                                view.showError(ErrorCodes.NETWORK_ERROR);
                            }
                            EventTracker.trackWithParam(DEventEnums.ChapterOrderFail, "code", "-100");
                        }
                    }
                }));

    }

    /**
     * Builds a one-entry payload of the form
     * {"logs":[{"chapterId":<long>,"page":<index>,"createTs":<seconds>}]} and posts it as a
     * string. chapterId must be a decimal number string: Long.parseLong throws
     * NumberFormatException, which the JSONException catch does not handle, so it propagates to
     * the caller before any request is made.
     */
    public void reportReadLog(String chapterId, int chapterPageIndex) {
        JSONObject mainJson = null;
        try {
            mainJson = new JSONObject();
            JSONArray logArray = new JSONArray();

            JSONObject logObj = new JSONObject();

            logObj.put("chapterId", Long.parseLong(chapterId));
            logObj.put("page", chapterPageIndex);
            // Integer division turns milliseconds into whole seconds; for example, 12345 ms
            // becomes 12.
            logObj.put("createTs", System.currentTimeMillis() / 1000);

            logArray.put(logObj);

            mainJson.put("logs", logArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // mainJson is assigned before any put, so if a later put throws JSONException, the partly
        // built object is still sent.
        String json = mainJson != null ? mainJson.toString() : "";
        addSubscription(service.postReadStatistic(json)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt>() {
                    @Override
                    public void onCompleted() {
                    	if (view != null) {
							view.complete();
						}
                    }

                    // Failures are not shown to the view; they are only logged and passed to
                    // handleError, and onNext ignores the response body.
                    @Override
                    public void onError(Throwable e) {
                        Logger.error("onError: " + e);
                        handleError(e, DEventEnums.postStatisticError);
                    }

                    @Override
                    public void onNext(PReuslt result) {

                    }
                }));
    }
}
