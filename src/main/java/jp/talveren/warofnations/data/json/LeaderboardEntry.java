/*
 * Holds one leaderboard row, built either from a JSONObject through the lenient JsonParser
 * accessors or from values passed in directly. The JSON constructor reads each field from its own
 * key, so missing numbers become 0 and missing strings null. The other constructors chain down to
 * two field-setting ones, taking the score either as text or as a long. Both set id to the empty
 * string and copy the score into warlordScore. Forms taking a PlayerGuild pass its guild's name,
 * or the empty string for a null guild, and the shorter forms pass leagueId 0.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class LeaderboardEntry implements Serializable
{
    private static final long serialVersionUID = -6534126728078194323L;

    public final String guildName;
    public final String id;
    public final int level;
    public final int rank;
    public final double score;
    public final double warlordScore;
    public final long gloryPoints;
    public final long worldId;
    public final String worldName;
    public final long tiebreaker;
    /**
     * These three fields are not final, so they can change after construction.
     */
    public int leagueId;
    public String primaryPlayerName;
    public String primaryWorldName;
    public final double winRate;

    /**
     * json must not be null: the has checks below call it directly, while the JsonParser helpers
     * would tolerate null.
     */
    public LeaderboardEntry( final JSONObject json )
    {
        guildName = JsonParser.optString( json, "guild_name" );
        id = JsonParser.optString( json, "id" );
        level = JsonParser.optInt( json, "level" );
        rank = JsonParser.optInt( json, "rank" );
        gloryPoints = JsonParser.optLong( json, "glory_points" );
        worldId = JsonParser.optLong( json, "world_id" );
        worldName = JsonParser.optString( json, "world_name" );
        tiebreaker = JsonParser.optLong( json, "tiebreaker" );
        leagueId = JsonParser.optInt( json, "league_id" );
        primaryPlayerName = JsonParser.optString( json, "primary_player_name" );
        primaryWorldName = JsonParser.optString( json, "primary_world_name" );
        // A present value that is not numeric also gives 0 through optDouble.
        if ( json.has( "score" ) )
        {
            score = JsonParser.optDouble( json, "score" );
        }
        else
        {
            score = 0;
        }
        if ( json.has( "win_rate" ) )
        {
            winRate = JsonParser.optDouble( json, "win_rate" );
        }
        else
        {
            winRate = 0;
        }
        if ( json.has( "warlord_score" ) )
        {
            warlordScore = JsonParser.optDouble( json, "warlord_score" );
        }
        else
        {
            warlordScore = 0;
        }
    }

    /**
     * Delegates to the String-score form with leagueId 0.
     */
    public LeaderboardEntry( final PlayerGuild guild, final int rank, final String score, final long gloryPoints,
            final int level, final long worldId, final String worldName, final long tiebreaker,
            final String primaryPlayerName, final String primaryWorldName, final double winRate )
    {
        this( guild, rank, score, gloryPoints, level, worldId, worldName, tiebreaker, 0, primaryPlayerName,
                primaryWorldName, winRate );
    }

    /**
     * Delegates to the long-score form with leagueId 0.
     */
    public LeaderboardEntry( final PlayerGuild guild, final int rank, final long score, final long gloryPoints,
            final int level, final long worldId, final String worldName, final long tiebreaker,
            final String primaryPlayerName, final String primaryWorldName, final double winRate )
    {
        this(
                guild,
                rank,
                score,
                gloryPoints,
                level,
                worldId,
                worldName,
                tiebreaker,
                0,
                primaryPlayerName,
                primaryWorldName,
                winRate );
    }

    /**
     * Replaces the guild with its name, which is the empty string when guild is null.
     */
    public LeaderboardEntry( final PlayerGuild guild, final int rank, final long score, final long gloryPoints,
            final int level, final long worldId, final String worldName, final long tiebreaker, final int leagueId,
            final String primaryPlayerName, final String primaryWorldName, final double winRate )
    {
        this(
                guild != null ? guild.guild.name : "",
                rank,
                score,
                gloryPoints,
                level,
                worldId,
                worldName,
                tiebreaker,
                leagueId,
                primaryPlayerName,
                primaryWorldName,
                winRate );
    }

    public LeaderboardEntry( final PlayerGuild guild, final int rank, final String score, final long gloryPoints,
            final int level, final long worldId, final String worldName, final long tiebreaker, final int leagueId,
            final String primaryPlayerName, final String primaryWorldName, final double winRate )
    {
        this(
                guild != null ? guild.guild.name : "",
                rank,
                score,
                gloryPoints,
                level,
                worldId,
                worldName,
                tiebreaker,
                leagueId,
                primaryPlayerName,
                primaryWorldName,
                winRate );
    }

    /**
     * score must be numeric text. Double.parseDouble throws NumberFormatException otherwise and
     * NullPointerException for null. For example, "1250.5" sets both score and warlordScore to
     * 1250.5.
     */
    public LeaderboardEntry( final String guildName, final int rank, final String score, final long gloryPoints,
            final int level, final long worldId, final String worldName, final long tiebreaker, final int leagueId,
            final String primaryPlayerName, final String primaryWorldName, final double winRate )
    {
        this.guildName = guildName;
        id = "";
        this.level = level;
        this.rank = rank;
        this.score = Double.parseDouble( score );
        this.gloryPoints = gloryPoints;
        this.worldId = worldId;
        this.worldName = worldName;
        this.tiebreaker = tiebreaker;
        this.leagueId = leagueId;
        this.primaryPlayerName = primaryPlayerName;
        this.primaryWorldName = primaryWorldName;
        this.winRate = winRate;
        this.warlordScore = Double.parseDouble( score );
    }

    /**
     * The long score widens to double, so values above 2^53 can lose precision. warlordScore then
     * copies it.
     */
    public LeaderboardEntry( final String guildName, final int rank, final long score, final long gloryPoints,
            final int level, final long worldId, final String worldName, final long tiebreaker, final int leagueId,
            final String primaryPlayerName, final String primaryWorldName, final double winRate )
    {
        this.guildName = guildName;
        id = "";
        this.level = level;
        this.rank = rank;
        this.score = score;
        this.gloryPoints = gloryPoints;
        this.worldId = worldId;
        this.worldName = worldName;
        this.tiebreaker = tiebreaker;
        this.leagueId = leagueId;
        this.primaryPlayerName = primaryPlayerName;
        this.primaryWorldName = primaryWorldName;
        this.winRate = winRate;
        this.warlordScore = this.score;
    }

}
