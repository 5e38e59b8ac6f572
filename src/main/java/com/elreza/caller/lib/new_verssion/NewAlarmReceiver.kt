package com.elreza.caller.lib.new_verssion

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** AlarmScheduler's alarm: the service refreshes the weather and arms the next alarm. */
class NewAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NewMainService.start(context)
    }
}
