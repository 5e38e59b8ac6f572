/*
 * Starts MainService again when the notification's refresh button broadcast arrives.
 */
package com.elreza.caller.lib;

import androidx.core.content.ContextCompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The service sets this extra to true on the button's intent; any other broadcast reaching
        // here starts nothing.
        boolean showNotificationClick = intent.getBooleanExtra("EXTRA_NOTIFICATION_ID", false);
        if (showNotificationClick) {
            Integer NOTIFICATION_ID = MainService.NOTIFICATION_ID;
            Intent serviceIntent = new Intent(context, MainService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later, starting a service from the background needs this call, and
                // MainService satisfies it by calling startForeground during onStartCommand.
                ContextCompat.startForegroundService(context, serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }
}
