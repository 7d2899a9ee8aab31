/*
 * Parses war-room data: the player's generals list plus the inventory and formation capacities.
 * Each is read straight from the top level of the response with no presence checks.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.ClientPlayerGeneral;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class WarRoomDataResult extends ReturnValue {
    public final List<ClientPlayerGeneral> playerGenerals;
    public final int inventoryCapacity;
    public final int formationCapacity;

    public WarRoomDataResult(JSONObject jsonResponse) {
        super(jsonResponse);
        this.playerGenerals = JsonParser.optObjectList(jsonResponse, "player_generals", ClientPlayerGeneral.class);
        // Both capacities are ints read by optInt, and what a missing key yields depends on that
        // parser.
        this.inventoryCapacity = JsonParser.optInt(jsonResponse, "inventory_capacity");
        this.formationCapacity = JsonParser.optInt(jsonResponse, "formation_capacity");
    }
}
