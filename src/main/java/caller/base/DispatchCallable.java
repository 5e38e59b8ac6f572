package caller.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.util.Log;

import app.ui.SystemUtils;

import com.rensavex.caller.ui.permissions.PermissionsFragment;

import permissions.ReleaseLatchCallable;

import messaging.WakeLockHolder;
import messaging.FcmBroadcastProcessor;
import messaging.ServiceStarter;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * kind 0 runs target only with the contacts permission. kind 1 requests permissions one after
 * another. Other kinds start the messaging service for an intent and return a status code.
 */
public final class DispatchCallable implements Callable {
    public final int kind;
    public final Object target;
    public final Object owner;

    public DispatchCallable(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.target = obj2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        if (this.kind == 0) {
            BaseActivity baseActivity = (BaseActivity) this.owner;
            Callable callable = (Callable) this.target;
            baseActivity.getClass();
            // Without READ_CONTACTS the callable is skipped silently. null is returned either way.
            if (SystemUtils.isPermissionGranted(baseActivity, "android.permission.READ_CONTACTS")) {
                callable.call();
            }
            return null;
        }
        int i = 0;
        if (this.kind != 1) {
            Context context = (Context) this.owner;
            Intent intent = (Intent) this.target;
            Object obj = FcmBroadcastProcessor.lock;
            ServiceStarter starter = ServiceStarter.getInstance();
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "Starting service");
            }
            // The intent is queued on the starter. A separate MESSAGING_EVENT intent, limited to
            // this package, is what gets started.
            starter.messagingEvents.offer(intent);
            Intent intent2 = new Intent("com.google.firebase.MESSAGING_EVENT");
            intent2.setPackage(context.getPackageName());
            String str;
            ServiceInfo serviceInfo;
            // The resolved class name is cached on the starter under the starter's lock. A failed
            // resolution leaves it null, so the next call tries again.
            synchronized (starter) {
                str = starter.firebaseMessagingServiceClassName;
                if (str == null) {
                    ResolveInfo resolveService = context.getPackageManager().resolveService(intent2, 0);
                    if (resolveService == null || (serviceInfo = resolveService.serviceInfo) == null) {
                        Log.e("FirebaseMessaging", "Failed to resolve target intent service, skipping classname enforcement");
                    } else if (!context.getPackageName().equals(serviceInfo.packageName) || (str = serviceInfo.name) == null) {
                        Log.e("FirebaseMessaging", "Error resolving target intent service, skipping classname enforcement. Resolved service was: " + serviceInfo.packageName + "/" + serviceInfo.name);
                    } else {
                        // A name starting with "." is relative. For example, ".Svc" in package
                        // "com.x" becomes "com.x.Svc".
                        if (str.startsWith(".")) {
                            str = context.getPackageName() + serviceInfo.name;
                        } else {
                            str = serviceInfo.name;
                        }
                        starter.firebaseMessagingServiceClassName = str;
                    }
                }
            }
            if (str != null) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Restricting intent to a specific service: ".concat(str));
                }
                intent2.setClassName(context.getPackageName(), str);
            }
            try {
                ComponentName componentName;
                if (starter.hasWakeLockPermission(context)) {
                    componentName = WakeLockHolder.startWakefulService(context, intent2);
                } else {
                    componentName = context.startService(intent2);
                    Log.d("FirebaseMessaging", "Missing wake lock permission, service start may be delayed");
                }
                // Result codes: -1 when a component started, 404 when none was found, 402 on
                // IllegalStateException, 401 on SecurityException.
                if (componentName == null) {
                    Log.e("FirebaseMessaging", "Error while delivering the message: ServiceIntent not found.");
                    i = 404;
                } else {
                    i = -1;
                }
            } catch (IllegalStateException e) {
                Log.e("FirebaseMessaging", "Failed to start service while in background: " + e);
                i = 402;
            } catch (SecurityException e) {
                Log.e("FirebaseMessaging", "Error while delivering the message to the serviceIntent", e);
                i = 401;
            }
            return Integer.valueOf(i);
        }
        PermissionsFragment permissionsFragment = (PermissionsFragment) this.owner;
        int i2 = PermissionsFragment.DEFAULT_FLAGS;
        permissionsFragment.getClass();
        // Request each permission in turn, waiting until its result releases the latch
        for (String str2 : (String[]) this.target) {
            // Each permission gets a fresh latch. This thread blocks in await until the pending
            // action releases it, so this call should not run on the UI thread, where the request
            // runnables are posted.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            BaseActivity activity = permissionsFragment.getBaseActivity();
            ReleaseLatchCallable latchCallable = new ReleaseLatchCallable(countDownLatch);
            activity.pendingAction = latchCallable;
            str2.getClass();
            if (!str2.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                if (str2.equals("android.telecom.action.CHANGE_DEFAULT_DIALER")) {
                    activity.runWhenDialerReady(latchCallable);
                }
            } else {
                activity.pendingAction = latchCallable;
                // If overlays are already allowed, the action runs at once and releases the latch
                // without opening settings.
                if (!Settings.canDrawOverlays(activity)) {
                    activity.runOnUiThread(new PermissionRequestRunnable(activity, 1));
                } else {
                    try {
                        activity.pendingAction.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // An interrupt ends this wait and the loop moves on to the next permission.
                countDownLatch.await();
            } catch (InterruptedException unused) {
            }
        }
        // Always TRUE, whatever was granted.
        return Boolean.TRUE;
    }
}
