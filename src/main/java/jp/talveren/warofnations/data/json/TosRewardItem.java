/*
 * Holds one reward line from JSON as an integer item id and a quantity.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class TosRewardItem implements Serializable{
	private static final long serialVersionUID = -3914183548744973501L;

	public final int itemId;
	public final int quantity;
	
	public TosRewardItem(JSONObject json) {
		this.itemId = JsonParser.optInt(json, "item_id");
		this.quantity = JsonParser.optInt(json, "quantity");
	}
}
