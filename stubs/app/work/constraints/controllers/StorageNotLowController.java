// Stands in for WorkManager's constraint controllers (work-runtime,
// androidx.work.impl.constraints.controllers, restricted to the library).
package app.work.constraints.controllers;

import android.content.Context;

import app.work.constraints.trackers.StorageNotLowTracker;

import app.work.executor.TaskExecutor;

/** Unmet while storage is low. */
public class StorageNotLowController extends ConstraintController<Boolean> {

    public StorageNotLowController(Context context, TaskExecutor taskExecutor) {
        super(new StorageNotLowTracker(context, taskExecutor));
    }

    @Override
    public boolean isConstrained(Boolean currentValue) {
        return !currentValue;
    }
}
