// Stands in for WorkManager's device state trackers (work-runtime,
// androidx.work.impl.constraints.trackers, restricted to the library), here for the device idle state.
package app.work.constraints.trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import app.work.executor.TaskExecutor;

/** Whether the device is idle (doze), from PowerManager and its idle-mode broadcast. */
public class IdleTracker extends BroadcastConstraintTracker<Boolean> {

    public IdleTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    protected IntentFilter getIntentFilter() {
        return new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
    }

    @Override
    protected Boolean readState() {
        return stateOf(null);
    }

    @Override
    protected Boolean stateOf(Intent intent) {
        PowerManager powerManager = (PowerManager) mAppContext.getSystemService(Context.POWER_SERVICE);
        return powerManager.isDeviceIdleMode();
    }
}
