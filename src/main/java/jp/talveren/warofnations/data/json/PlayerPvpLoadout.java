/*
 * Holds one PvP loadout read from a JSON object: its own row id, the loadout id it refers to, and
 * reserve units parsed into PlayerUnit objects.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PlayerPvpLoadout implements Serializable {
    public final int playerPvpLoadoutId;
    public final int loadoutId;
    public final List reserveUnits;

    public PlayerPvpLoadout(JSONObject source) {
        playerPvpLoadoutId = JsonParser.optInt( source, "id" );
        loadoutId = JsonParser.optInt( source, "loadout_id" );
        reserveUnits = JsonParser.optObjectList( source, "reserve_units", PlayerUnit.class );
    }
}
