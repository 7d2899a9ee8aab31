/*
 * Builds a configuration object from JSON. The base fields come from the superclass constructor,
 * then seven named arrays are each read into a raw list: four as integers, one as strings and two
 * as doubles.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleSettings extends BaseConfig {

    public ArrayList radius1;

    public ArrayList radius2;

    public ArrayList degree1;

    public ArrayList degree2;

    public ArrayList circleInterpolation;

    public ArrayList circleRatio;

    public ArrayList circleMultiplier;

    /**
     * A JSONException raised while reading ends construction, so the caller never gets a partly
     * filled object.
     */
    public CircleSettings(JSONObject json) throws JSONException {
        super(json);
        this.radius1 = JsonListReader.readIntList(json, "radius1");
        this.radius2 = JsonListReader.readIntList(json, "radius2");
        this.degree1 = JsonListReader.readIntList(json, "degree1");
        this.degree2 = JsonListReader.readIntList(json, "degree2");
        this.circleInterpolation = JsonListReader.readStringList(json, "circle_interpolation");
        this.circleRatio = JsonListReader.readDoubleList(json, "circle_ratio");
        this.circleMultiplier = JsonListReader.readDoubleList(json, "circle_multiplier");
    }
}
