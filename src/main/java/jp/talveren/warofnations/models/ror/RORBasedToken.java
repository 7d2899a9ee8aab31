/*
 * Holds one round-based token record: player id, current round, item totals, a last-update time
 * and per-item counts in a RORBasedItemCollected. It is filled either by LoganSquare through its
 * mapper or from an org.json JSONObject by the second constructor, and both read the same
 * snake_case keys.
 */
package jp.talveren.warofnations.models.ror;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

@JsonObject
public class RORBasedToken implements Serializable {

    public RORBasedToken() {
        super();
    }

    /**
     * Populate the fields from JSON using the corresponding names.
     */
    public RORBasedToken(JSONObject object) {
        super();
        // JsonParser here is the project's helper class, not the Jackson streaming parser the
        // mapper uses.
        playerId = JsonParser.optLong(object, "player_id");
        currentRound = JsonParser.optInt(object, "current_round");
        itemsCollected = JsonParser.optLong(object, "items_collected");
        lastUpdatedTime = JsonParser.optDate(object, "last_updated_time");
        recordId = JsonParser.optLong(object, "id");
        itemHoldingPoints = JsonParser.optLong(object, "item_holding_points");
        roundBasedItemsCollected = (RORBasedItemCollected) JsonParser.optObject(object, "round_based_items_collected", RORBasedItemCollected.class);
    }

    public long      playerId;
    public int       currentRound;
    public long      itemsCollected;
    public Date      lastUpdatedTime;
    public long      recordId;
    public long      itemHoldingPoints;
    public RORBasedItemCollected roundBasedItemsCollected;

}
