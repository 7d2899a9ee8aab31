/*
 * Parses one loot entry for a player from a JSON object into final fields. These are its id, loot
 * id and group, a loot type and tag kept as text, a weight, a quantity and whether it is
 * available.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class PlayerLoot implements Serializable {
	private static final long	serialVersionUID	= -916562056453939717L;

	public final int			id;
	public final boolean		isAvailable;
	public final int			lootGroupId;
	public final int			lootId;
	public final String			lootType;
	public final int			lootWeight;
	public final int			quantity;
	public final String			tag;

	public PlayerLoot(JSONObject json) {
		this.id = JsonParser.optInt(json, "id");
		this.isAvailable = JsonParser.optBoolean(json, "is_available");
		this.lootGroupId = JsonParser.optInt(json, "loot_group_id");
		this.lootId = JsonParser.optInt(json, "loot_id");
		this.lootType = JsonParser.optString(json, "loot_type");
		this.lootWeight = JsonParser.optInt(json, "loot_weight");
		this.quantity = JsonParser.optInt(json, "quantity");
		this.tag = JsonParser.optString(json, "tag");
	}
}
