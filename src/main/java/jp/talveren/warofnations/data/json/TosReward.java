/*
 * Holds one reward round from JSON: the round number and its list of TosRewardItem entries.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class TosReward implements Serializable{
	private static final long serialVersionUID = -3914183548744973500L;
	
	public final int round;
	public final List<TosRewardItem> items;
	
	public TosReward(JSONObject json) {
		this.round = JsonParser.optInt(json, "round");
		this.items = JsonParser.optObjectList(json, "items", TosRewardItem.class);
	}
}
