// Stands in for WorkManager's battery-not-low tracker (work-runtime,
// androidx.work.impl.constraints.trackers.BatteryNotLowTracker, restricted to the library).
package app.work.constraints.trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.work.executor.TaskExecutor;

/** Whether the battery is not low, as the system marks it in the sticky battery broadcast. */
public class BatteryNotLowTracker extends BroadcastConstraintTracker<Boolean> {

    public BatteryNotLowTracker(Context context, TaskExecutor taskExecutor) {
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
        return !intent.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false);
    }
}
