/*
 * Carries a command's method name and its return value as an org.json JSONObject.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;

import org.json.JSONException;
import org.json.JSONObject;

@JsonObject
public class CommandResponse {
    public String method;

    public JSONObject returnValue;

    public JSONObject getReturnValue() {
        return returnValue;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Replaces a null method with an empty string and a null returnValue with an empty JSONObject,
     * so once it has run neither getter returns null.
     */
    public void fillDefaults() {
        if (this.method == null) {
            this.method = "";
        }
        if (this.returnValue == null) {
            this.returnValue = new JSONObject();
        }
    }

    public static class JSONConverter implements TypeConverter<JSONObject> {
        @Override
        public JSONObject parse(com.fasterxml.jackson.core.JsonParser jp) throws java.io.IOException {
            // A JSONException from the conversion is printed and turns into null, which
            // fillDefaults later replaces.
            try {
                return JsonParserToJsonObjectConverter.parseObject(jp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void serialize(JSONObject object, String fieldName, boolean writeFieldName, JsonGenerator jsonGenerator) {
            // Writing is not supported: every call throws.
            throw new UnsupportedOperationException();
        }
    }
}
