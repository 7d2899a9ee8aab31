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
        // Fields may be wrapped in a "guild_town" object or sit at the top level. The wrapped form
        // takes precedence when present.
        JSONObject guildTown = JsonParser.getJSONObject(jsonObject, "guild_town");
        if (guildTown != null) jsonObject = guildTown;
        name = JsonParser.getString(jsonObject, "name");
        phase = JsonParser.getInt(jsonObject, "phase");
        hexX = JsonParser.getInt(jsonObject, "hex_x");
        hexY = JsonParser.getInt(jsonObject, "hex_y");
        totalMetascore = JsonParser.getLong(jsonObject, "total_metascore");
    }

}
