/*
 * Holds one player's profile as public mutable fields and can be filled two ways. One is the
 * no-argument constructor plus LoganSquare's Player mapper; the other is the constructor that
 * reads an org.json JSONObject through this package's JsonParser helpers. Both paths use the same
 * snake_case keys, but they differ. The JSONObject path always gives resources a value and also
 * reads hidden_world_access, while the mapper leaves resources null when the key is absent.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Date;

import org.json.JSONObject;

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
    /**
     * Filled from the JSON key id; distinct from playerId and userId.
     */
    public long recordId;
    public Date immunityEndTimeTs;
    public Date itemImmunityCooldownEndTimeTs;
    public int alliancePassCount;
    public Date allianceNextPassRefreshTime;
    public Date allianceContributionLockTime;
    public long excessItemLimitExpirationDateTs;
    public Date excessItemLimitExpirationDate;
    public int immunityType;
    /**
     * Set only by the JSONObject constructor, from hidden_world_access.
     */
    public boolean hiddenWorldAccess;

    /**
     * The mapper needs this constructor: it creates an empty Player and then assigns fields one
     * key at a time.
     */
    public Player(){}

    /** Whether the worlds the shared settings hide (hiddenWorldIds) are listed for this player. */
    public boolean hasHiddenWorldAccess() {
        return hiddenWorldAccess;
    }

    /**
     * Each field is read by its own key, so key order does not matter to this constructor. What a
     * missing key yields is up to the JsonParser helper used.
     */
    public Player(JSONObject json) {
        this.didPlayerLevelUp = JsonParser.optBoolean(json, "did_player_level_up");
        this.experience = JsonParser.optLong(json, "experience");
        this.guildId = JsonParser.optLong(json, "guild_id");
        this.recordId = JsonParser.optLong(json, "id");
        this.immunityEndTimeTs = JsonParser.optDate(json, "immunity_end_time_ts");
        this.immunityType = JsonParser.optInt(json, "immunity_type");
        this.level = JsonParser.optInt(json, "level");
        this.playerId = JsonParser.optLong(json, "player_id");
        this.playerName = JsonParser.optString(json, "player_name");
        this.maxTropyAchieved = JsonParser.optInt(json, "max_tropy_achieved");
        this.leagueEventId = JsonParser.optInt(json, "league_event_id");
        this.leagueId = JsonParser.optInt(json, "league_id");
        this.subleagueId = JsonParser.optInt(json, "subleague_id");
        this.energyTs = JsonParser.optDate(json, "energy_ts");
        // resources is never left null here; without a resources object, an empty Resources is
        // stored instead.
        JSONObject rsrcJson = JsonParser.optJSONObject(json, "resources");
        if (rsrcJson != null) {
            this.resources = new Resources(rsrcJson);
        } else {
            this.resources = new Resources();
        }
        this.statsNumberOfTowns = JsonParser.optInt(json, "stats_number_of_towns");
        this.statsTotalUnitValueKilled = JsonParser.optLong(json, "stats_total_unit_value_killed");
        this.userId = JsonParser.optLong(json, "user_id");
        this.worldId = JsonParser.optLong(json, "world_id");
        this.wdPlayerId = JsonParser.optLong(json, "wd_player_id");
        this.gloryPoints = JsonParser.optLong(json, "glory_points");
        this.vipPoints = JsonParser.optInt(json, "vip_points");
        this.vipLevel = JsonParser.optInt(json, "vip_level");
        this.vipEndTime = JsonParser.optDate(json, "vip_end_time");
        this.achievementPoints = JsonParser.optInt(json, "achievement_points");
        this.playerIsOnline = JsonParser.optBoolean(json, "player_is_online");
        this.hiddenWorldAccess = JsonParser.optBoolean(json, "hidden_world_access");
        this.itemImmunityCooldownEndTimeTs = JsonParser.optDate(json, "item_immunity_cooldown_end_time_ts");
        this.netFoodRate = JsonParser.optInt(json, "net_food_rate");
        // teak_reward_item is read only when the key exists, so otherwise the field stays null.
        // The null check on json also keeps has from being called on null.
        if (json != null && json.has("teak_reward_item")) {
            this.teakRewardItem = JsonParser.optObject(json, "teak_reward_item", TeakRewardItem.class);
        }
        this.alliancePassCount = JsonParser.optInt(json, "alliance_pass_count");
        this.excessItemLimitExpirationDate =JsonParser.optDate(json, "excess_item_limit_expiration_date");
        this.excessItemLimitExpirationDateTs = JsonParser.optLong(json, "excess_item_limit_expiration_date_ts");
        this.allianceNextPassRefreshTime = JsonParser.optDate(json, "alliance_next_pass_refresh_time");
        this.allianceContributionLockTime = JsonParser.optDate(json, "alliance_contribution_lock_time");
    }
}
