/*
 * Parses a JSON object into a model whose durations list JsonListReader reads from the "duration"
 * key.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedEventData extends JsonModelBase {
    public ArrayList durations;

    public TimedEventData(JSONObject object) throws JSONException {
        super(object);
        durations = JsonListReader.readList(object, "duration");
    }
}
