/*
 * Holds one item stack a player owns: its record id, item id, quantity and a consecutive-days
 * count. It can be filled from an org.json object or by the streaming mapper.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

import org.json.JSONObject;

@JsonObject
public class PlayerItem implements Serializable {
	private static final long	serialVersionUID	= 8860155143476913043L;
	public int		consecutiveDays;
	public int		id;
	public int		itemId;
	public long		quantity;
	
	/**
	 * The no-argument constructor and non-final fields let the mapper create an instance and
	 * assign fields one at a time.
	 */
	public PlayerItem() {
		
	}

	public PlayerItem(JSONObject json) {
		this.consecutiveDays = JsonParser.optInt(json, "consecutive_days");
		this.id = JsonParser.optInt(json, "id");
		this.itemId = JsonParser.optInt(json, "item_id");
		this.quantity = JsonParser.optLong(json, "quantity");
	}
}
