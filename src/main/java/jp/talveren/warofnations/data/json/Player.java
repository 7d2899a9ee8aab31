package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Date;

import org.json.JSONObject;

/**
 * Player is built two ways: the LoganSquare mapper fills fields through the no-arg constructor,
 * and Player(JSONObject) reads the same keys by hand. A new field needs both paths, or the two
 * will disagree.
 */
@JsonObject
public class Player {
    public boolean didPlayerLevelUp;
    public long experience;
    public long guildId;
    public int achievementPoints;
    public boolean playerIsOnline;
    public Date energyTs;
    public int leagueEventId;
    public int leagueId;
    public int level;
    public int maxTropyAchieved;
    public int netFoodRate;
    public long playerId;
    public String playerName;
    public Resources resources;
    public int statsNumberOfTowns;
    public long statsTotalUnitValueKilled;
    public int subleagueId;
    public long userId;
    public int vipPoints;
    public int vipLevel;
    public Date vipEndTime;
    public long wdPlayerId;
    public long worldId;
    public long gloryPoints;
    public TeakRewardItem teakRewardItem;
    public long recordId;
    public Date immunityEndTimeTs;
    public Date itemImmunityCooldownEndTimeTs;
    public int alliancePassCount;
    public Date allianceNextPassRefreshTime;
    public Date allianceContributionLockTime;
    /**
     * This is read from its own key and is separate from excessItemLimitExpirationDate. Neither
     * value is derived from the other, so the two can differ.
     */
    public long excessItemLimitExpirationDateTs;
    public Date excessItemLimitExpirationDate;
    public int immunityType;

    /**
     * The JSON mapper uses this constructor and then sets only the keys it finds. Absent keys keep
     * Java defaults: 0, false or null.
     */
    public Player(){}

    public Player(JSONObject json) {
        this.didPlayerLevelUp = JsonParser.getBoolean(json, "did_player_level_up");
        this.experience = JsonParser.getLong(json, "experience");
        this.guildId = JsonParser.getLong(json, "guild_id");
        // The JSON key "id" goes to recordId, not playerId, which has its own "player_id" key.
        this.recordId = JsonParser.getLong(json, "id");
        this.immunityEndTimeTs = JsonParser.getDate(json, "immunity_end_time_ts");
        this.immunityType = JsonParser.getInt(json, "immunity_type");
        this.level = JsonParser.getInt(json, "level");
        this.playerId = JsonParser.getLong(json, "player_id");
        this.playerName = JsonParser.getString(json, "player_name");
        this.maxTropyAchieved = JsonParser.getInt(json, "max_tropy_achieved");
        this.leagueEventId = JsonParser.getInt(json, "league_event_id");
        this.leagueId = JsonParser.getInt(json, "league_id");
        this.subleagueId = JsonParser.getInt(json, "subleague_id");
        this.energyTs = JsonParser.getDate(json, "energy_ts");
        JSONObject rsrcJson = JsonParser.getJSONObject(json, "resources");
        // This path never leaves resources null, because an empty Resources stands in when the
        // nested object is missing. The mapper path can leave it null.
        if (rsrcJson != null) {
            this.resources = new Resources(rsrcJson);
        } else {
            this.resources = new Resources();
        }
        this.statsNumberOfTowns = JsonParser.getInt(json, "stats_number_of_towns");
        this.statsTotalUnitValueKilled = JsonParser.getLong(json, "stats_total_unit_value_killed");
        this.userId = JsonParser.getLong(json, "user_id");
        this.worldId = JsonParser.getLong(json, "world_id");
        this.wdPlayerId = JsonParser.getLong(json, "wd_player_id");
        this.gloryPoints = JsonParser.getLong(json, "glory_points");
        this.vipPoints = JsonParser.getInt(json, "vip_points");
        this.vipLevel = JsonParser.getInt(json, "vip_level");
        this.vipEndTime = JsonParser.getDate(json, "vip_end_time");
        this.achievementPoints = JsonParser.getInt(json, "achievement_points");
        this.playerIsOnline = JsonParser.getBoolean(json, "player_is_online");
        this.itemImmunityCooldownEndTimeTs = JsonParser.getDate(json, "item_immunity_cooldown_end_time_ts");
        this.netFoodRate = JsonParser.getInt(json, "net_food_rate");
        // teakRewardItem is set only when the key is present, so otherwise it stays null. The json
        // null check keeps has() from being called on null.
        if (json != null && json.has("teak_reward_item")) {
            this.teakRewardItem = (TeakRewardItem) JsonParser.getObject(json, "teak_reward_item", TeakRewardItem.class);
        }
        this.alliancePassCount = JsonParser.getInt(json, "alliance_pass_count");
        this.excessItemLimitExpirationDate =JsonParser.getDate(json, "excess_item_limit_expiration_date");
        this.excessItemLimitExpirationDateTs = JsonParser.getLong(json, "excess_item_limit_expiration_date_ts");
        this.allianceNextPassRefreshTime = JsonParser.getDate(json, "alliance_next_pass_refresh_time");
        this.allianceContributionLockTime = JsonParser.getDate(json, "alliance_contribution_lock_time");
    }
}
