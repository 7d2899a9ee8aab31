/*
 * Parses a player's purchase state for one commerce bundle from a JSON object. That state covers
 * the bundle and product ids, the purchase count, the last purchase and unlock dates, the end
 * date, and the per-interval purchase count with the end of its interval.
 */
package jp.talveren.warofnations.data.json;

import java.util.Date;

import org.json.JSONObject;

/**
 * Commerce bundle data for a player.
 */

public class PlayerCommerceBundle {

	public final int	commerceBundleId;
	public final int	commerceProductId;
	public final int	id;
	public final Date	lastPurchased;
	public final Date	lastUnlocked;
	public final Date	endDate;
	public final long	playerId;
	public final int	purchaseCount;
	public final boolean forceShowFirst;
	public final int	currentPerIntervalPurchaseCount;
	public final Date	limitPurchaseIntervalEndTime;

	public PlayerCommerceBundle(JSONObject json) {
		commerceBundleId = JsonParser.optInt(json, "commerce_bundle_id");
		commerceProductId = JsonParser.optInt(json, "commerce_product_id");
		id = JsonParser.optInt(json, "id");
		lastPurchased = JsonParser.optDate(json, "last_purchased");
		lastUnlocked = JsonParser.optDate(json, "last_unlocked");
		endDate = JsonParser.optDate(json, "end_date");
		playerId = JsonParser.optLong(json, "player_id");
		purchaseCount = JsonParser.optInt(json,  "purchase_count");
		// Read with the defaulting reader and an explicit false, so an absent key means the bundle
		// is not forced first.
		forceShowFirst = JsonParser.optBooleanWithDefault(json, "force_show_first", false);
		currentPerIntervalPurchaseCount = JsonParser.optInt(json, "current_per_interval_purchase_count");
		// Read with the same date reader as the other dates, although its key names seconds.
		limitPurchaseIntervalEndTime = JsonParser.optDate(json, "limit_purchase_interval_end_time_in_seconds");
	}
}
