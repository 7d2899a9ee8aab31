/*
 * Adds nothing to AnimatorBase; the JSON object goes straight to its constructor.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleJsonResult extends AnimatorBase {
    public SimpleJsonResult(JSONObject json) throws JSONException {
        super(json);
    }
}
