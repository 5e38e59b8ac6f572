/*
 * Starts services under one shared partial wake lock, held up to 60 seconds per intent and
 * released once that intent is marked complete.
 */
package messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Stands in for firebase-messaging's package-private WakeLockHolder: starts a service under a
 * partial wake lock and releases the lock when the service reports the intent's work done.
 */
public final class WakeLockHolder {
    private static final String EXTRA_WAKEFUL = "messaging.wakeful_intent";
    private static final long TIMEOUT_MS = 60_000L;
    private static PowerManager.WakeLock wakeLock;

    public static synchronized ComponentName startWakefulService(Context context, Intent intent) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "messaging:wakeful");
        }
        boolean alreadyHeld = intent.getBooleanExtra(EXTRA_WAKEFUL, false);
        intent.putExtra(EXTRA_WAKEFUL, true);
        ComponentName started = context.startService(intent);
        if (started != null && !alreadyHeld) {
            wakeLock.acquire(TIMEOUT_MS);
        }
        return started;
    }

    public static synchronized void completeWakefulIntent(Intent intent) {
        if (wakeLock != null && intent.getBooleanExtra(EXTRA_WAKEFUL, false)) {
            intent.putExtra(EXTRA_WAKEFUL, false);
            wakeLock.release();
        }
    }
}
