/*
 * Parses sweep effect parameters from a JSON object after BaseConfig has handled the same root:
 * from, to and delta are read with JsonUtils.getList, and the pivot and radius values with
 * getNumberList.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SweepEffectConfig extends BaseConfig {
    public ArrayList fromValues;
    public ArrayList toValues;
    public ArrayList deltaValues;
    public ArrayList pivotXValues;
    public ArrayList pivotYValues;
    public ArrayList radiusValues;

    public SweepEffectConfig(JSONObject root) throws JSONException {
        super(root);
        this.fromValues = JsonUtils.getList(root, "from");
        this.toValues = JsonUtils.getList(root, "to");
        this.deltaValues = JsonUtils.getList(root, "delta");
        this.pivotXValues = JsonUtils.getNumberList(root, "pivot_x");
        this.pivotYValues = JsonUtils.getNumberList(root, "pivot_y");
        this.radiusValues = JsonUtils.getNumberList(root, "radius");
    }
}
