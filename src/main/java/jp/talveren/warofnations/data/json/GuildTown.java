/*
 * Reads a guild town's name, phase, hex position and total metascore from a server reply.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONObject;

public class GuildTown extends ReturnValue implements Serializable {

    public String name;
    public int phase;
    public int hexX;
    public int hexY;
    public long totalMetascore;

    public GuildTown(JSONObject jsonObject) {
        super(jsonObject);
        // Accepts both shapes. When a guild_town object is present the fields come from it;
        // otherwise they come from the top level. The parent constructor has already seen the
        // whole reply.
        JSONObject guildTown = JsonParser.optJSONObject(jsonObject, "guild_town");
        if (guildTown != null) jsonObject = guildTown;
        name = JsonParser.optString(jsonObject, "name");
        phase = JsonParser.optInt(jsonObject, "phase");
        hexX = JsonParser.optInt(jsonObject, "hex_x");
        hexY = JsonParser.optInt(jsonObject, "hex_y");
        totalMetascore = JsonParser.optLong(jsonObject, "total_metascore");
    }

}
