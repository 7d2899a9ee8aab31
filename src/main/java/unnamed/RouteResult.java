/*
 * Reads a JSON object: BaseConfig handles its part first, then the "from" and "to" entries are
 * read as lists through JsonListReader.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteResult extends BaseConfig {
    public ArrayList from;
    public ArrayList to;

    public RouteResult (JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        from = JsonListReader.readList(jsonObject,"from");
        to = JsonListReader.readList(jsonObject,"to");
    }
}
