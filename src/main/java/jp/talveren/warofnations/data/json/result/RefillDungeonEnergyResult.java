/*
 * Parses the reply to refilling dungeon energy: the updated dungeon portal, built through
 * createObject, and the item list when the key is present.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerDungeonPortal;
import jp.talveren.warofnations.data.json.PlayerItem;

import org.json.JSONObject;

public class RefillDungeonEnergyResult extends ReturnValue {
    public final PlayerDungeonPortal playerDungeonPortal;
    public final List<PlayerItem>    playerItems;

    public RefillDungeonEnergyResult(JSONObject jso) {
        super(jso);

        this.playerDungeonPortal = JsonParser.createObject(jso, "player_dungeon_portal", PlayerDungeonPortal.class, true);
        // The null check guards has(); an absent key gives null rather than an empty list.
        if ((jso != null) && (jso.has("player_items"))) {
            this.playerItems = JsonParser.optObjectList(jso, "player_items", PlayerItem.class);
        } else {
            this.playerItems = null;
        }

    }
}
