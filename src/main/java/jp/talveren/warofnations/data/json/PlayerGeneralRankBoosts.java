/*
 * Collects rank boosts into a list of BoostDisplay entries, each holding an index, a level and a
 * multiplier. The data may come as an array of [level, multiplier] pairs or as an object keyed by
 * index, and each constructor calls the matching parser. Both parsers append to the same list, so
 * calling one again on an existing instance adds duplicate entries.
 */
package jp.talveren.warofnations.data.json;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BoostDisplay;

public class PlayerGeneralRankBoosts implements Serializable {
	private static final long	serialVersionUID	= 3029712735021605628L;

	public final List<BoostDisplay>	rankBoosts			= new ArrayList<>();

	public PlayerGeneralRankBoosts(JSONArray json) {
		this.parseArray(json);
	}

	public PlayerGeneralRankBoosts(JSONObject json) {
		this.parseObject(json);
	}

	public PlayerGeneralRankBoosts() {}

	/**
	 * Levels in list order, one per boost.
	 */
	public final List<Integer> getRankBoostValues() {
		List<Integer> levels = new ArrayList<>();
		for (BoostDisplay rankBoost : this.rankBoosts)
			levels.add(rankBoost.level);

		return levels;
	}

	/**
	 * Returns the live list, so changes made by the caller show in this object.
	 */
	public final List<BoostDisplay> getRankBoosts() {
		return this.rankBoosts;
	}

	public final void parseArray(JSONArray json) {
		for (int i = 0; i < json.length(); i++) {
			try {
				JSONArray boostInfo = json.getJSONArray(i);

				int level = boostInfo.getInt(0);
				// [[5,1.5],[10,2]] yields (0, 5, 1.5f) and (1, 10, 2.0f). A malformed entry is
				// logged and skipped, but later entries still take their array position as index,
				// which leaves a gap.
				float multiplier = new Double(boostInfo.getDouble(1)).floatValue();

				this.rankBoosts.add(new BoostDisplay(i, level, multiplier));
			} catch (JSONException e) {
				Log.e("PlayerGeneralRankBoosts", "Error parsing token at " + i);
			}
		}
	}

	public final void parseObject(JSONObject json) {
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String index = keys.next();

			// {"3": ["7", "1.25"]} yields (3, 7, 1.25f). An empty list gives level 0 and
			// multiplier 0f, and one value gives multiplier 0f. Keys and values must parse as
			// numbers, and entries follow the order keys() yields them.
			List<String> boostInfo = JsonParser.optStringList(json, index);

			int level = 0;
			float multiplier = 0f;
			if (boostInfo.size() > 0) {
				level = Integer.parseInt(boostInfo.get(0));

				if (boostInfo.size() > 1) {
					multiplier = Float.parseFloat(boostInfo.get(1));
				}
			}

			this.rankBoosts.add(new BoostDisplay(Integer.parseInt(index), level, multiplier));
		}
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PlayerGeneralRankBoosts))
			return false;
		PlayerGeneralRankBoosts o = (PlayerGeneralRankBoosts) other;
		// Equal when both lists hold equal boosts in the same order.
		return this.rankBoosts.equals(o.rankBoosts);
	}
}
