package com.dranotia.foreader.base;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * WorkManager job that only logs and reports success, so it is never retried as failed. MainActivity
 * enqueues it as periodic work tagged TAG_PERIODIC_WORK_REQUEST and cancels that tag when destroyed.
 */
public class AppWorker extends Worker {

    private static final String TAG = AppWorker.class.getName();

    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");
        return Result.success();
    }

    public AppWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
}
