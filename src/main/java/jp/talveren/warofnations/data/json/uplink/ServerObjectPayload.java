/*
 * Turns one server response object into a set of optional game objects, each public field filled
 * from one JSON key. The constructor checks the keys one at a time. When a key is present it wraps
 * the nested JSON in the matching model type or reads it through the JsonParser helpers. When a
 * key checked with has() is absent, or the response itself is null, the field is set to null, or 0
 * for the abandoned-town IDs. Every field except roundInfos is final and set once in the
 * constructor. The achievement_earned block decides where player and playerGuild are read from.
 */
package jp.talveren.warofnations.data.json.uplink;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.GlobalConquestPointTotalEarned;
import jp.talveren.warofnations.data.json.GuildBattleReport;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.Incoming;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerDungeonPortal;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.PlayerHelicarrier;
import jp.talveren.warofnations.data.json.PlayerPvpLoadout;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.ServerAchievement;
import jp.talveren.warofnations.data.json.StaminaGift;
import jp.talveren.warofnations.data.json.TeakRewardItem;
import jp.talveren.warofnations.data.json.TosReward;
import jp.talveren.warofnations.data.json.WDEnemyInfo;
import jp.talveren.warofnations.data.json.WDGuildFortification;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;
import jp.talveren.warofnations.data.json.WDPlayerUnit;
import jp.talveren.warofnations.data.json.WdPlayerStamina;
import jp.talveren.warofnations.data.json.WdPointsGained;
import jp.talveren.warofnations.data.json.result.StrongholdsResult;
import jp.talveren.warofnations.data.json.result.TOSResult;

import org.json.JSONObject;

import unnamed.WarSummary;

/**
 * Parses out other objects returned by the server
 */
public class ServerObjectPayload {

	// Variables are named by their JSON field names. Not all of them are "converted" although the
	// naming may suggest so.

	public final Player						player;

	public final PlayerBuilding				playerBuilding;
    public final PlayerTown					playerTown;
    public final PlayerPvpLoadout			playerLoadout;
    /**
     * Raw list of PlayerTownReserves items read with optObjectList; null when player_town_reserves
     * is absent.
     */
    public final List						playerTownReserves;
    public final PlayerTown					targetTown;
	public final DeployedArmy				playerArmy;
	public final Incoming					incoming;
	public final ServerAchievement			achievement;
	public final GuildBuilding				guildBuilding;
	public final GuildBattleReport			guildBattleReport;
	public final PlayerBattle				battleReport;
	/**
	 * The only non-final field: the round_infos string copied out of battle_report. It is "" when
	 * the report lacks that key, and it stays at Java's default null when there is no
	 * battle_report at all.
	 */
	public String							roundInfos;
	public final PlayerGuild				playerGuild;
	public final PlayerHelicarrier			playerHelicarrier;

	// wd_* fields
	public final Map						wdGuildDefenseLeaders;
	public final WdPointsGained				wdPoints;
	/**
	 * Raw list of WDPlayerUnit items, read from a doubly nested path:
	 * response.wd_player_units.wd_player_units.
	 */
	public final List						wdPlayerUnits;
	public final WdPlayerStamina			wdPlayerStamina;
	public final WDPlayerBattleReport		wdBattleReport;
	public final WDEnemyInfo				wdEnemyInfo;
	public final WDGuildFortification		wdGuildFortification;

	// fields from Global Conquest
	public final StaminaGift				globalConquestStaminaGift;
	public final GlobalConquestPointTotalEarned globalConquestStarEarned;


	public final PlayerDungeonPortal		playerDungeonPortal;
	public final GuildResearchUpdate		guildResearchUpdate;

	/**
	 * Both abandoned-town IDs are 0 when the response has no abandoned_town, so 0 means "none"
	 * here.
	 */
	public final int						abandonedTownId;
	public final long						abandonedPlayerId;

	/**
	 * Built from the whole response, not from a nested object, whenever a towers key exists.
	 */
	public final TOSResult					towers;
	/**
	 * Built from the whole response when either hills or strongholds is present.
	 */
	public final StrongholdsResult			strongholds;
	public final Incoming					towersIncoming;
	public final Incoming					hillsIncoming;
	public final TosReward					tosRewards;

	public final WarSummary					globalConquestWarEnd;

	public final TeakRewardItem				teakReward;

