/*
 * Holds the mutable session and screen state that ScreenTimeTracker reads and writes, and builds
 * the timed event it logs for foreground and background durations.
 */
package app.tracking;

import java.util.HashMap;

public final class SessionTracker {

	public ScreenTimeTracker lifecycleCallbacks;

	public static SessionTracker instance = null;
	public boolean enabled = false;
	public ScreenInfo currentScreen;
	public long lastActivityTime = 0L;
	public long sessionStartTime = 0L;
	public int activeActivityCount = 0;
	public boolean changingConfigurations = false;
	/**
	 * Keyed by the activity's toString value, so each activity instance has its own entry.
	 */
	public final HashMap<String, ScreenInfo> activityScreens = new HashMap<>();

	public static void logTimedEvent(String timedEvent, String screenName, long durationinMs) {
		HashMap<String, String> params = new HashMap<>();
		params.put("fl.current.screen", screenName);
		// The timed-event name is the key, so background and foreground times go out under one
		// event name and differ only by this key.
		params.put(timedEvent, Long.toString(durationinMs));
		EventLogger analytics = EventLogger.getInstance();
		if (FeatureFlags.isEnabled(16)) {
			analytics.logEvent("Flurry.ForegroundTime", 6, params,
					false, false);
		}
	}
}
