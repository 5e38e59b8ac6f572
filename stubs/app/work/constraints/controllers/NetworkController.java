// Stands in for WorkManager's constraint controllers (work-runtime,
// androidx.work.impl.constraints.controllers, restricted to the library).
package app.work.constraints.controllers;

import android.content.Context;

import app.work.constraints.trackers.NetworkStateTracker;
import app.work.constraints.trackers.NetworkState;
import app.work.executor.TaskExecutor;

/** Unmet while there is no connected network. */
public class NetworkController extends ConstraintController<NetworkState> {

    public NetworkController(Context context, TaskExecutor taskExecutor) {
        super(new NetworkStateTracker(context, taskExecutor));
    }

    @Override
    public boolean isConstrained(NetworkState currentValue) {
        return !currentValue.connected;
    }
}
