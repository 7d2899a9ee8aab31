/*
 * Wraps the reply to loading troops, parsing the updated PvP loadout and the town's reserves into
 * their own types.
 */
package jp.talveren.warofnations.data.json;

import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONObject;

public class PvpLoadTroopsResponse extends ReturnValue {
    public final PlayerPvpLoadout playerLoadout;
    public final PlayerTownReserves playerTownReserves;

    public PvpLoadTroopsResponse( JSONObject source ) {
        playerLoadout = JsonParser.optObject( source, "player_loadout", PlayerPvpLoadout.class );
        playerTownReserves = JsonParser.optObject( source, "player_town_reserves", PlayerTownReserves.class );
    }
}
