/*
 * Gathers the guild a player belongs to from a JSON object: the guild summary, members, join
 * requests, guild town and guild resources.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PlayerGuild implements Serializable {
	private static final long		serialVersionUID	= 8956783326495009912L;

	public final List<GuildMember>	members;

	public final List<GuildJoinRequest>	joinRequests;
	public final Guild					guild;

	public GuildResources		resources;
	public GuildTown				guildTown;

	public PlayerGuild(JSONObject json) {
		// Missing resources fall back to an empty GuildResources, so the constructor never leaves
		// resources null, whereas guild and guildTown stay null when absent.
		JSONObject resourcesObj = JsonParser.optJSONObject(json, "guild_resources");
		if (resourcesObj != null) {
			this.resources = new GuildResources(resourcesObj);
		} else {
			this.resources = new GuildResources();
		}
		joinRequests = JsonParser.optObjectList(json, "join_requests", GuildJoinRequest.class);
		members = JsonParser.optObjectList(json,  "members", GuildMember.class);
		
		JSONObject summaryObj = JsonParser.optJSONObject(json, "summary");
		if (summaryObj != null) {
			guild = new Guild(summaryObj);
		} else {
			guild = null;
		}
		
		JSONObject guildTownObj = JsonParser.optJSONObject(json, "guild_town");
		if (guildTownObj != null) {
			guildTown = new GuildTown(guildTownObj);
		} else {
			guildTown = null;
		}
	}
	
	/**
	 * Null is ignored, so this setter never clears resources.
	 */
	public void setResources(GuildResources guildResources) {
		if (guildResources != null) {
			resources = guildResources;
		}
	}
}