	/**
	 * Nearly every branch tests response != null before has(), so a null response leaves those
	 * fields null and the abandoned IDs 0. Branch order does not matter except inside the
	 * achievement_earned block.
	 */
	public ServerObjectPayload(JSONObject response) {
        if (response != null && response.has("guild_building")) {
            this.guildBuilding = JsonParser.optObject(response, "guild_building", GuildBuilding.class);
        } else {
            this.guildBuilding = null;
        }
        if (response != null && response.has("teak_reward")) {
            this.teakReward = JsonParser.optObject(response, "teak_reward", TeakRewardItem.class);
        } else {
            this.teakReward = null;
        }

		// Both IDs come from the same nested abandoned_town object, for example
		// {"town_id":5,"player_id":77} gives abandonedTownId 5 and abandonedPlayerId 77.
		if (response != null && response.has("abandoned_town")) {
			JSONObject abandonedTown = JsonParser.optJSONObject(response, "abandoned_town");
			this.abandonedTownId = JsonParser.optInt(abandonedTown, "town_id");
			this.abandonedPlayerId = JsonParser.optLong(abandonedTown, "player_id");
        } else {
			this.abandonedTownId = 0;
			this.abandonedPlayerId = 0l;
        }

        if (response != null && response.has("guild_battle_report")) {
            this.guildBattleReport = new GuildBattleReport(JsonParser.optJSONObject(response, "guild_battle_report"));
        } else {
            this.guildBattleReport = null;
        }

        if(response != null && response.has("player_army")) {
            this.playerArmy = new DeployedArmy(JsonParser.optJSONObject(response, "player_army"));
        } else {
            this.playerArmy = null;
        }
        if(response != null && response.has("incoming")) {
            this.incoming = new Incoming(JsonParser.optJSONObject(response, "incoming"));
        } else {
            this.incoming = null;
        }
        if(response != null && response.has("hills_incoming")) {
            this.hillsIncoming = new Incoming(JsonParser.optJSONObject(response, "hills_incoming"));
        } else {
			this.hillsIncoming = null;
        }
        if(response != null && response.has("towers")) {
            // TOSResult is handed the root response, so it reads whatever keys it needs from there
            // itself.
            this.towers = new TOSResult(response);
        } else {
            this.towers = null;
        }
        if(response != null && response.has("towers_incoming")) {
        	this.towersIncoming = new Incoming(JsonParser.optJSONObject(response, "towers_incoming"));
        } else {
            this.towersIncoming = null;
        }
        if(response != null && response.has("tos_rewards")) {
        	this.tosRewards = new TosReward(JsonParser.optJSONObject(response, "tos_rewards"));
        } else {
        	this.tosRewards = null;
        }
        if(response != null && response.has("battle_report")) {
			// The nested report is kept in a local so round_infos can be pulled from it after
			// PlayerBattle is built.
			JSONObject battleReportJson = JsonParser.optJSONObject(response, "battle_report");
            this.battleReport = new PlayerBattle(battleReportJson);
			// The null check covers a battle_report value that optJSONObject does not return as an
			// object; roundInfos then falls back to "".
			if ( battleReportJson != null && battleReportJson.has("round_infos")) {
                this.roundInfos = JsonParser.optString(battleReportJson, "round_infos");
            } else {
				this.roundInfos = "";
			}
        } else {
			// roundInfos is not assigned on this path and so remains null.
			this.battleReport = null;
        }
        if(response != null && response.has("player_building")) {
        	this.playerBuilding = new PlayerBuilding(JsonParser.optJSONObject(response, "player_building"));
        } else {
        	this.playerBuilding = null;
        }
        if(response != null && response.has("player_town")) {
			this.playerTown = new PlayerTown(JsonParser.optJSONObject(response, "player_town"));
        } else {
        	this.playerTown = null;
        }
        if(response != null && response.has("target_town")) {
            this.targetTown = new PlayerTown(JsonParser.optJSONObject(response, "target_town"));
        } else {
            this.targetTown = null;
        }
        if (response != null && response.has("wd_battle_report")) {
            this.wdBattleReport = new WDPlayerBattleReport(JsonParser.optJSONObject(response, "wd_battle_report"));
        } else {
            this.wdBattleReport = null;
        }
        if (response != null && response.has("wd_guild_defense_leaders")) {
            // The map is created as soon as the key exists, so an empty or non-object value gives
            // an empty map rather than null.
            this.wdGuildDefenseLeaders = new HashMap();
            JSONObject defenseLeadersJson = JsonParser.optJSONObject(response, "wd_guild_defense_leaders");
            if (defenseLeadersJson != null) {
                // Each JSON key must be a decimal number, because Long.valueOf throws
                // NumberFormatException otherwise. For example {"1001":true,"1002":false} becomes
                // 1001L→true and 1002L→false.
                Iterator iterator = defenseLeadersJson.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    boolean value = JsonParser.optBoolean(defenseLeadersJson, key);
                    this.wdGuildDefenseLeaders.put(Long.valueOf(key), value);
                }
            }
        } else {
            this.wdGuildDefenseLeaders = null;
        }
        if (response != null && response.has("wd_points")) {
            this.wdPoints = new WdPointsGained(JsonParser.optJSONObject(response, "wd_points"));
        } else {
            this.wdPoints = null;
        }
        if (response != null && response.has("wd_enemy_info")) {
            this.wdEnemyInfo = new WDEnemyInfo(JsonParser.optJSONObject(response, "wd_enemy_info"));
        } else {
            this.wdEnemyInfo = null;
        }
        if (response != null && response.has("wd_player_stamina")) {
            this.wdPlayerStamina = new WdPlayerStamina(JsonParser.optJSONObject(response, "wd_player_stamina"));
        } else {
            this.wdPlayerStamina = null;
        }
        // The outer wd_player_units value must itself be an object holding an inner
        // wd_player_units array; a bare array at the top level leaves the field null.
        JSONObject wdPlayerUnitsJson = JsonParser.optJSONObject(response, "wd_player_units");
        if (wdPlayerUnitsJson != null && wdPlayerUnitsJson.has("wd_player_units")) {
            this.wdPlayerUnits = JsonParser.optObjectList(wdPlayerUnitsJson, "wd_player_units", WDPlayerUnit.class);
        } else {
            this.wdPlayerUnits = null;
        }
        if (response != null && response.has("wd_guild_fortification")) {
            this.wdGuildFortification = new WDGuildFortification(JsonParser.optJSONObject(response, "wd_guild_fortification"));
        } else {
            this.wdGuildFortification = null;
        }
        // && binds tighter than ||, so either hills or strongholds alone is enough to build
        // StrongholdsResult from the root response.
        if (response != null && response.has("hills") || (response != null && response.has("strongholds"))) {
            this.strongholds = new StrongholdsResult(response);
        } else {
            this.strongholds = null;
        }
        if (response != null && response.has("player_dungeon_portal")) {
            this.playerDungeonPortal = new PlayerDungeonPortal(JsonParser.optJSONObject(response, "player_dungeon_portal"));
        } else {
            this.playerDungeonPortal = null;
        }
        if (response != null && response.has("guild_research_update")) {
            this.guildResearchUpdate = new GuildResearchUpdate(JsonParser.optJSONObject(response, "guild_research_update"));
        } else {
            this.guildResearchUpdate = null;
        }
        if (response != null && response.has("global_conquest_war_end")) {
            this.globalConquestWarEnd = new WarSummary(JsonParser.optJSONObject(response, "global_conquest_war_end"));
        } else {
            this.globalConquestWarEnd = null;
        }
        this.globalConquestStaminaGift = JsonParser.createObject(response, "global_conquest_stamina_gift", StaminaGift.class, true);

