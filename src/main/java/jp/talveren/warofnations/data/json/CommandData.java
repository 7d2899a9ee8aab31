package jp.talveren.warofnations.data.json;

import org.json.JSONObject;

/**
 * An interface for command data objects.
 */
public interface CommandData {
    /**
     * Returns this object as a JSON object.
     */
    public JSONObject toJson();
}
