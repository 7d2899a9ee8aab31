package jp.talveren.warofnations.models;

import android.util.SparseArray;
import android.util.SparseIntArray;

import jp.talveren.warofnations.data.json.CommandData;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.util.JSONParsingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ArmyTemplate is a saved set of units that the player can use to fill an army with. This keeps track of what the template's index
 * is, and what units/amounts are in it.
 */
public class ArmyTemplate implements CommandData {
	private final static String logTag = ArmyTemplate .class.getSimpleName();

	public final int index;
	public String name;
	public final SparseArray<PlayerUnit> units = new SparseArray<PlayerUnit>();


	/**
	 * Converts a json string to an array of ArmyTemplates.
	 */
	public static SparseArray<ArmyTemplate> fromJsonString(String json) {
		SparseArray<ArmyTemplate> playerTemplates = new SparseArray<ArmyTemplate>();

		// A null or empty string gives an empty map, never null.
		if (json == null || json.isEmpty()) {
			return playerTemplates;
		}

		// A JSONException ends parsing; templates already built before the bad entry are still
		// returned.
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject values = jsonArray.getJSONObject(i);
				int index = JSONParsingUtil.getInt(values, "index");
				String unitsString = JSONParsingUtil.getString(values, "units");
				// The "units" field is itself a string holding an id-to-amount map, so it is
				// parsed in a second step.
				SparseIntArray units = JSONParsingUtil.getSparseIntArray(unitsString);
				// Build up the templates
				ArmyTemplate newTemplate = new ArmyTemplate(index, JSONParsingUtil.getString(values, "name"));
				for (int n = 0; n < units.size(); n++) {
					int unitId = units.keyAt(n);
					int amount = units.get(unitId);
					PlayerUnit newUnit = new PlayerUnit(unitId, amount);
					newTemplate.units.put(unitId, newUnit);
				}
				// Templates are keyed by their own index, so a repeated index replaces the earlier
				// template.
				playerTemplates.put(index, newTemplate);
			}
		} catch (JSONException e) {
		}

		return playerTemplates;
	}


	/**
	 * Each template becomes {"index": n, "units": "{308:10000,309:2000}"}, with units stored as a
	 * string, which is the form fromJsonString reads back.
	 */
	public static String toJsonString(SparseArray<ArmyTemplate> units) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < units.size(); i++) {
			ArmyTemplate currTemplate = units.valueAt(i);
			try {
				// Build the unit part of the json string (something like {308:10000, 309:2000})
				StringBuffer unitsBuff = new StringBuffer();
				unitsBuff.append("{");
				for (int n = 0; n < currTemplate.units.size(); n++) {
					PlayerUnit currUnit = currTemplate.units.valueAt(n);
					unitsBuff.append(currUnit.unitId).append(":").append(currUnit.amount);
					// The comma goes only between entries, so an empty template writes "{}".
					if (n < currTemplate.units.size() - 1) {
						unitsBuff.append(",");
					}
				}
				unitsBuff.append("}");
				// Build up the json object
				JSONObject jsonUnit = new JSONObject();
				jsonUnit.put("index", currTemplate.index);
				jsonUnit.put("name", currTemplate.name);
				jsonUnit.put("units", unitsBuff.toString());
				jsonArray.put(jsonUnit);
			} catch (JSONException e) {
			}
		}
		return jsonArray.toString();
	}


	public ArmyTemplate(int index) {
		this.index = index;
	}

	public ArmyTemplate(int index, String name) {
		this.index = index;
		this.name = name;
	}

	/**
	 * The form the server sends templates back in: index, name and unit_payload, which maps each
	 * unit id to its amount.
	 */
	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			JSONObject payload = new JSONObject();
			for (int i = 0; i < units.size(); i++) {
				payload.put(String.valueOf(units.keyAt(i)), units.valueAt(i).amount);
			}
			json.put("index", index);
			json.put("name", name);
			json.put("unit_payload", payload);
		} catch (JSONException e) {
		}
		return json;
	}


	/**
	 * Sum of all unit amounts in the template, 0 when it holds no units.
	 */
	public int getUnitsAmount() {
		int unitsAmount = 0;
		for (int i = 0; i < this.units.size(); i++) {
			PlayerUnit currUnit = this.units.valueAt(i);
			unitsAmount += currUnit.amount;
		}
		return unitsAmount;
	}
}
