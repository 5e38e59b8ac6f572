/*
 * Schedules one exact wake-up alarm that sends a broadcast to NewAlarmReceiver a given number of
 * seconds from now. Each call cancels the alarm from the previous call, gets the AlarmManager,
 * builds a broadcast PendingIntent with request code 0, and sets the alarm. The manager and intent
 * are kept in fields so the next call can cancel them.
 */
package app.service

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.elreza.caller.lib.new_verssion.NewAlarmReceiver
import java.util.Calendar

class AlarmScheduler(private val context: Context) {
    private var alarmManager: AlarmManager? = null
    /**
     * Stays null until the first call; the cancel step is then skipped because alarmManager is
     * also null.
     */
    private var pendingIntent: PendingIntent? = null

    @SuppressLint("ScheduleExactAlarm")
    fun scheduleAlarm(intervalInSeconds: Int) {
        // Bekor qilish (oldingi alarm boâ€˜lsa)
        alarmManager?.cancel(pendingIntent!!)

        // AlarmManager olish
        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // PendingIntent yaratish
        val intent = Intent(context, NewAlarmReceiver::class.java).apply {
        }
        pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_MUTABLE
        )

        // Hozirgi vaqtni olish va N soniya keyin alarm qo'yish
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            // For example, an interval of 30 at 12:00:00 gives an alarm time of 12:00:30.
            add(Calendar.SECOND, intervalInSeconds) // N soniya keyin
        }

        // Aniq alarm sozlash
        alarmManager?.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            pendingIntent!!
        )
    }
}
