/*
 * One PvP opponent parsed from a JSON object: player and guild identity, trophy count, and a list
 * of loadouts.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PvpOpponent implements Serializable {

    /**
     * Each loadout element is parsed as a PlayerArmy, not as a PlayerPvpLoadout.
     */
    public final List loadouts;
    public final long playerId;
    public final long guildId;
    public final int trophyCount;
    public final String playerName;
    public final String guildName;

    public PvpOpponent( JSONObject jsonObject ) {
        loadouts = JsonParser.optObjectList( jsonObject, "loadouts", PlayerArmy.class );
        playerId = JsonParser.optLong( jsonObject, "player_id" );
        guildId = JsonParser.optLong( jsonObject, "guild_id" );
        trophyCount = JsonParser.optInt( jsonObject, "trophy_count" );
        playerName = JsonParser.optString( jsonObject, "player_name" );
        guildName = JsonParser.optString( jsonObject, "guild_name" );
    }
}
