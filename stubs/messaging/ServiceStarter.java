package messaging;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stands in for firebase-messaging's ServiceStarter (com.google.firebase.messaging), whose shared
 * instance, resolved service class name, queue of messaging events and wake-lock check are not
 * public. The queue holds the intents waiting for the app's messaging service.
 */
public final class ServiceStarter {
    private static ServiceStarter instance;

    /** Class name of the app's messaging service, cached after the first resolution. */
    public String firebaseMessagingServiceClassName;
    public final Queue<Intent> messagingEvents = new ArrayDeque<>();

    public static synchronized ServiceStarter getInstance() {
        if (instance == null) {
            instance = new ServiceStarter();
        }
        return instance;
    }

    public boolean hasWakeLockPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED;
    }
}
