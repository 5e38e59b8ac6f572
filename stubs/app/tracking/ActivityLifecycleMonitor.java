// Stands in for the analytics SDK's activity lifecycle monitor (a Flurry-style SDK whose internals
// are not public API): passes the application's activity callbacks on to one listener.
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

	public interface ActivityLifecycleListener {
		void recordTimestamp();

		void onActivityResumed(Activity activity);

		void onActivityPaused(Activity activity);

		void onActivityStopped(Activity activity);
	}

	public final ActivityLifecycleListener listener;

	public ActivityLifecycleMonitor(ActivityLifecycleListener listener) {
		this.listener = listener;
	}

	@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override public void onActivityStarted(Activity activity) {
		listener.recordTimestamp();
	}

	@Override public void onActivityResumed(Activity activity) {
		listener.onActivityResumed(activity);
	}

	@Override public void onActivityPaused(Activity activity) {
		listener.onActivityPaused(activity);
	}

	@Override public void onActivityStopped(Activity activity) {
		listener.onActivityStopped(activity);
	}

	@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override public void onActivityDestroyed(Activity activity) {
	}
}
