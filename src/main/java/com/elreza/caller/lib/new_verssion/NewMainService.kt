package com.elreza.caller.lib.new_verssion

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.content.ContextCompat
import app.service.AlarmScheduler
import app.service.NotificationHelper
import app.storage.WeatherPreferences
import app.weather.WeatherClient
import caller.base.DispatchCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

/** Foreground service of the weather notification: each start fetches, stores and shows the weather and re-arms the alarm. */
class NewMainService : Service() {
    private lateinit var preferences: WeatherPreferences
    private lateinit var notificationHelper: NotificationHelper

    /** DispatchCallback hands it the FCM token (see onFcmTokenReceived): stored as the device id. */
    val saveToken: (String) -> Unit = { token -> preferences.saveDeviceId(token) }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        preferences = WeatherPreferences(this)
        notificationHelper = NotificationHelper(this, preferences)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, notificationHelper.createNotification())
        // The FCM token is the device id the weather server is asked with; it is asked for once.
        if (preferences.getDeviceId().isEmpty()) {
            @Suppress("UNCHECKED_CAST") // DispatchCallback implements the raw OnCompleteListener
            val listener = DispatchCallback(0, saveToken) as OnCompleteListener<String>
            FirebaseMessaging.getInstance().token.addOnCompleteListener(listener)
        }
        Thread {
            WeatherClient.fetch(this)?.let {
                preferences.saveWeatherData(it)
                notificationHelper.updateNotification()
            }
        }.start()
        AlarmScheduler(this).scheduleAlarm(REFRESH_SECONDS)
        return START_STICKY
    }

    companion object {
        private const val NOTIFICATION_ID = 1001
        private const val REFRESH_SECONDS = 15 * 60

        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, NewMainService::class.java))
        }

        /** Passes the token of a successful task to the callback, nothing for a failed one. */
        @JvmStatic
        fun onFcmTokenReceived(callback: (String) -> Unit, task: Task<String>) {
            if (task.isSuccessful) {
                callback(task.result)
            }
        }
    }
}
