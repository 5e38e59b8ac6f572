/*
 * Runs a foreground service that keeps one ongoing notification showing weather read from the
 * "MySharedPref" preferences. Each start command schedules WeatherWorker every 15 minutes, runs
 * one immediate WeatherFetchRunnable on a new thread, and starts updateRunnable. That runnable
 * rebuilds the notification every 5 seconds through the shared handler until a non-empty city name
 * is stored. The notification's refresh button broadcasts to MyBroadcastReceiver, which starts the
 * service again.
 */
package com.elreza.caller.lib;

import app.weather.WeatherFetchRunnable;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.elreza.caller.R;


import java.util.concurrent.TimeUnit;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

public class MainService extends Service {

    /**
     * One id is used for every startForeground call, so each update replaces the same notification
     * rather than adding a new one.
     */
    public static final Integer NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID ="MyForegroundService_ID";
    // Настройте уведомление

    public final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MainService.this, CHANNEL_ID);

    public NotificationManager notificationManager;
    /**
     * Posts to the thread that constructs the service, so updateRunnable and updateNotification
     * run there.
     */
    public final Handler handler = new Handler();

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reposts itself before updating, so the 5-second loop keeps going until updateNotification
     * removes the pending post. Example: when onStartCommand calls run and a city is already
     * stored, the post queued a moment earlier is removed, and only that one update happens.
     */
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            MainService.this.handler.postDelayed(this, 5*1000);
            MainService.this.updateNotification();
        }
    };

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        PeriodicWorkRequest uploadWorkRequest =
                new PeriodicWorkRequest.Builder(WeatherWorker.class, 15, TimeUnit.MINUTES).build();
        WorkManager workManager = WorkManager.getInstance(MainService.this);
        if (workManager == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
        }
        workManager.enqueue(uploadWorkRequest);

        Thread thread = new Thread(new WeatherFetchRunnable(MainService.this));
        thread.start();

        updateRunnable.run();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the notification from preferences and promotes the service with startForeground. It
     * is reached synchronously from onStartCommand, which is what a start through
     * startForegroundService requires.
     */
    public final void updateNotification() {

        Notification notification;

        Integer notification_id;

        Log.d("MainService", "Service Started");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            SharedPreferences prefernces = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
            String cityName = prefernces.getString("cityName", "");
            // Missing temperatures show as 1 because of the default passed here.
            String tempC = String.valueOf(prefernces.getInt("tempC", 1));
            String tempFeelsLike = String.valueOf(prefernces.getInt("feelsTempC", 1));
            String tempIcon = prefernces.getString("weatherDesc", "");

            // Создаем RemoteViews для макета уведомления
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_main);
            Intent intent = new Intent(this, MyBroadcastReceiver.class);
            // The receiver only starts the service when the boolean extra below is true.
            intent.setAction("NOTIFICATION_ID");
            // Добавляем необходимые данные в Intent
            intent.putExtra("EXTRA_NOTIFICATION_ID", true);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,  PendingIntent.FLAG_IMMUTABLE);

            // A stored city means the fetch has delivered data, so the pending 5-second repost is
            // cancelled.
            if (!cityName.isEmpty()) {
                handler.removeCallbacks(updateRunnable);
            }

            Log.d("TAG_CREATE", "createNOTIFI : " + tempC);

            // Установка данных в новое уведомление
            remoteViews.setTextViewText(R.id.tvTitle, tempC + " \u2103 in " + cityName);
            remoteViews.setTextViewText(R.id.tvFeelsC, "Feels like " + tempFeelsLike + " \u2103  - ");
            remoteViews.setTextViewText(R.id.tvWeatherDesc, tempIcon);

            remoteViews.setOnClickPendingIntent(R.id.ivUpdateWeather, pendingIntent);

            // Настройка уведомления с новым RemoteViews
            notificationBuilder.setSmallIcon(R.drawable.ic_transparent_foreground);
            notificationBuilder.setContentTitle(tempC + " \u2103 in " + cityName);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setShowWhen(false);
            notificationBuilder.setPriority(0);
            notificationBuilder.setCustomContentView(remoteViews);

            notification_id = NOTIFICATION_ID;

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Создание канала уведомлений
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = "MyForegroundService Channel";
                // On Android O and later, a notification needs an existing channel. Creating a
                // channel again with the same id does not duplicate it.
                NotificationChannel chan = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(chan);
                notificationBuilder.setChannelId(CHANNEL_ID);
            }
            // Собираем уведомление

            notification = notificationBuilder.build();

        } else {
            // Below Android O there are no channels, so this builder has a null channel id and
            // shows only placeholder text.
            NotificationCompat.Builder fallbackBuilder = new NotificationCompat.Builder(this, (String) null);
            fallbackBuilder.setContentTitle("　");
            fallbackBuilder.setContentText("　");
            fallbackBuilder.setSmallIcon(R.drawable.ic_launcher_background);
            fallbackBuilder.setAutoCancel(true);

            notification_id = NOTIFICATION_ID;
            notification = fallbackBuilder.build();
        }
        startForeground(notification_id, notification);
    }
}
