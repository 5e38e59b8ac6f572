/*
 * Builds and refreshes a weather notification whose custom layout shows the temperature,
 * feels-like value, description and icon stored in PreferenceService. createNotification reads the
 * weather info, fills the RemoteViews, sets up the shared builder, and on Android O and later
 * creates the channel before building. updateNotification reposts the notification under ID 1001
 * through the manager that createNotification stores. Until createNotification has run once, it
 * posts nothing. A refresh icon in the layout sends a broadcast to NotificationUpdateReceiver.
 */
package app.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.storage.PreferenceService
import com.elreza.caller.R
import com.elreza.caller.lib.new_verssion.NotificationUpdateReceiver
import kotlinx.coroutines.runBlocking

class NotificationHelper(
    private val context: Context,
    private val preferenceService: PreferenceService
) {
    private var notificationManager: NotificationManager?= null
    private val channelId = "MyForegroundService_ID"
    private val channelName = "MyForegroundService Channel"

    /**
     * One builder is reused across calls, so settings from earlier calls carry over to later
     * notifications.
     */
    private val builder = NotificationCompat.Builder(context, channelId)

    fun createNotification(): Notification {
        var notification: Notification

         // Everything up to the channel setup runs inside runBlocking, which blocks the calling
         // thread until the block finishes.
         runBlocking {
             val updateIntent = Intent(context, NotificationUpdateReceiver::class.java)
                 .apply {
                     action = "NOTIFICATION_ID"
                     putExtra("EXTRA_NOTIFICATION_ID", true)
                 }

             // With request code 0 and a fixed action, repeated calls resolve to the same
             // PendingIntent.
             val updatePendingIntent = PendingIntent.getBroadcast(
                 context, 0, updateIntent,
                 PendingIntent.FLAG_IMMUTABLE
             )

             // A missing field, or missing weather info, becomes an empty string, so with no data
             // the title reads " ℃ in ".
             val city = preferenceService.weatherInfo()?.city ?: ""
             val temperature = preferenceService.weatherInfo()?.temperature ?: ""
             val description = preferenceService.weatherInfo()?.description ?: ""
             val degree = preferenceService.weatherInfo()?.feelsLike ?: ""
             val iconUrl = preferenceService.weatherInfo()?.iconUrl ?: ""

             Log.d("MainService", "createNOTIFI Default: " + temperature)
         val packageName = context.packageName
         val mainViews = RemoteViews(packageName, R.layout.notification_main)

             mainViews.setTextViewText(R.id.tvTitle, "$temperature ℃ in $city")
             mainViews.setTextViewText(R.id.tvFeelsC, "Feels like $degree ℃  - ")
             mainViews.setTextViewText(R.id.tvWeatherDesc, description)
             mainViews.setImageViewUri(R.id.ivWeather, Uri.parse(iconUrl))
             mainViews.setOnClickPendingIntent(R.id.ivUpdateWeather, updatePendingIntent)


        builder.setSmallIcon(R.drawable.ic_transparent_foreground)

         builder.setContentTitle("$temperature ℃ in $city")
         builder.setAutoCancel(false)   // Foydalanuvchi bosganda yopilmasin
         builder.setShowWhen(false)
         builder.setPriority(NotificationCompat.PRIORITY_HIGH)


        builder.setCustomContentView(mainViews)

        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O; on older versions the builder is used
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, channelName, importance)
            notificationManager?.createNotificationChannel(channel)

            builder.setChannelId(channelId)
        }
    }
        // Build the notification
        notification = builder.build()
        return notification
    }

    fun updateNotification() {
         Log.d("MainService", "updateNOTIFI :" )
        notificationManager?.notify(1001, createNotification())
    }

}
