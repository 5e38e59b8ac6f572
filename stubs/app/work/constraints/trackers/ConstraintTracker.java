// Stands in for WorkManager's constraint trackers (work-runtime,
// androidx.work.impl.constraints.trackers.ConstraintTracker, restricted to the library).
package app.work.constraints.trackers;

import android.content.Context;

import app.work.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Tracks one device state while it has listeners; each listener hears the current state when it is
 * added and every change after that.
 */
public abstract class ConstraintTracker<T> {

    public interface Listener<T> {
        void onConstraintChanged(T newValue);
    }

    protected final Context mAppContext;
    private final TaskExecutor mTaskExecutor;
    private final Object mLock = new Object();
    private final Set<Listener<T>> mListeners = new LinkedHashSet<>();
    private T mCurrentState;

    protected ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        mAppContext = context.getApplicationContext();
        mTaskExecutor = taskExecutor;
    }

    public void addListener(Listener<T> listener) {
        synchronized (mLock) {
            if (mListeners.add(listener)) {
                if (mListeners.size() == 1) {
                    mCurrentState = readState();
                    startTracking();
                }
                listener.onConstraintChanged(mCurrentState);
            }
        }
    }

    public void removeListener(Listener<T> listener) {
        synchronized (mLock) {
            if (mListeners.remove(listener) && mListeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    /** Records a new state and passes it to the listeners on the main thread. */
    protected void setState(T newState) {
        synchronized (mLock) {
            if (Objects.equals(mCurrentState, newState)) {
                return;
            }
            mCurrentState = newState;
            final ArrayList<Listener<T>> listeners = new ArrayList<>(mListeners);
            mTaskExecutor.getMainThreadExecutor().execute(() -> {
                for (Listener<T> listener : listeners) {
                    listener.onConstraintChanged(newState);
                }
            });
        }
    }

    /** The state as the device reports it now; null when the device gives no answer. */
    protected abstract T readState();

    protected abstract void startTracking();

    protected abstract void stopTracking();
}
