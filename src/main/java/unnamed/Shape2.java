/*
 * Base for shapes read from JSON. The constructor fills name, type and point count, defaulting to
 * "shape" and 10. fromJson returns a DefaultShape only when "type" is "shape" ignoring case, and
 * null otherwise.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Shape2 {
    public String name;
    public String type;
    public int numPoints;

    public Shape2(JSONObject obj){
        name = obj.optString("name");
        type = obj.optString("type", "shape");
        numPoints = obj.optInt("num_points", 10);
    }

    public static Shape2 fromJson(JSONObject json) throws JSONException {
        if (!json.has("type")) {
            return null;
        }
        if(json.getString("type").equalsIgnoreCase("shape")) {
            return new DefaultShape(json);
        }
        return null;
    }
}
