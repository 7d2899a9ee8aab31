/*
 * Config entry that, on top of what BaseConfig reads, loads four lists of width and height bounds
 * from the JSON keys width_from, width_to, height_from and height_to; JSON errors propagate as
 * JSONException.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SizeRangeConfig extends BaseConfig
{
    public ArrayList widthFrom;
    public ArrayList widthTo;
    public ArrayList heightFrom;
    public ArrayList heightTo;

    public SizeRangeConfig(JSONObject jsonobject) throws JSONException
    {
        super(jsonobject);
        widthFrom = JsonUtils.getArrayList(jsonobject, "width_from");
        widthTo = JsonUtils.getArrayList(jsonobject, "width_to");
        heightFrom = JsonUtils.getArrayList(jsonobject, "height_from");
        heightTo = JsonUtils.getArrayList(jsonobject, "height_to");
    }
}
