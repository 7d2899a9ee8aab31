/*
 * Turns a map-data reply into a list of WorldHex objects along with success, reason and the map x
 * and y. Each hex is taken from the given pool when one is supplied, otherwise built new, and then
 * filled from its JSON entry. It does not extend ReturnValue, so it reads "success" and "reason"
 * itself.
 */
package jp.talveren.warofnations.data.json.result;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.LinkedList;
import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.WorldHex;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ObjectPool3;

public class GetMapDataResult {
	public int mapY;

	public int mapX;

	public boolean success;

	public String reason;

	public List hexes;

	public GetMapDataResult(ObjectPool3 worldHexPool, JSONObject json) {
		super();

		this.reason = JsonParser.optString(json, "reason");

		this.success = JsonParser.optBoolean(json, "success");

		this.hexes = new LinkedList();
		// Parse the hexes.
		JSONArray hexesJson = JsonParser.optJSONArray(json, "hexes");
		if (hexesJson != null) {
			// Convert each hex in this array to an object list
			for (int hexIndex = 0; hexIndex < hexesJson.length(); hexIndex++) {
				try {
					// The index and the entry's JSON are logged to Crashlytics before parsing, so
					// a crash inside populateFromJson is reported with the data that caused it.
					FirebaseCrashlytics.getInstance().log("setFrom failed on index " + hexIndex);
					FirebaseCrashlytics.getInstance().setCustomKey("JSON GETMAPDATARESULT", hexesJson.getJSONObject(hexIndex).toString());
					WorldHex hex;
					if (worldHexPool != null) {
						hex = (WorldHex) worldHexPool.obtain();
					} else {
						hex = new WorldHex();
					}
					hex.populateFromJson(hexesJson.getJSONObject(hexIndex));
					hexes.add(hex);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		this.mapX = JsonParser.optInt(json, "x");

		this.mapY = JsonParser.optInt(json, "y");

	}
}
