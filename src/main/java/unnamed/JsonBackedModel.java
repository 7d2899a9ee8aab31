package unnamed;

import org.json.JSONObject;

/**
 * Base class for models built from a JSON object.
 */
public abstract class JsonBackedModel {

    /**
     * Reads nothing from the given object. The argument is accepted and ignored here.
     */
    public JsonBackedModel(JSONObject json) {
    }
}
