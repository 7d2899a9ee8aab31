/*
 * Config entry read from JSON that, besides the base fields, holds the lists under the keys "from"
 * and "to".
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RangeDescriptor extends BaseConfig {
    public ArrayList fromList;
    public ArrayList toList;

    public RangeDescriptor(JSONObject json) throws JSONException {
        super(json);
        this.fromList = JsonListReader.getList(json, "from");
        this.toList = JsonListReader.getList(json, "to");
    }
}
