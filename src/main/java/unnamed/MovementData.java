/*
 * Config entry whose constructor, after BaseConfig reads the same object, pulls four lists from
 * the JSON keys "dx", "dy", "distance" and "degree" into untyped ArrayLists.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MovementData extends BaseConfig {

    public ArrayList dx;
    public ArrayList dy;
    public ArrayList distances;
    public ArrayList degrees;

    public MovementData(JSONObject jsonObj) throws JSONException {
        super(jsonObj);

        dx = JsonListReader.readList(jsonObj, "dx");
        this.dy = JsonListReader.readList(jsonObj, "dy");
        this.distances = JsonListReader.readList(jsonObj, "distance");
        this.degrees = JsonListReader.readList(jsonObj, "degree");
    }
}
