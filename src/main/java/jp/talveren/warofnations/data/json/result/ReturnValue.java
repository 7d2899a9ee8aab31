/*
 * Base type for command results, holding the server's reason text and success flag read from
 * "reason" and "success".
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

/*
 * Common type for command results
 */
public class ReturnValue {

    public final String reason;
    public final boolean success;

    /* Default value */
    public ReturnValue() {
        // Subclasses that call super() with no argument, such as LoginResult, always get a null
        // reason and a false success.
        this.reason = null;
        this.success = false;
    }

    /**
     * Each subclass calls this first, so success is already set before the subclass body runs.
     */
    public ReturnValue(JSONObject jso) {
        this.reason = JsonParser.optString(jso, "reason");
        this.success = JsonParser.optBoolean(jso, "success");
    }
}
