// Stands in for WorkManager's constraint controllers (work-runtime,
// androidx.work.impl.constraints.controllers.ConstraintController, restricted to the library).
package app.work.constraints.controllers;

import app.work.constraints.trackers.ConstraintTracker;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds the work spec ids one constraint applies to and the tracker's latest value; tells its
 * listener about those ids whenever the value changes.
 */
public abstract class ConstraintController<T> implements ConstraintTracker.Listener<T> {

    public interface ConstraintListener {
        void onConstraintChanged(ArrayList<String> workSpecIds);
    }

    public final ArrayList<String> mMatchingWorkSpecIds = new ArrayList<>();
    public final ConstraintTracker<T> mTracker;
    public T mCurrentValue;
    public ConstraintListener mListener;

    ConstraintController(ConstraintTracker<T> tracker) {
        mTracker = tracker;
    }

    /** Whether the constraint is unmet for the given tracker value. */
    public abstract boolean isConstrained(T currentValue);

    /** Tracks workSpecIds instead of the ids held so far; the tracker runs only while ids are held. */
    public void replace(Collection<String> workSpecIds) {
        mMatchingWorkSpecIds.clear();
        mMatchingWorkSpecIds.addAll(workSpecIds);
        if (mMatchingWorkSpecIds.isEmpty()) {
            mTracker.removeListener(this);
        } else {
            mTracker.addListener(this);
        }
        updateListener(mListener, mCurrentValue);
    }

    /** Passes the held ids to listener once the value is known. */
    public void updateListener(ConstraintListener listener, T currentValue) {
        if (listener == null || currentValue == null || mMatchingWorkSpecIds.isEmpty()) {
            return;
        }
        listener.onConstraintChanged(new ArrayList<>(mMatchingWorkSpecIds));
    }

    @Override
    public void onConstraintChanged(T newValue) {
        mCurrentValue = newValue;
        updateListener(mListener, mCurrentValue);
    }
}
