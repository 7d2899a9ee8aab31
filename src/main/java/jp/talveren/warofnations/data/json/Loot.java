/*
 * Holds one loot record either as an all-default instance or read from JSON, as a ReturnValue that
 * can also be Java-serialized. Every field is final and set in one of the two constructors.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONObject;

public class Loot extends ReturnValue implements Serializable {
	/**
	 * Fixed so serialized instances stay readable while this value is kept.
	 */
	private static final long serialVersionUID = -9052664966003497424L;
	public final int     id;
	public final boolean isAvailable;
	public final int     lootGroupId;
	public final int     lootId;
	public final String  lootType;
	public final int     lootWeight;
	public final int     quantity;
	public final String  tag;

	/**
	 * Zero ids and quantities, empty strings and not available.
	 */
	public Loot() {
		super();

		id = 0;
		isAvailable = false;
		lootGroupId = 0;
		lootId = 0;
		lootType = "";
		lootWeight = 0;
		quantity = 0;
		tag = "";
	}

	public Loot(JSONObject json) {
		super();

		id = JsonParser.optInt(json, "id");
		// The flag arrives as an int and only 1 counts as available, so 0 or 2 both give false.
		isAvailable = JsonParser.optInt(json, "is_available") == 1 ? true : false;
		lootGroupId = JsonParser.optInt(json, "loot_group_id");
		lootId = JsonParser.optInt(json, "loot_id");
		lootType = JsonParser.optString(json, "loot_type");
		lootWeight = JsonParser.optInt(json, "loot_weight");
		quantity = JsonParser.optInt(json, "quantity");
		tag = JsonParser.optString(json, "tag");
	}
}
