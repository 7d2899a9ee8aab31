package jp.talveren.warofnations.data.json.uplink;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

/**
 * Abstract class to handle dealing with callbacks. When a Callback is executed, it interprets the data it has
 * and updates the different data managers, depending on how it was called.
 */
public abstract class Callback {

    /**
     * Read from the "success" key, or passed in directly when the payload is a bare boolean, as
     * for the invasion callback.
     */
    public final boolean success;

    public Callback(JSONObject jsonObject) {
        this.success = JsonParser.optBoolean(jsonObject, "success");
    }

    public Callback(boolean success) {
        this.success = success;
    }

    /**
     * Interpret the data in this Callback and update the various data managers accordingly.
     */
    public abstract void execute();
}
