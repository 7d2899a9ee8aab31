/*
 * Parses the reply to sending an army. It holds the deployed army and the player's army as two
 * DeployedArmy objects from different keys, plus the updated commanders, the single town and the
 * town list, the town reserves and the items. The town is built through createObject, and the
 * other objects and lists through optObject and optObjectList.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerTownReserves;

import org.json.JSONObject;

public class SendArmyResult extends ReturnValue {
    public final DeployedArmy       playerArmy;
    public final DeployedArmy       deployedArmy;
    public final List<PlayerCommander>   playerCommanders;
    public final PlayerTown         playerTown;
    public final List<PlayerTown>         playerTowns;
    public final PlayerTownReserves playerTownReserves;
    public final List<PlayerItem>   playerItems;

    public SendArmyResult(JSONObject jso) {
        super(jso);
        // Two keys, "deployed_army" and "player_army", are parsed into the same type and kept
        // separate.
        this.deployedArmy = JsonParser.optObject(jso, "deployed_army", DeployedArmy.class);
        this.playerArmy = JsonParser.optObject(jso, "player_army", DeployedArmy.class);
        this.playerCommanders = JsonParser.optObjectList(jso, "player_commanders", PlayerCommander.class);
        this.playerTown = JsonParser.createObject(jso, "player_town", PlayerTown.class, true);
        this.playerTowns = JsonParser.optObjectList(jso, "player_towns", PlayerTown.class);
        this.playerTownReserves = JsonParser.optObject(jso, "player_town_reserves", PlayerTownReserves.class);
        this.playerItems = JsonParser.optObjectList(jso, "player_items", PlayerItem.class);
    }
}
