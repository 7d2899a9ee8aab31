/*
 * Reads a player's war record from JSON: ids linking it to the origin player, user, guild and
 * world, plus its name, stamina, unit value, battle points and timestamps. Every field except
 * stamina is final. Callers can therefore overwrite stamina with a newer reading without building
 * a new object, while everything else stays as parsed.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class WDPlayer implements Serializable {
    private static final long serialVersionUID = 8440472701886972766L;
    
    public final long databaseId;
    public final String explicitType;
    public final int id;
    public final long originPlayerId;
    public final String payload;
    public final long playerId;
    public final String playerName;
    /**
     * Its partner timeStaminaLastUpdated stays final, so changing stamina here leaves that
     * timestamp at its parsed value.
     */
    public int stamina;
    public final Date timeCreated;
    public final long timeNextUnitRegen;
    public final Date timeStaminaLastUpdated;
    public final Date timeUpdated;
    public final long uniqueId;
    public final int unitValue;
    public final int userId;
    public final int version;
    public final long wdGuildId;
    public final long wdPlayerBattlePoints;
    public final long wdWorldId;
    
    public WDPlayer(JSONObject jsonObject) {
        databaseId = JsonParser.optLong(jsonObject, "database_id");
        explicitType = JsonParser.optString(jsonObject, "_explicitType");
        id = JsonParser.optInt(jsonObject, "id");
        originPlayerId = JsonParser.optLong(jsonObject, "origin_player_id");
        payload = JsonParser.optString(jsonObject, "payload");
        playerId = JsonParser.optLong(jsonObject, "player_id");
        playerName = JsonParser.optString(jsonObject, "player_name");
        stamina = JsonParser.optInt(jsonObject, "stamina");
        timeCreated = JsonParser.optDate(jsonObject, "time_created");
        // Read as a raw long through optLong, not as a Date like the other times, so it holds
        // whatever number the JSON carries.
        timeNextUnitRegen = JsonParser.optLong(jsonObject, "time_next_unit_regen");
        timeStaminaLastUpdated = JsonParser.optDate(jsonObject, "time_stamina_last_updated");
        timeUpdated = JsonParser.optDate(jsonObject, "time_updated");
        uniqueId = JsonParser.optLong(jsonObject, "unique_id");
        unitValue = JsonParser.optInt(jsonObject, "unit_value");
        userId = JsonParser.optInt(jsonObject, "user_id");
        version = JsonParser.optInt(jsonObject, "version");
        wdGuildId = JsonParser.optLong(jsonObject, "wd_guild_id");
        wdPlayerBattlePoints = JsonParser.optLong(jsonObject, "wd_player_battle_points");
        wdWorldId = JsonParser.optLong(jsonObject, "wd_world_id");
    }
    
}
