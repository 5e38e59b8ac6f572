/*
 * Combines seven constraint controllers (battery not low, charging, storage not low, network,
 * unmetered, not roaming, idle) and decides, for each work spec id, whether any of them blocks it
 * right now. Callers hand in the ids to watch through replaceWorkSpecIds. Controllers report
 * changes back through onConstraintChanged, which keeps the ids no longer blocked and passes them
 * to the callback. Every public method holds mLock, so queries and changes to controller state
 * don't interleave.
 */
package app.work.constraints;

import android.content.Context;

import app.work.constraints.controllers.BatteryChargingController;
import app.work.constraints.controllers.BatteryNotLowController;
import app.work.constraints.controllers.ConstraintController;
import app.work.constraints.controllers.IdleController;
import app.work.constraints.controllers.NetworkController;
import app.work.constraints.controllers.NetworkNotRoamingController;
import app.work.constraints.controllers.NetworkUnmeteredController;
import app.work.constraints.controllers.StorageNotLowController;
import app.work.executor.TaskExecutor;
import app.work.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Tracks work constraints through a set of constraint controllers and reports the work specs
 * whose constraints are all met back to the {@link ConstraintsCallback}.
 */
public final class WorkConstraintsTracker implements ConstraintController.ConstraintListener {

    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    public final ConstraintsCallback mCallback;
    public final ConstraintController<?>[] mConstraintControllers;
    /**
     * Guards all controller state. onConstraintChanged calls areConstraintsMet while already
     * holding it, which works because Java monitors are reentrant.
     */
    public final Object mLock;

    public WorkConstraintsTracker(
            Context context,
            TaskExecutor taskExecutor,
            ConstraintsCallback callback) {
        // Only the application context reaches the controllers, so they don't keep a shorter-lived
        // context alive.
        context = context.getApplicationContext();
        mCallback = callback;

        mConstraintControllers = new ConstraintController[] {
                new BatteryNotLowController(context, taskExecutor),
                new BatteryChargingController(context, taskExecutor),
                new StorageNotLowController(context, taskExecutor),
                new NetworkController(context, taskExecutor),
                new NetworkUnmeteredController(context, taskExecutor),
                new NetworkNotRoamingController(context, taskExecutor),
                new IdleController(context, taskExecutor)
        };

        mLock = new Object();
    }

    /**
     * @param spec A WorkSpec to check criteria for.
     * @return {@code true} if all constraints are met; {@code false} if this work spec has
     *     constraints currently unmet.
     */
    public final boolean areConstraintsMet(String spec) {
        synchronized (mLock) {
            for (ConstraintController controller : mConstraintControllers) {
                Object currentValue = controller.mCurrentValue;
                // A controller with no value yet (null) never blocks. It blocks only if its value
                // is constraining and it tracks this id. For example, if only the charging
                // controller is constrained and tracks "a", then "a" returns false and "b" returns
                // true.
                if (currentValue != null && controller.isConstrained(currentValue)
                        && controller.mMatchingWorkSpecIds.contains(spec)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", spec,
                        controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    public final void replaceWorkSpecIds(Collection<String> workSpecs) {
        synchronized (mLock) {
            // Detach the listeners while the tracked ids are replaced, then attach them again.
            for (ConstraintController controller : mConstraintControllers) {
                if (controller.mListener != null) {
                    controller.mListener = null;
                    controller.updateListener(null, controller.mCurrentValue);
                }
            }

            for (ConstraintController<?> controller : mConstraintControllers) {
                controller.replace(workSpecs);
            }

            for (ConstraintController controller : mConstraintControllers) {
                // After the detach loop every listener is null, so this loop attaches the tracker
                // to all seven controllers.
                if (controller.mListener != this) {
                    controller.mListener = this;
                    controller.updateListener(this, controller.mCurrentValue);
                }
            }
        }
    }

    public final void reset() {
        synchronized (mLock) {
            for (ConstraintController controller : mConstraintControllers) {
                // Only controllers that tracked some ids are cleared and stop listening to their
                // tracker. Empty ones are left alone, and mListener is not touched here.
                ArrayList matchingWorkSpecIds = controller.mMatchingWorkSpecIds;
                if (!matchingWorkSpecIds.isEmpty()) {
                    matchingWorkSpecIds.clear();
                    controller.mTracker.removeListener(controller);
                }
            }
        }
    }

    @Override
    public final void onConstraintChanged(ArrayList<String> constrainedWorkSpecIds) {
        synchronized (mLock) {
            final ArrayList<String> unconstrainedWorkSpecIds = new ArrayList<>();
            // Only the ids passed in are checked, each against all controllers, so an id still
            // blocked by another controller is left out.
            for (String workSpecId : constrainedWorkSpecIds) {
                if (areConstraintsMet(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
                    unconstrainedWorkSpecIds.add(workSpecId);
                }
            }

            // The callback gets the list even when it is empty. A null callback simply drops the
            // result.
            if (mCallback != null) {
                mCallback.onAllConstraintsMet(unconstrainedWorkSpecIds);
            }
        }
    }
}
