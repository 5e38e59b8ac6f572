// Stands in for WorkManager's constraint controllers (work-runtime,
// androidx.work.impl.constraints.controllers, restricted to the library).
package app.work.constraints.controllers;

import android.content.Context;

import app.work.constraints.trackers.BatteryNotLowTracker;

import app.work.executor.TaskExecutor;

/** Unmet while the battery is low. */
public class BatteryNotLowController extends ConstraintController<Boolean> {

    public BatteryNotLowController(Context context, TaskExecutor taskExecutor) {
        super(new BatteryNotLowTracker(context, taskExecutor));
    }

    @Override
    public boolean isConstrained(Boolean currentValue) {
        return !currentValue;
    }
}
