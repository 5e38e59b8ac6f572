/*
 * Starts the periodic weather refresh that MainService schedules every 15 minutes.
 */
package com.elreza.caller.lib;

import android.content.Context;
import android.util.Log;

import app.weather.WeatherFetchRunnable;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class WeatherWorker extends Worker {
    public WeatherWorker(
            Context appContext,
            WorkerParameters workerParams) {
        super(appContext, workerParams);
    }


    @Override
    public final ListenableWorker.Result doWork() {

        Log.d("TAG_WORKER", "doWork: start");

        Integer NOTIFICATION_ID = MainService.NOTIFICATION_ID;
        // The application context is passed so the fetch does not hold on to the worker.
        Thread thread = new Thread(new WeatherFetchRunnable(getApplicationContext()));
        thread.start();

        Log.d("TAG_WORKER", "doWork: end");

        return ListenableWorker.Result.success();
    }
}
