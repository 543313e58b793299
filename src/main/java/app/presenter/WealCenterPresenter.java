/*
 * Loads check-in and task data into one CheckInView: loadCheckInDays feeds showDailyCheck,
 * loadCheckInList and loadWealCenter both feed onGiftCenterLoaded, loadNewUserGift feeds
 * onNewUserGifts, and claimTaskReward sends a task id and feeds showTaskResult. The methods share
 * no state in the code shown, so they can run in any order. Each builds an RxJava pipeline on
 * Schedulers.io(), observes it on SchedulerProvider.mainThread(), and registers it with
 * addSubscription. onNext separates SUCCESS from other codes and from a null result or detached
 * view, onCompleted calls view.complete(), and onError logs, shows an error code and calls
 * handleError with the method's error event.
 */
package app.presenter;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.newUser.PNewUserGiftBean;
import com.dranotia.foreader.data.wealCenter.PDailyCheckBean;
import com.dranotia.foreader.data.wealCenter.PGiftCenterBean;
import com.dranotia.foreader.util.DEventEnums;

import javax.inject.Inject;

import common.ErrorCodes;
import network.ApiService;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import schedulers.SchedulerProvider;
import contract.CheckInView;
import util.EventTracker;
import util.Logger;

/**
 * 福利中心
 * */
public class WealCenterPresenter extends BasePresenter<CheckInView> {
    /**
     * Set once by the injected constructor and used by every request below.
     */
    private ApiService api;
    boolean initialLoad = true;

    @Inject
    public WealCenterPresenter(ApiService api) {
        this.api = api;
    }

