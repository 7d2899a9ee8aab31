/*
 * Parses a map-data JSON reply into public fields. Elements of the hexes array become WorldHex
 * objects, and reason, success, x and y are read through JSONParsingUtil.
 */
package jp.talveren.warofnations.data.json;

import java.util.LinkedList;
import java.util.List;

import jp.talveren.warofnations.util.JSONParsingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMapDataResult {
    public List<WorldHex> mHexes = new LinkedList<>();
    public String mReason;
    public boolean mSuccess;
    public int mX;
    public int mY;

    public GetMapDataResult(JSONObject jsonObject) {
        JSONArray array = JSONParsingUtil.getJSONArray(jsonObject, "hexes");

        // When getJSONArray yields null, mHexes stays empty. An element that throws JSONException
        // is printed and skipped, so the list can hold fewer hexes than the array has elements.
        if (array != null)
            for (int i = 0; i < array.length(); i++)
                try {
                    mHexes.add(new WorldHex(array.getJSONObject(i)));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

        mReason = JSONParsingUtil.getString(jsonObject, "reason");
        mSuccess = JSONParsingUtil.getBoolean(jsonObject, "success");
        mX = JSONParsingUtil.getInt(jsonObject, "x");
        mY = JSONParsingUtil.getInt(jsonObject, "y");
    }
}
