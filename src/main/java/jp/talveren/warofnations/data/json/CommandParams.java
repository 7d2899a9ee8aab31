/*
 * Builds the positional argument list for a command as a JSONArray, appending one value per add
 * call in call order.
 */
package jp.talveren.warofnations.data.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommandParams {
    /**
     * The field is public, and getValues returns it live rather than a copy, so anything appended
     * to it directly also changes this params object.
     */
    public final JSONArray mValues;

    public CommandParams() {
        mValues = new JSONArray();
    }

    public void addInt(int value) {
        this.mValues.put(value);
    }

    public void addLong(long value) {
        this.mValues.put(value);
    }

    public void addDouble(double value) {
        // Boxed, so put(Object) takes it: put(double) declares a JSONException for NaN.
        this.mValues.put((Object) value);
    }

    public void addString(String value) {
        this.mValues.put(value);
    }

    /**
     * The other params' whole array is added as one nested element; its values are not spread into
     * this list.
     */
    public void addParams(CommandParams params) {
        this.mValues.put(params.getValues());
    }

    public void addArray(JSONArray array) {
        this.mValues.put(array);
    }

    public void addObject(JSONObject obj) {
        this.mValues.put(obj);
    }

    public void addBoolean(boolean value) {
        // Booleans are sent as the ints 1 and 0, not as JSON true or false.
        this.addInt(value ? 1 : 0);
    }

    public void addNull() {
        this.mValues.put((Object)null);
    }

    public JSONArray getValues() {
        return mValues;
    }
}
