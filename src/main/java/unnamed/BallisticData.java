/*
 * Builds a model from one JSON object. The base class receives the whole object, and then four
 * lists are read through JsonListReader from the "ground", "velocity", "angle" and "gravity" keys.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BallisticData extends JsonModelBase {
    public ArrayList angles;
    public ArrayList gravities;
    public ArrayList groundPoints;
    public ArrayList velocities;

    public BallisticData(JSONObject jSONObject) throws JSONException {
        super(jSONObject);
        this.groundPoints = JsonListReader.readList(jSONObject, "ground");
        this.velocities = JsonListReader.readList(jSONObject, "velocity");
        this.angles = JsonListReader.readList(jSONObject, "angle");
        this.gravities = JsonListReader.readList(jSONObject, "gravity");
    }
}
