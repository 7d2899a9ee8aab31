/*
 * Reads a guild fortification record from JSON into final fields: current and maximum health,
 * level, owning guild id, timestamps, payload and the record's id, database id, unique id and
 * version. WarInfo uses this class for both the player's fortification and the enemy's.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class WDGuildFortification implements Serializable {
    private static final long serialVersionUID = 4396585801479603367L;
    
    public final int currentHealth;
    public final long databaseId;
    public final String explicitType;
    public final long guildId;
    public final long id;
    public final int level;
    public final int maxHealth;
    public final String payload;
    public final Date timeCreated;
    public final Date timeUpdated;
    public final long uniqueId;
    public final int version;
    
    public WDGuildFortification(JSONObject jsonObject) {
        // currentHealth and maxHealth are copied as given; nothing here checks that current health
        // stays between 0 and the maximum.
        currentHealth = JsonParser.optInt(jsonObject, "current_health");
        databaseId = JsonParser.optLong(jsonObject, "database_id");
        explicitType = JsonParser.optString(jsonObject, "_explicitType");
        guildId = JsonParser.optLong(jsonObject, "guild_id");
        id = JsonParser.optLong(jsonObject, "id");
        level = JsonParser.optInt(jsonObject, "level");
        maxHealth = JsonParser.optInt(jsonObject, "max_health");
        // The payload is kept as raw text and is not parsed.
        payload = JsonParser.optString(jsonObject, "payload");
        timeCreated = JsonParser.optDate(jsonObject, "time_created");
        timeUpdated = JsonParser.optDate(jsonObject, "time_updated");
        uniqueId = JsonParser.optLong(jsonObject, "unique_id");
        version = JsonParser.optInt(jsonObject, "version");
    }
}
