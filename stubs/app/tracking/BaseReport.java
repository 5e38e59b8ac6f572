// Stands in for the analytics SDK's report base (a Flurry-style SDK whose internals are not
// public API): a report carries the wall-clock time it was made.
package app.tracking;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseReport {
	public final long timestamp = System.currentTimeMillis();

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("fl.report.time", timestamp);
		return json;
	}
}
