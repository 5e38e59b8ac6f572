// Stands in for WorkManager's constraint controllers (work-runtime,
// androidx.work.impl.constraints.controllers, restricted to the library).
package app.work.constraints.controllers;

import android.content.Context;

import app.work.constraints.trackers.IdleTracker;

import app.work.executor.TaskExecutor;

/** Unmet while the device is not idle. */
public class IdleController extends ConstraintController<Boolean> {

    public IdleController(Context context, TaskExecutor taskExecutor) {
        super(new IdleTracker(context, taskExecutor));
    }

    @Override
    public boolean isConstrained(Boolean currentValue) {
        return !currentValue;
    }
}
