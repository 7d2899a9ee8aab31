/*
 * Wraps the PvP info reply, parsing the loadout armies, the loadout itself and the army techs into
 * their own types.
 */
package jp.talveren.warofnations.data.json;

import java.util.List;

import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONObject;

public class PvpInfoResponse extends ReturnValue {
    public final List playerLoadoutArmies;
    public final PlayerPvpLoadout playerLoadout;
    public final List playerArmyTechs;
    public final List playerItems;

    public PvpInfoResponse( JSONObject source ) {
        playerLoadoutArmies = JsonParser.optObjectList( source, "player_loadout_armies", PlayerArmy.class );
        playerLoadout = JsonParser.optObject( source, "player_loadout", PlayerPvpLoadout.class );
        playerArmyTechs = JsonParser.optObjectList( source, "player_army_techs", PlayerArmyTech.class );
        // A null source or a missing player_items key leaves playerItems null, so callers can tell
        // items that were not sent apart from a parsed list.
        if (null == source || !source.has("player_items")) {
            playerItems = null;
        } else {
            playerItems = JsonParser.optObjectList(source, "player_items", PlayerItem.class);
        }
    }
}
