// Stands in for the analytics SDK's screen record (a Flurry-style SDK whose internals are not
// public API): one shown screen and its timings.
package app.tracking;

import java.util.HashMap;

public final class ScreenInfo {
	public final String name;
	public final String previousName;
	public final HashMap<String, String> params = new HashMap<>();
	public long resumeTime;
	public long layoutTime;
	/** System.nanoTime() when the screen was shown. */
	public final long startTime = System.nanoTime();
	/** Whether the screen's start event was sent. */
	public boolean reported;

	public ScreenInfo(String name, String previousName) {
		this.name = name;
		this.previousName = previousName;
	}
}
