// Stands in for WorkManager's constraint controllers (work-runtime,
// androidx.work.impl.constraints.controllers, restricted to the library).
package app.work.constraints.controllers;

import android.content.Context;

import app.work.constraints.trackers.BatteryChargingTracker;

import app.work.executor.TaskExecutor;

/** Unmet while the device is not charging. */
public class BatteryChargingController extends ConstraintController<Boolean> {

    public BatteryChargingController(Context context, TaskExecutor taskExecutor) {
        super(new BatteryChargingTracker(context, taskExecutor));
    }

    @Override
    public boolean isConstrained(Boolean currentValue) {
        return !currentValue;
    }
}
