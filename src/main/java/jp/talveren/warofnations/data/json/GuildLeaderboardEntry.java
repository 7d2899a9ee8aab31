/*
 * Builds a guild row of a leaderboard by adding guild id, member count, owner id and monument
 * level to the shared LeaderboardEntry fields. One constructor reads everything from a server JSON
 * object. The other two assemble an entry from an in-memory PlayerGuild plus values the caller
 * already holds; they derive member count and owner id from that guild and fix monument level at
 * 0.
 */
package jp.talveren.warofnations.data.json;

import org.json.JSONObject;

public class GuildLeaderboardEntry extends LeaderboardEntry {

    private static final long serialVersionUID = -4121327977585987833L;

    public final long guildId;
    public final int memberCount;
    public final String ownerId;
    public final int monumentLevel;

    public GuildLeaderboardEntry(JSONObject jsonObject) {
        super(jsonObject);
        guildId = JsonParser.optLong(jsonObject, "guild_id");
        memberCount = JsonParser.optInt(jsonObject, "member_count");
        ownerId = JsonParser.optString(jsonObject, "owner_id");
        monumentLevel = JsonParser.optInt(jsonObject, "monument_level");
    }

    public GuildLeaderboardEntry(long guildId, PlayerGuild playerGuild, int rank, long leadershipRating, long score, int numTownsTransferred, String primaryTownName, long numAlliedMembers, String primaryPlayerName, String primaryWorldName, double influenceRating) {
        // The fifth parent argument is fixed at 0 rather than taken from a parameter.
        super(playerGuild, rank, leadershipRating, score, 0, numTownsTransferred, primaryTownName, numAlliedMembers, primaryPlayerName, primaryWorldName, influenceRating);
        this.guildId = guildId;
        // A null playerGuild gives 0 members; a guild with 12 entries in members gives 12.
        this.memberCount = playerGuild != null ? playerGuild.members.size() : 0;
        Guild guild;
        // Assigns guild inside the test, so ownerId falls back to an empty string when either
        // playerGuild or its guild is null; otherwise the numeric owner id becomes text, e.g. 42
        // becomes "42".
        this.ownerId = (playerGuild != null && (guild = playerGuild.guild) != null) ? String.valueOf(guild.ownerId) : "";
        this.monumentLevel = 0;
    }

    public GuildLeaderboardEntry(long guildId, PlayerGuild playerGuild, int rank, String commanderName, long leadershipRating, int tier, String primaryTownName, long numAlliedMembers, String primaryPlayerName, String cityNamePlusWorldName, double influenceRating) {
        super(playerGuild, rank, commanderName, leadershipRating, 0, tier, primaryTownName, numAlliedMembers, primaryPlayerName, cityNamePlusWorldName, influenceRating);
        this.guildId = guildId;
        this.memberCount = playerGuild != null ? playerGuild.members.size() : 0;
        Guild guild;
        this.ownerId = (playerGuild != null && (guild = playerGuild.guild) != null) ? String.valueOf(guild.ownerId) : "";
        this.monumentLevel = 0;
    }

}
