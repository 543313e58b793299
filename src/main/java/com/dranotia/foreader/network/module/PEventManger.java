/*
 * A lazily created singleton builds statistics events from device details and a cached advertising
 * ID, turns each into a map and posts it with ApiService.postStatisticEvent. reportPurchase,
 * reportSessionStart and sendDpEvent each start a thread that builds the observable, subscribes on
 * the io scheduler, observes on SchedulerProvider.mainThread() and adds the subscription to one
 * shared set that release clears. Only sendDpEvent is gated, by a stored EVENT_DP_FINISH flag, an
 * app-link book check and an error counter with a wait interval. A successful first-open stores
 * the bookid and response JSON in AppPrefs and posts EVENT_DP_SUCCESS.
 */
package com.dranotia.foreader.network.module;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.map.MapUtil;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dranotia.foreader.HippoApplication;
import com.dranotia.foreader.base.PReuslt;
import com.jeremyliao.liveeventbus.LiveEventBus;

import network.ApiService;

import common.ErrorCodes;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import schedulers.SchedulerProvider;

import rx.subscriptions.CompositeSubscription;

import app.billing.UserManager;

import util.AppPrefs;
import util.Logger;

public class PEventManger {
    public static final String TAG = PEventManger.class.getName();

    /**
     * Milliseconds sendDpEvent waits after a failure before it tries again; public and static, so
     * a change applies to the singleton at once. With 3000 and a failure at time 10000, a call at
     * 12000 is refused and one at 13000 or later goes out.
     */
    public static long waitInterval = 3000;
    /**
     * volatile so the double-checked locking in getInstance does not hand out a partly constructed
     * instance.
     */
    private static volatile PEventManger instance;
    /**
     * Failed first-open attempts, raised by the success-code check and by onError; once it reaches
     * MAX_ERROR_COUNT, sendDpEvent stops for good. Nothing in this class resets it.
     */
    private int errorCount = 0;
    /**
     * Time of the last first-open attempt or failure, in System.currentTimeMillis() units; it is
     * only consulted once errorCount is above zero.
     */
    private long lastErrorTime = 0;
    private ApiService apiService;
    /**
     * Created on the first addSubscription call; it holds the subscriptions of all three
     * reporters.
     */
    private CompositeSubscription subscriptions;
    /**
     * Cached result of the advertising ID lookup; it stays null if the lookup threw, so the next
     * event tries again.
     */
    private AdvertisingIdClient.Info advertisingIdInfo;

    private PEventManger() {
        // Takes the API client from the application component, so the first getInstance call needs
        // HippoApplication's component to be ready.
        apiService = HippoApplication.getApp().getAppComponent().getClient();
    }

