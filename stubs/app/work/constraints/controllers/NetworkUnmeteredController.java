// Stands in for WorkManager's constraint controllers (work-runtime,
// androidx.work.impl.constraints.controllers, restricted to the library).
package app.work.constraints.controllers;

import android.content.Context;

import app.work.constraints.trackers.NetworkStateTracker;
import app.work.constraints.trackers.NetworkState;
import app.work.executor.TaskExecutor;

/** Unmet while the network is missing or metered. */
public class NetworkUnmeteredController extends ConstraintController<NetworkState> {

    public NetworkUnmeteredController(Context context, TaskExecutor taskExecutor) {
        super(new NetworkStateTracker(context, taskExecutor));
    }

    @Override
    public boolean isConstrained(NetworkState currentValue) {
        return !currentValue.connected || currentValue.metered;
    }
}
