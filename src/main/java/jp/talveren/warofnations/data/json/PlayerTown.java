/*
 * Describes a town on the hex map, either parsed from a JSON object or created through the
 * no-argument constructor with fixed defaults. Equality rests on the town's hex coordinate alone:
 * equals and hashCode both use hexCoord's hash code, so two towns on the same tile count as the
 * same town in sets and maps, whatever their other fields hold.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class PlayerTown implements Serializable {

    private static final long serialVersionUID = -474153096525982754L;
    public final int deltaImmuneUntil;
    public final int deltaOccupiedNextBattleTime;
    public final double deltaOccupiedTotalNextBattleTime;
    public final String displayName;
    public final HexCoord hexCoord;
    public final int townId;
    public final Date immuneUntilTs;
    public final int morale;
    public final int moraleLastUpdated;
    public final Date occupiedNextBattleTimeTs;
    public final List occupiedPlayerDeployedArmies;
    public final long occupiedPlayerId;
    public final long playerId;
    public final int radius;
    public final Date timeLastAttackedTs;
    public final int uniqueId;
    public final int superbaseType;

    /**
     * Defaults for a town with no server data: morale starts at 60, radius at 2, the coordinate is
     * a default HexCoord, and every timestamp, name and army list is null.
     */
    public PlayerTown() {
        deltaImmuneUntil = 0;
        deltaOccupiedNextBattleTime = 0;
        deltaOccupiedTotalNextBattleTime = 0;
        displayName = null;
        hexCoord = new HexCoord();
        townId = 0;
        immuneUntilTs = null;
        morale = 60;
        moraleLastUpdated = 0;
        occupiedNextBattleTimeTs = null;
        occupiedPlayerDeployedArmies = null;
        occupiedPlayerId = 0;
        playerId = 0;
        radius = 2;
        timeLastAttackedTs = null;
        uniqueId = 0;
        superbaseType = 0;
    }

    public PlayerTown( JSONObject source ) {
        deltaImmuneUntil = JsonParser.optInt( source, "delta_immune_until" );
        deltaOccupiedNextBattleTime = JsonParser.optInt( source, "delta_occupied_next_battle_time" );
        // The long read from the payload is widened to double on assignment, so this constructor
        // only ever stores whole values in the field.
        deltaOccupiedTotalNextBattleTime = JsonParser.optLong( source, "delta_occupied_total_next_battle_time" );
        displayName = JsonParser.optString(source, "display_name");
        final int hexX = JsonParser.optInt( source, "hex_x" );
        final int hexY = JsonParser.optInt( source, "hex_y" );
        hexCoord = new HexCoord( hexX, hexY );
        townId = JsonParser.optInt( source, "id" );
        immuneUntilTs = JsonParser.optDate( source, "immune_until_ts" );
        morale = JsonParser.optInt( source, "morale" );
        moraleLastUpdated = JsonParser.optInt( source, "morale_last_updated" );
        occupiedNextBattleTimeTs = JsonParser.optDate( source, "occupied_next_battle_time_ts" );
        // Army ids arrive as a list of ints under this key; because the field is final, the
        // reference stays the list parsed here.
        occupiedPlayerDeployedArmies = JsonParser.optIntList( source, "occupied_player_deployed_armies" );
        occupiedPlayerId = JsonParser.optLong( source, "occupied_player_id" );
        playerId = JsonParser.optLong( source, "player_id" );
        radius = JsonParser.optInt( source, "radius" );
        timeLastAttackedTs = JsonParser.optDate( source, "time_last_attacked_ts" );
        uniqueId = JsonParser.optInt( source, "unique_id" );
        superbaseType = JsonParser.optInt( source, "superbase_type" );
    }
    
    /**
     * Anything that is not a PlayerTown, including null, falls back to Object identity, which
     * gives false for null; another PlayerTown is equal when its coordinate hash matches this one.
     */
    public boolean equals(Object o) {        
        if (o == null || (o instanceof PlayerTown) == false) {
            return super.equals(o);
        }                
        return ((PlayerTown) o).hexCoord.hashCode() == this.hexCoord.hashCode();
    }
        
    /**
     * Hashes the same coordinate that equals compares, which keeps the two methods consistent.
     */
    public int hashCode() {        
        return hexCoord.hashCode();
    }
}
