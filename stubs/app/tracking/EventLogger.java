// Stands in for the analytics SDK's event logger (a Flurry-style SDK whose internals are not
// public API): writes each event, with its parameters, to the device log.
package app.tracking;

import android.util.Log;

import java.util.Map;

public final class EventLogger {
	public static final String TAG = "EventLogger";

	private static final EventLogger instance = new EventLogger();

	public static EventLogger getInstance() {
		return instance;
	}

	/**
	 * Logs one event of the given type; a timed event is logged as its start or its end.
	 */
	public void logEvent(String name, int type, Map<String, String> params, boolean timed, boolean start) {
		String phase = timed ? (start ? " start" : " end") : "";
		Log.i(TAG, name + phase + " type=" + type + " " + params);
	}
}
