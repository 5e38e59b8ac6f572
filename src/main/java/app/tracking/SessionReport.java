/*
 * Report whose JSON form is exactly the BaseReport serialization.
 */
package app.tracking;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionReport extends BaseReport {
    @Override
    public final JSONObject toJson() throws JSONException {
        return super.toJson();
    }
}