    /**
     * 获取每日签到数据
     * */
    public void loadCheckInDays() {
        // A repeated call issues a new request each time; a non-SUCCESS code reaches showError and
        // is tracked under CheckInDayError with the code as text.
        addSubscription(api.checkInDaily()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PDailyCheckBean>>() {
                    @Override
                    public void onNext(PReuslt<PDailyCheckBean> result) {
                        // A SUCCESS result with no view attached is not delivered; it falls to the
                        // else branch and is tracked as an error with "-100".
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.showDailyCheck(result);
                                EventTracker.track(DEventEnums.CheckInDaySucc);
                            } else {
                                view.showError(result.getCode());
                                EventTracker.trackParam(DEventEnums.CheckInDayError,"code",result.getCode()+"");
                            }
                        }else{
                            if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                            EventTracker.trackParam(DEventEnums.CheckInDayError,"code","-100");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after onNext for SUCCESS and non-SUCCESS codes alike, so a failure
                        // code yields showError followed by complete(); it does not run after
                        // onError.
                        if (view != null)view.complete();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.debug("onError: " + error);
                        if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                        handleError(error, DEventEnums.CheckInDayError);
                    }
                }));
    }

    /**
     * 获取签到列表数据
     * */
    public void loadCheckInList() {
        // The check-in list renders through onGiftCenterLoaded, the same view method as
        // loadWealCenter; only the tracked events tell the two apart.
        addSubscription(api.getDailyCheckList()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PGiftCenterBean>>() {
                    @Override
                    public void onNext(PReuslt<PGiftCenterBean> result) {
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.onGiftCenterLoaded(result);
                                EventTracker.track(DEventEnums.CheckListSucc);
                            } else {
                                view.showError(result.getCode());
                                EventTracker.trackParam(DEventEnums.CheckListError,"code",result.getCode()+"");
                            }
                        }else{
                            if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                            EventTracker.trackParam(DEventEnums.CheckListError,"code","-100");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Like the other completion handlers, this is skipped when onError ran.
                        if (view != null)view.complete();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.debug("onError: " + error);
                        if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                        handleError(error, DEventEnums.CheckListError);
                    }
                }));
    }

    /**
     * 加载福利中心的任务列表
     * */
    public void loadWealCenter() {
        // Success goes to the same onGiftCenterLoaded used by loadCheckInList and is tracked as
        // WealCenterSucc instead of CheckListSucc.
        addSubscription(api.getGiftCenter()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PGiftCenterBean>>() {
                    @Override
                    public void onNext(PReuslt<PGiftCenterBean> result) {
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                view.onGiftCenterLoaded(result);
                                EventTracker.track(DEventEnums.WealCenterSucc);
                            } else {
                                view.showError(result.getCode());
                                EventTracker.trackParam(DEventEnums.WealCenterError,"code",result.getCode()+"");
                            }
                        }else{
                            if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                            EventTracker.trackParam(DEventEnums.WealCenterError,"code","-100");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view != null)view.complete();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.debug("onError: " + error);
                        // Stream errors here show LOAD_FAILED, while the other four methods show
                        // NETWORK_ERROR; a null result in onNext above still shows NETWORK_ERROR.
                        if (view != null)view.showError(ErrorCodes.LOAD_FAILED);
                        handleError(error, DEventEnums.WealCenterError);
                    }
                }));
    }

    /**
     * 加载新手任务
     * */
    public void loadNewUserGift() {
        // Loads the new-user task list with the same flow as the other loads, using the UserGift
        // events and onNewUserGifts as the success target.
        addSubscription(api.getNewUserGift()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PNewUserGiftBean>>() {
                    @Override
                    public void onNext(PReuslt<PNewUserGiftBean> result) {
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                // Only a SUCCESS result with an attached view reaches
                                // onNewUserGifts, and the bean is passed still wrapped in PReuslt.
                                view.onNewUserGifts(result);
                                EventTracker.track(DEventEnums.UserGiftSucc);
                            } else {
                                view.showError(result.getCode());
                                EventTracker.trackParam(DEventEnums.UserGiftError,"code",result.getCode()+"");
                            }
                        }else{
                            if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                            EventTracker.trackParam(DEventEnums.UserGiftError,"code","-100");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view != null)view.complete();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.debug("onError: " + error);
                        if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                        handleError(error, DEventEnums.UserGiftError);
                    }
                }));
    }

    /**
     * 领取任务的奖励，type 0 为新手任务，1 为每日任务
     *
     * */

    public void claimTaskReward(int taskId,final int type) {
        // Only taskId goes to the server; type never leaves the client and only chooses which
        // analytics events are recorded, while the view is updated the same way for every type.
        addSubscription(api.claimGift(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PDailyCheckBean>>() {
                    @Override
                    public void onNext(PReuslt<PDailyCheckBean> result) {
                        if (result != null && view != null) {
                            if (result.getCode() == ErrorCodes.SUCCESS) {
                                // showTaskResult receives the whole PReuslt, so the view reads the
                                // code and data from it.
                                view.showTaskResult(result);
                                // Tracking branches on type: 0 records NewUserTask, 1 records
                                // EveryDayTask, and any other value, say 2, shows the result but
                                // records nothing.
                                if(type == 0){
                                    EventTracker.track(DEventEnums.NewUserTask);
                                }else if(type == 1){
                                    EventTracker.track(DEventEnums.EveryDayTask);
                                }
                            } else {
                                // The view gets the raw code before the per-type event is chosen,
                                // so a call with an unexpected type still shows the error.
                                view.showError(result.getCode());
                                if(type == 0){
                                    EventTracker.trackParam(DEventEnums.NewUserTaskError,"code",result.getCode()+"");
                                }else if(type == 1){
                                    EventTracker.trackParam(DEventEnums.EveryDayTaskError,"code",result.getCode()+"");
                                }
                            }
                        }else{
                            // With a null result or detached view, NETWORK_ERROR is shown if a
                            // view exists, and "-100" is tracked only when type is 0 or 1.
                            if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                            if(type == 0){
                                EventTracker.trackParam(DEventEnums.NewUserTaskError,"code","-100");
                            }else if(type == 1){
                                EventTracker.trackParam(DEventEnums.EveryDayTaskError,"code","-100");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // complete() follows a claim reply with any code, success or not, but not
                        // a stream error.
                        if (view != null)view.complete();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.debug("onError: " + error);
                        if (view != null)view.showError(ErrorCodes.NETWORK_ERROR);
                        // For a type other than 0 or 1, handleError is not called; the throwable
                        // is only logged and shown as NETWORK_ERROR.
                        if(type == 0){
                            handleError(error, DEventEnums.NewUserTaskError);
                        }else if(type == 1){
                            handleError(error, DEventEnums.EveryDayTaskError);
                        }
                    }
                }));
    }
}
