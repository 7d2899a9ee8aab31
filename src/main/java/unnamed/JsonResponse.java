/*
 * Holds a parsed JSON object as a response; the field is mutable.
 */
package unnamed;

import org.json.JSONObject;

public class JsonResponse {
    public JSONObject json;

    public JsonResponse(JSONObject json) {
        this.json = json;
    }
}
