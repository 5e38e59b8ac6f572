// Stands in for WorkManager's storage-not-low tracker (work-runtime,
// androidx.work.impl.constraints.trackers.StorageNotLowTracker, restricted to the library).
package app.work.constraints.trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.work.executor.TaskExecutor;

/** Whether storage is not low: the system's sticky storage-low / storage-ok broadcasts. */
public class StorageNotLowTracker extends BroadcastConstraintTracker<Boolean> {

    public StorageNotLowTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_OK);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        return filter;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Boolean stateOf(Intent intent) {
        // No storage-low broadcast so far means storage is not low.
        return intent == null || !Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction());
    }
}