        this.globalConquestStarEarned = JsonParser.createObject(response, "global_conquest_star_earned", GlobalConquestPointTotalEarned.class, true);
        // When achievement_earned is present, achievement, player and playerGuild are all read
        // from inside it, and the root's player_guild is ignored.
        if (response != null && response.has("achievement_earned")) {
            JSONObject achievementEarned = JsonParser.optJSONObject(response, "achievement_earned");
            this.achievement = JsonParser.createObject(achievementEarned, "achievement", ServerAchievement.class, true);
            this.player = JsonParser.createObject(achievementEarned, "player", Player.class, true);
            this.playerGuild = JsonParser.createObject(achievementEarned, "player_guild", PlayerGuild.class, true);
        } else {
            this.achievement = null;
            // Without an achievement, the root itself becomes the Player only when its
            // _explicitType is exactly "player.Player". Calling equals on the literal gives false
            // when optString returns null.
            if ("player.Player".equals(JsonParser.optString(response, "_explicitType"))) {
                this.player = new Player(response);
            } else {
                this.player = null;
            }
			// On this path playerGuild comes from the root's own player_guild key.
			this.playerGuild = JsonParser.createObject(response, "player_guild", PlayerGuild.class, true);
		}
		this.playerHelicarrier = JsonParser.createObject(response, "player_helicarrier", PlayerHelicarrier.class, true);
		this.playerLoadout = JsonParser.createObject(response, "player_loadout", PlayerPvpLoadout.class, true);
		if (response != null && response.has("player_town_reserves")) {
			this.playerTownReserves = JsonParser.optObjectList(response, "player_town_reserves", PlayerTownReserves.class);
		} else {
			this.playerTownReserves = null;
        }
	}

}
