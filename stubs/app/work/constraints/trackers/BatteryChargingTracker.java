// Stands in for WorkManager's battery charging tracker (work-runtime,
// androidx.work.impl.constraints.trackers.BatteryChargingTracker, restricted to the library).
package app.work.constraints.trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.work.executor.TaskExecutor;

/** Whether the device is charging (or full on power), from the sticky battery broadcast. */
public class BatteryChargingTracker extends BroadcastConstraintTracker<Boolean> {

    public BatteryChargingTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    protected IntentFilter getIntentFilter() {
        return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    protected Boolean stateOf(Intent intent) {
        if (intent == null) {
            return null;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
