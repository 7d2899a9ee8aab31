/*
 * Parses a guild's fortifications as a list of GuildFortification, plus the guild resources when
 * the response carries them.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.GuildFortification;
import jp.talveren.warofnations.data.json.GuildResources;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class FortificationResult extends ReturnValue {

    public final List guildFortifications;
    public final GuildResources guildResources;

    public FortificationResult(JSONObject result) {
        super(result);
        this.guildFortifications = JsonParser.optObjectList(result, "guild_fortifications", GuildFortification.class);
        // guildResources is null whenever optJSONObject yields no object for guild_resources.
        JSONObject guildResourcesObject = JsonParser.optJSONObject(result, "guild_resources");
        if (guildResourcesObject != null) {
            this.guildResources = new GuildResources(guildResourcesObject);
        }
        else {
            this.guildResources = null;
        }
    }
}
