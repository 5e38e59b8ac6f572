// Stands in for WorkManager's constraints callback (work-runtime,
// androidx.work.impl.constraints.WorkConstraintsCallback, restricted to the library).
package app.work.constraints;

import java.util.List;

public interface ConstraintsCallback {
    /** Called with the work spec ids whose constraints are all met. */
    void onAllConstraintsMet(List<String> workSpecIds);
}
