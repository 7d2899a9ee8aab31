/*
 * Builds a configuration record from one JSON object: the BaseConfig constructor reads the shared
 * data first, then the four lists keyed "x_from", "x_to", "y_from" and "y_to" are read from the
 * same object.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CoordinateRangeInfo extends BaseConfig {

    public ArrayList xFrom;
    public ArrayList xTo;
    public ArrayList yFrom;
    public ArrayList yTo;

    public CoordinateRangeInfo(final JSONObject configurationsData) throws JSONException {
        super(configurationsData);

        xFrom = JsonListReader.readList(configurationsData, "x_from");
        xTo = JsonListReader.readList(configurationsData, "x_to");
        yFrom = JsonListReader.readList(configurationsData, "y_from");
        yTo = JsonListReader.readList(configurationsData, "y_to");
    }
}
