/*
 * Wraps a Callable so that it runs only if the given BaseActivity holds READ_EXTERNAL_STORAGE;
 * without the permission nothing runs. Either way null is returned, so any result of the wrapped
 * callable is discarded.
 */
package caller.base;

import app.ui.SystemUtils;

import java.util.concurrent.Callable;

public final class StorageCheckCallable implements Callable {
    public final BaseActivity activity;
    public final Callable callable;

    public StorageCheckCallable(BaseActivity baseActivity, Callable callable) {
        this.activity = baseActivity;
        this.callable = callable;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        BaseActivity baseActivity = this.activity;
        Callable callable = this.callable;
        baseActivity.getClass();
        if (SystemUtils.isPermissionGranted(baseActivity, "android.permission.READ_EXTERNAL_STORAGE")) {
            callable.call();
            return null;
        }
        return null;
    }
}
