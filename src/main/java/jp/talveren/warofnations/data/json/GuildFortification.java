/*
 * Records one fortification of a guild, with the guild id, fortification id, level and quantity,
 * each read from its own JSON key through JsonParser.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class GuildFortification implements Serializable {

    private static final long serialVersionUID = 1817740185693770689L;

    public final long guildId;
    public final int id;
    public final int level;
    public final int quantity;

    public GuildFortification(JSONObject json) {
        guildId = JsonParser.optLong(json, "guild_id");
        id = JsonParser.optInt(json, "id");
        level = JsonParser.optInt(json, "level");
        quantity = JsonParser.optInt(json, "quantity");
    }
}
