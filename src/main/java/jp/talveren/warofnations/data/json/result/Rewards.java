/*
 * Holds the resources granted by a reward and guarantees the resources field is never null.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.Resources;

import org.json.JSONObject;

public class Rewards {
    public final Resources resources;

    /* Default value */
    public Rewards() {
        // An empty Resources rather than null, so callers can read resources without a check.
        this.resources = new Resources();
    }

    public Rewards(JSONObject jso) {
        JSONObject resourcesJso = JsonParser.optJSONObject(jso, "resources");
        // A missing "resources" object falls back to an empty Resources, as in the default
        // constructor.
        if (resourcesJso != null) {
            this.resources = new Resources(resourcesJso);
        } else {
            this.resources = new Resources();
        }
    }
}
