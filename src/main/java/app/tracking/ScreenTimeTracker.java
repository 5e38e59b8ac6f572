/*
 * Turns activity lifecycle callbacks into screen-time and foreground/background timing events,
 * keeping all its state in one shared SessionTracker. A resume records the new screen with the
 * previous screen's name and counts the activity once per toString key. When that count becomes
 * one outside a configuration change, it logs the time spent in the background. After the first
 * layout pass it stores the layout time and logs a one-time screen event, and a pause stores the
 * resume time. A stop uncounts the activity, logs foreground time when the last one leaves, and
 * logs the duration of a screen that was reported.
 */
package app.tracking;

import android.app.Activity;
import android.view.ViewTreeObserver;

import java.util.HashMap;

public final class ScreenTimeTracker implements ActivityLifecycleMonitor.ActivityLifecycleListener {
	public final SessionTracker tracker;

	public ScreenTimeTracker(SessionTracker tracker) {
		this.tracker = tracker;
	}

	/**
	 * Sets the reference point from which onActivityPaused measures resume time and the layout
	 * listener measures layout time.
	 */
	@Override public final void recordTimestamp() {
		tracker.lastActivityTime = System.nanoTime();
	}

	@Override public final void onActivityResumed(Activity activity) {
		activity.toString();
		String enter;
		if (tracker.currentScreen != null) {
			enter = tracker.currentScreen.name;
		} else {
			enter = null;
		}
		String name = activity.getClass().getSimpleName();
		tracker.currentScreen = new ScreenInfo(name, enter);
		// A resume after a pause without a stop finds this activity already counted.
		boolean counted = tracker.activityScreens.containsKey(activity.toString());
		tracker.activityScreens.put(activity.toString(), tracker.currentScreen);
		if (!counted) tracker.activeActivityCount++;
		// Only a move from zero to one counted activity ends a background period, and not when the
		// last stop was a configuration change such as a rotation.
		if (!counted && tracker.activeActivityCount == 1 && !tracker.changingConfigurations) {
			activity.toString();
			long currentTimestamp = System.nanoTime();
			// Nanoseconds become milliseconds: a gap of 2,500,000,000 ns gives 2500 ms.
			long deltaFg = (long) ((currentTimestamp - tracker.sessionStartTime) /
					1E06);
			tracker.sessionStartTime = currentTimestamp;
			tracker.lastActivityTime = currentTimestamp;

			if (tracker.enabled) {
				SessionTracker.logTimedEvent("fl.background.time",
						activity.getClass().getSimpleName(), deltaFg);
			}
		}
		// The listener removes itself on the first global layout, so it runs at most once for each
		// resume.
		activity.getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override public final void onGlobalLayout() {
								activity.getWindow().getDecorView().getViewTreeObserver()
								        .removeOnGlobalLayoutListener(this);
								if (tracker.enabled && tracker.currentScreen != null) {
									long timeNow = System.nanoTime();

									tracker.currentScreen.layoutTime =
											(long) ((timeNow - tracker.lastActivityTime) /
												        1E06);

									// The reported flag stops a second start event for the same
									// ScreenInfo; onActivityStopped clears it after logging the
									// duration.
									if (!tracker.currentScreen.reported) {
										ScreenInfo screenInfo = tracker.currentScreen;
										EventLogger logger = EventLogger.getInstance();
										// This is the screen's own map, so the later stop event
										// carries these keys as well as fl.duration.
										HashMap<String, String> params = screenInfo.params;
										if (screenInfo.previousName != null) {
											params.put("fl.previous.screen",
													screenInfo.previousName);
										}
										params.put("fl.current.screen",
												screenInfo.name);
										params.put("fl.resume.time",
												Long.toString(screenInfo.resumeTime));
										params.put("fl.layout.time",
												Long.toString(screenInfo.layoutTime));

										if (FeatureFlags.isEnabled(16)) {
											logger.logEvent("Flurry.ScreenTime",
													6, params, true, true);
										}
										screenInfo.reported = true;
									}
								}
							}
						});
	}

	@Override public final void onActivityPaused(Activity activity) {
		if (tracker.enabled && tracker.currentScreen != null) {
			long timeNow = System.nanoTime();
			tracker.currentScreen.resumeTime = (long) ( (timeNow -
					tracker.lastActivityTime) / 1E06 );
		}
	}

	@Override public final void onActivityStopped(Activity activity) {
		SessionTracker tracker = this.tracker;
		// Yields the screen stored at resume, or null if this activity was never resumed.
		ScreenInfo currScreen = (ScreenInfo) tracker.activityScreens
		        .remove(activity.toString());
		// Stored before the count drops, so the next resume can tell a restart caused by a
		// configuration change from a real return to the foreground.
		tracker.changingConfigurations = activity.isChangingConfigurations();
		tracker.activeActivityCount--;
		if (tracker.activeActivityCount == 0 && !tracker.changingConfigurations) {
			activity.toString();
			long currentTimestamp = System.nanoTime();
			long deltaBg = (long) ((currentTimestamp - tracker.sessionStartTime) /
					1E06);
			tracker.sessionStartTime = currentTimestamp;

			if (tracker.enabled) {
				SessionTracker.logTimedEvent("fl.foreground.time",
						activity.getClass().getSimpleName(), deltaBg);
			}
		}
		// A duration is logged only for screens whose start event went out.
		if (tracker.enabled && currScreen != null && currScreen.reported) {
			ScreenInfo screen = currScreen;
			EventLogger analytics = EventLogger.getInstance();
			long timeNow = System.nanoTime();

			long duration = (long) ((timeNow - screen.startTime) / 1E06);
			HashMap<String, String> params = screen.params;
			params.put("fl.duration", Long.toString(duration));

			if (FeatureFlags.isEnabled(16)) {
				analytics.logEvent("Flurry.ScreenTime", 6, params, true, false);
			}
			screen.reported = false;
		}
	}
}
