/*
 * Hands out Android's main-thread scheduler from one place, so callers never reference RxAndroid
 * directly.
 */
package schedulers;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The scheduler that request results are observed on: Android's main thread.
 */
public class SchedulerProvider {

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
