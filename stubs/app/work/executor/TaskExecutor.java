// Stands in for WorkManager's task executor (work-runtime, androidx.work.impl.utils.taskexecutor.TaskExecutor,
// restricted to the library): runs constraint updates on the main thread.
package app.work.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class TaskExecutor {
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private final Executor mMainThreadExecutor = mMainThreadHandler::post;

    public Executor getMainThreadExecutor() {
        return mMainThreadExecutor;
    }
}
