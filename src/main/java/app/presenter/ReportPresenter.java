/*
 * Sends a comment report to the service and tells CommentActionView the outcome. The request runs
 * on the io scheduler, and its callbacks run on the SchedulerProvider main-thread scheduler. No
 * events are tracked here; only stream errors reach handleError.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.PReportUserBean;
import com.dranotia.foreader.util.DEventEnums;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import common.ErrorCodes;
import schedulers.SchedulerProvider;
import network.ApiService;
import view.CommentActionView;

public class ReportPresenter extends BasePresenter<CommentActionView> {

	private ApiService service;
	
	@Inject
	public ReportPresenter(ApiService service) {
		super();
		this.service = service;
	}
	
	public void postComment(int type, long commentId, int reportType) {
		addSubscription(service.reportComment(type, commentId, reportType)
				.subscribeOn(Schedulers.io())
				.observeOn(SchedulerProvider.mainThread())
				.subscribe(new Subscriber<PReuslt<PReportUserBean>>() {
					@Override
					public void onError(Throwable e) {
						if (view != null) {
							// The literal code 1003 is used both for stream errors and for null
							// results or a detached view.
							view.showError(1003);
						}
						handleError(e, DEventEnums.PostCmtError);
					}

					@Override
					public void onCompleted() {

					}

					@Override
					public void onNext(PReuslt<PReportUserBean> result) {
						if (result != null && view != null) {
							if (result.getCode() == ErrorCodes.SUCCESS) {
								// A success result must carry non-null data, because the action
								// type is read from it directly.
								view.onCommentActionSuccess(result.getData().getActionType());
							}else {
								// Non-success passes both the server's code and its message, using
								// showReportFailure instead of showError.
								view.showReportFailure(result.getCode(), result.getMsg());
							}
						}else {
							if (view != null) {
								view.showError(1003);
							}
						}
					}
				}));
	}
}