    private void addSubscription(Subscription s) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(s);
    }

    /**
     * Returns null when info is null or when any step throws, for example a failed package lookup;
     * otherwise it fills the device, locale, app and ad-ID fields plus a timestamp in seconds.
     */
    private PEventRequest buildEventRequest(AppEvent eventType, AdvertisingIdClient.Info info) {
        if (info == null) {
            return null;
        }
        try {
            PEventRequest eventRequest = new PEventRequest();
            String osVersion = Build.VERSION.RELEASE;
            eventRequest.setOs_and_version("Android " + osVersion);
            // Language and country joined by an underscore, e.g. en and US give en_US; an empty
            // country leaves a trailing underscore.
            eventRequest.setLocale(
                            Locale.getDefault().getLanguage() + "_" +
                            Locale.getDefault().getCountry());
            eventRequest.setDevice(Build.MODEL);
            eventRequest.setBuild("Build/" + Build.ID);
            eventRequest.setApp_event_type(eventType.name());
            eventRequest.setRdid(info.getId());
            // Limit-ad-tracking on gives the string 1; off gives 0.
            eventRequest.setLat(info.isLimitAdTrackingEnabled() ? 1 + "" : "0");
            eventRequest.setId_type("advertisingid");
            PackageInfo pInfo = HippoApplication.getApp().getPackageManager().getPackageInfo(HippoApplication.getApp().getPackageName(), PackageManager.GET_META_DATA);
            String versionName = pInfo.versionName;
            eventRequest.setApp_version(versionName);
            eventRequest.setOs_version(osVersion);
            // Must come after setApp_version because it copies that value, so sdk_version ends up
            // equal to the app version name.
            eventRequest.setSdk_version(eventRequest.getApp_version());
            // Whole seconds since the epoch as a string: 1700000000987 ms becomes 1700000000.
            eventRequest.setTimestamp((System.currentTimeMillis() / 1000) + "");

            return eventRequest;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes the response data with org.json and stores it under APPLINK_JSON; a failure is
     * printed and swallowed, which leaves any earlier stored value in place.
     */
    private void saveAppLinkJson(Map<String, Object> data) {
        try {
            String json = new JSONObject(data).toString();
            AppPrefs.getInstance().putString("APPLINK_JSON", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached info when present; otherwise it asks Google Play services, a blocking
     * call that must not run on the main thread. Errors are logged and leave the cache null.
     */
    private AdvertisingIdClient.Info fetchAdvertisingIdInfo() {
        if (advertisingIdInfo != null) {
            return advertisingIdInfo;
        }
        try {
            advertisingIdInfo =
                    AdvertisingIdClient.getAdvertisingIdInfo(HippoApplication.getApp().getApplicationContext());
        } catch (Exception e) {
            Log.e("GPRequestModel", "GPRequestModel", e);
        }
        return advertisingIdInfo;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both constructing one.
     */
    public static PEventManger getInstance() {
        if (instance == null) {
            synchronized (PEventManger.class) {
                if (instance == null) {
                    instance = new PEventManger();
                }
            }
        }
        return instance;
    }

    /**
     * Purchase events always carry currency_code USD; value is passed through as given.
     */
    private Observable<PReuslt<Map<String, Object>>> purchaseEventRequest(String value) {
        return sendEvent(AppEvent.in_app_purchase, MapUtil.<String, String>builder()
                .put("value", value)
                .put("currency_code", "USD")
                .build()
        );
    }

    /**
     * Runs on a new thread because purchaseEventRequest calls sendEvent directly, and that call
     * does the blocking advertising ID and package lookups before the observable exists. The
     * outcome is only logged; failures are neither retried nor counted.
     */
    public void reportPurchase(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Subscription subscribe = purchaseEventRequest(code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(new Subscriber<PReuslt<Map<String, Object>>>() {
                            @Override
                            public void onNext(PReuslt<Map<String, Object>> it) {
                                if (it != null) {
                                    // 处理成功结果
                                    if (it.getCode() == ErrorCodes.SUCCESS) {
                                        Logger.log(TAG, "Purchase Success");
                                        return;
                                    }
                                }
                                Logger.log(TAG, "Purchase Error");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 处理错误
                                Logger.log(TAG, e.toString());
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                addSubscription(subscribe);
            }
        }).start();
    }

    /**
     * The checks run in order: finished flag, app-link user, error limit, wait interval. The
     * fourth failure makes errorCount 4, so the next call stores EVENT_DP_FINISH and every later
     * call stops at the first check.
     */
    public void sendDpEvent() {
        Logger.log(TAG, "Send Event\n");
        if (AppPrefs.getInstance().getBoolean("EVENT_DP_FINISH", false)) {
            Logger.log(TAG, "DP Request Finish");
            return;
        }
        if (UserManager.getInstance().hasAppLinkBook()) {
            Logger.log(TAG, "Event DP User");
            return;
        }
        if (errorCount >= MAX_ERROR_COUNT) {
            Logger.log(TAG, "Event MAX_ERROR_COUNT");
            AppPrefs.getInstance().putBoolean("EVENT_DP_FINISH", true);
            return;
        }
        // After a failure, retry only once the wait interval has passed
        long offset = System.currentTimeMillis() - lastErrorTime;
        if (errorCount > 0 && offset < waitInterval) {
            Logger.log(TAG, "Event Time wait");
            return;
        }
        // Stamped before the request starts; the failure handlers overwrite it with the failure
        // time, and the next wait is measured from that.
        lastErrorTime = System.currentTimeMillis();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Subscription subscribe = firstOpenEventRequest()
                        .subscribeOn(Schedulers.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(new Subscriber<PReuslt<Map<String, Object>>>() {
                            // Sends an empty string on the EVENT_DP_SUCCESS channel.
                            private static void postSuccessEvent() {
                                LiveEventBus.get("EVENT_DP_SUCCESS").post("");
                            }

                            @Override
                            public void onNext(PReuslt<Map<String, Object>> it) {
                                if (it != null) {
                                    // 处理成功结果
                                    if (it.getCode() == ErrorCodes.SUCCESS) {
                                        // A success code with no data, or with no non-empty
                                        // bookid, still counts as finished: the flag is set,
                                        // nothing is saved and no success event is posted.
                                        Map<String, Object> data = it.getData();
                                        if (data == null) {
                                            AppPrefs.getInstance().putBoolean("EVENT_DP_FINISH", true);
                                            Logger.log(TAG, "Event Success NO ID");
                                            return;
                                        } else {
                                            String bookid = (String) data.get("bookid");
                                            if (bookid == null || bookid.length() <= 0) {
                                                AppPrefs.getInstance().putBoolean("EVENT_DP_FINISH", true);
                                                Logger.log(TAG, "Event Success NO ID");
                                                return;
                                            }
                                            // From here the attempt is final: store the book id,
                                            // set the finished flag, then save the full response
                                            // map as JSON.
                                            AppPrefs.getInstance().putString("APPLINK_BOOKID", bookid);
                                        }
                                        AppPrefs.getInstance().putBoolean("EVENT_DP_FINISH", true);
                                        saveAppLinkJson(data);
                                        Logger.log(TAG, "Event Success");

                                        // Posted through a main-looper Handler, so the bus event
                                        // goes out in a later main-thread message, after the
                                        // preference writes above.
                                        new Handler(Looper.getMainLooper()).post(() -> postSuccessEvent());
                                        return;
                                    }
                                }
                                // A null result or a non-success code counts as a failure; the
                                // count and the time feed the limit and wait checks in
                                // sendDpEvent.
                                errorCount++;
                                lastErrorTime = System.currentTimeMillis();
                                Logger.log(TAG, "Event Error :" + errorCount);
                            }

                            // Thrown errors count as failures in the same way as a bad code.
                            @Override
                            public void onError(Throwable e) {
                                // 处理错误
                                errorCount++;
                                lastErrorTime = System.currentTimeMillis();
                                Logger.log(TAG, e.toString());
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                addSubscription(subscribe);
            }
        }).start();
    }

    /**
     * Fetches and caches the advertising ID if needed, builds the request, adds value and currency
     * only for in_app_purchase, and converts the bean to a map with hutool. data is read only for
     * purchases, so first-open and session-start pass null.
     */
    public Observable<PReuslt<Map<String, Object>>> sendEvent(AppEvent appEvent, Map<String, String> data) {
        if (advertisingIdInfo == null) {
            advertisingIdInfo = fetchAdvertisingIdInfo();
        }

        PEventRequest eventRequest = buildEventRequest(appEvent, advertisingIdInfo);
        if (appEvent == AppEvent.in_app_purchase) {
            eventRequest.setValue(data.get("value"));
            eventRequest.setCurrency_code(data.get("currency_code"));
        }
        // beanToMap with isToUnderlineCase false and ignoreNullValue true: keys keep the property
        // names as written, and null fields, such as value and currency_code on non-purchase
        // events, are left out.
        Map<String, Object> map = BeanUtil.beanToMap(eventRequest, false, true);

        return apiService.postStatisticEvent(map);
    }

    /**
     * Same thread and scheduler pattern as reportPurchase, for a session_start event; there is no
     * throttle or stored flag, so each call sends a new request.
     */
    public void reportSessionStart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Subscription subscribe = sessionStartEventRequest()
                        .subscribeOn(Schedulers.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(new Subscriber<PReuslt<Map<String, Object>>>() {
                            @Override
                            public void onNext(PReuslt<Map<String, Object>> it) {
                                if (it != null) {
                                    // 处理成功结果
                                    if (it.getCode() == ErrorCodes.SUCCESS) {
                                        Logger.log(TAG, "SessionStart Success");
                                        return;
                                    }
                                }
                                Logger.log(TAG, "SessionStart Error");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 处理错误
                                Logger.log(TAG, e.toString());
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                addSubscription(subscribe);
            }
        }).start();
    }

    public void release() {
        if (subscriptions != null) {
            // clear, not unsubscribe: the manager outlives the screen and later requests still
            // join this set.
            subscriptions.clear();
        }
    }


    /**
     * Number of failed first-open attempts after which sendDpEvent gives up and stores
     * EVENT_DP_FINISH.
     */
    private static final int MAX_ERROR_COUNT = 4;

    private Observable<PReuslt<Map<String, Object>>> firstOpenEventRequest() {
        return sendEvent(AppEvent.first_open, null);
    }

    private Observable<PReuslt<Map<String, Object>>> sessionStartEventRequest() {
        return sendEvent(AppEvent.session_start, null);
    }

    /**
     * The constant's name() becomes app_event_type, so the constant names are the values sent;
     * this class sends only first_open, session_start and in_app_purchase.
     */
    public enum AppEvent {
        first_open,
        session_start,
        in_app_purchase,
        view_item_list,
        view_item,
        view_search_results,
        add_to_cart,
        ecommerce_purchase,
        custom
    }


}
