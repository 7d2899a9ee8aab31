/*
 * Builds an AnimatorBase from a JSON object; a JSONException thrown by the superclass constructor
 * reaches the caller.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectModel extends AnimatorBase {

    public JsonObjectModel(JSONObject jsonObj) throws JSONException {
        super(jsonObj);
    }
}
