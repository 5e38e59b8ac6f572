// Stands in for WorkManager's broadcast-driven constraint trackers (work-runtime,
// androidx.work.impl.constraints.trackers.BroadcastReceiverConstraintTracker, restricted to the library).
package app.work.constraints.trackers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import app.work.executor.TaskExecutor;

/** A tracker whose state is read from a (sticky) system broadcast and refreshed on each new one. */
public abstract class BroadcastConstraintTracker<T> extends ConstraintTracker<T> {

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setState(stateOf(intent));
        }
    };

    protected BroadcastConstraintTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    protected abstract IntentFilter getIntentFilter();

    /** The state a broadcast tells; intent is null when no sticky broadcast was sent yet. */
    protected abstract T stateOf(Intent intent);

    @Override
    protected T readState() {
        return stateOf(mAppContext.registerReceiver(null, getIntentFilter()));
    }

    @Override
    protected void startTracking() {
        // System broadcasts reach a receiver that is not exported.
        ContextCompat.registerReceiver(mAppContext, mReceiver, getIntentFilter(),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void stopTracking() {
        mAppContext.unregisterReceiver(mReceiver);
    }
}
