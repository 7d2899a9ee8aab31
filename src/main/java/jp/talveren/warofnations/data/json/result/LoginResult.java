/*
 * Turns the JSON body of a login response into a read-only snapshot, one public field per server
 * key. Scalars and lists are read through the JsonParser helpers. Nested objects are wrapped in
 * their own types only when present and left null otherwise, while player flags, guild global
 * conquest and augments are always constructed. Commander buffs are rebuilt as a map keyed by unit
 * id and then by buff index, and mastery buffs are also indexed by commander id. Player techs
 * accept either a plain id list or a list of tech objects. The CommandResponse constructor unwraps
 * the return value and runs the JSON constructor.
 */
package jp.talveren.warofnations.data.json.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.data.json.ChatIgnore;
import jp.talveren.warofnations.data.json.ChatInfo;
import jp.talveren.warofnations.data.json.ClientPlayerGeneral;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.CommanderMasteryBuff;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.GameNews;
import jp.talveren.warofnations.data.json.GlobalConquestWar;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.GuildGlobalConquest;
import jp.talveren.warofnations.data.json.Incoming;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBookmark;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerCommanderGear;
import jp.talveren.warofnations.data.json.PlayerFlags;
import jp.talveren.warofnations.data.json.PlayerGlobalConquest;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.PlayerRandomTimedReward;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.data.json.PlayerTech;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerWarRoomFormation;
import jp.talveren.warofnations.data.json.ServerLockboxEvent;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.TempBuff;
import jp.talveren.warofnations.data.json.UplinkInfo;
import jp.talveren.warofnations.data.json.WbsEvent;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.data.json.RORActiveRound;
import jp.talveren.warofnations.models.ror.RORBasedToken;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AttackReport;

/*
 * Result wrapper type for the login command
 */
public class LoginResult extends ReturnValue implements Serializable {
    /**
     * Fixed stream identifier for Java serialization; changing it makes instances serialized
     * earlier unreadable.
     */
    private static final long serialVersionUID = 8603440594051574490L;

    public final String         assetIndexMd5;
    public final String         assetTypeMd5s;
    public final String         availableLanguages;
    public final List<PlayerMinimalBattle> battleReports;
    public final List<AttackReport>        pvpReports;
    public final List<PlayerBookmark>      bookmarks;
    public final String                    cdnUrl;
    public final List<ChatIgnore>          chatIgnoreList;
    public final ChatInfo                  chatInfo;
    public final String                    gameDataChanges;
    public final String                    gameDataChangesMd5;
    public final boolean                   hasGuildGifts;
    public final boolean                   hasKinviteReward;
    public final boolean                   hasXpromo;
    public final String                    rorAvailableTokens;
    public final RORBasedToken             roundBasedTokens;
    public final Incoming                  incoming;
    public final Incoming                  hillsIncoming;
    public final Incoming                  towersIncoming;
    public final List<DeployedArmy>        deployedArmies;
    public final List<PlayerBuilding>      playerBuildings;
    public final List<PlayerCommanderGear> playerCommanderGears;
    public final List<PlayerCommander>     playerCommanders;
    public final List<GuildBuilding>       guildBuildings;
    public final PlayerGuild               playerGuild;
    public final boolean                   playerHasDailyReward;
    public final List<PlayerItem>          playerItems;
    public final PlayerRandomTimedReward   playerRandomTimedReward;
    public final List<PlayerResource>      playerResources;
    public final List<Integer>             playerTechs;
    public final List<PlayerTownReserves>  playerTownReserves;
    public final List<PlayerTown>          playerTowns;
    public final SharedGameProperty        sharedGameProperties;
    public final String                    staticDataToLoad;
    public final String                    deltaStaticDataToLoad;
    public final String                    classicStaticDataToLoad;
    public final String                    normalStaticDataToLoad;
    public final List<PlayerTown>          targetTowns;
    public final UplinkInfo                uplinkInfo;
    public final String                    uplinkHub;
    public final WorldInfo                 worldInfo;
    public final boolean                   hasDeviceReward;
    public final PlayerAugmentsResult      playerAugments;
    public final List<PlayerWarRoomFormation> warRoomFormations;
    public final List<ClientPlayerGeneral> playerGenerals;
    public final int                       playerGeneralExpansions;
    public final int                       playerMaxGenerals;
    public final StrongholdsResult         strongholds;
    public final TOSResult                 tosResult;
    public final PlayerFlags               playerFlags;
    public final List<WbsEvent>            events;
    public final List<GameNews>            gameNews;
    public final GuildGlobalConquest       guildGlobalConquest;
    public final PlayerGlobalConquest      playerGlobalConquest;
    public final GlobalConquestWar         currentActiveWar;
    public final List<ServerLockboxEvent>  lockboxEvents;
    /**
     * Outer key is the unit id parsed from the JSON key, inner key is the buff index, and the
     * value is the first TempBuff of that index's list. Always assigned a map, so it is never
     * null, though it may be empty.
     */
    public final Map<Integer, Map<Integer, TempBuff>> commanderBuffsActivated;
    public final List<CommanderMasteryBuff> commanderMasteryBuffs;
    public final String                    sessionToken;
    public final String                    regionCode;
    public final List<RORActiveRound>      rorEntries;
	public final boolean                    expressPayEnabled;
	
	/**
	 * Not final and filled during construction from commanderMasteryBuffs; a later buff with the
	 * same commanderId replaces an earlier one.
	 */
	public Map<Integer, CommanderMasteryBuff> commanderMasteryBuffsById = new HashMap<Integer, CommanderMasteryBuff>();


    public LoginResult(CommandResponse cr) {
        // Both constructors end in the JSON constructor, so every field is set the same way
        // whichever entry point is used.
        this(cr.getReturnValue());
    }

    public LoginResult(JSONObject jso) {
        // Calls the no-argument base constructor, so reason stays null and success stays false
        // even when the JSON carries them.
        super();
        // Scratch holder reused for each optional nested object below; each value is read and
        // wrapped before the next key overwrites it.
        JSONObject childObject;

        this.assetIndexMd5 = JsonParser.optString(jso, "asset_index_md5");
        this.assetTypeMd5s = JsonParser.optString(jso, "asset_type_md5s");
        this.availableLanguages = JsonParser.optString(jso, "available_languages");

        this.battleReports = JsonParser.optObjectList(jso, "battle_reports", PlayerMinimalBattle.class);
		this.pvpReports = JsonParser.optObjectList(jso, "pvp_reports", AttackReport.class);

        this.bookmarks = JsonParser.optObjectList(jso, "bookmarks", PlayerBookmark.class);

        this.cdnUrl = JsonParser.optString(jso, "cdn_url");

        // Nested objects follow one rule: they are wrapped only when the key holds an object,
        // otherwise the field is null and callers must check it.
        childObject = JsonParser.optJSONObject(jso, "chat_info");
        if (childObject != null) {
            this.chatInfo = new ChatInfo(childObject);
        } else {
            this.chatInfo = null;
        }

        this.chatIgnoreList = JsonParser.optObjectList(jso, "chat_ignore_list", ChatIgnore.class);

        this.gameDataChanges = JsonParser.optString(jso, "game_data_changes");
        this.gameDataChangesMd5 = JsonParser.optString(jso, "game_data_changes_md5");
        this.hasGuildGifts = JsonParser.optBoolean(jso, "has_guild_gifts");

        this.hasKinviteReward = JsonParser.optBoolean(jso, "has_kinvite_reward");
        this.hasXpromo = JsonParser.optBoolean(jso, "has_xpromo");

        this.rorAvailableTokens = JsonParser.optString(jso, "ror_available_tokens");
        this.roundBasedTokens = JsonParser.optObject(jso, "round_based_tokens", RORBasedToken.class);

        childObject = JsonParser.optJSONObject(jso, "incoming");
        if (childObject != null) {
            this.incoming = new Incoming(childObject);
        } else {
            this.incoming = null;
        }

        childObject = JsonParser.optJSONObject(jso, "hills_incoming");
        // Same present-or-null rule, written as a conditional expression.
        this.hillsIncoming = (childObject != null) ? new Incoming(childObject) : null;

        childObject = JsonParser.optJSONObject(jso, "towers_incoming");
        this.towersIncoming = (childObject != null) ? new Incoming(childObject) : null;

        this.deployedArmies = JsonParser.optObjectList(jso, "player_deployed_armies", DeployedArmy.class);
        this.playerBuildings = JsonParser.optObjectList(jso, "player_buildings", PlayerBuilding.class);
        this.playerCommanderGears = JsonParser.optObjectList(jso, "player_commander_gears", PlayerCommanderGear.class);
        this.playerCommanders = JsonParser.optObjectList(jso, "player_commanders", PlayerCommander.class);
        this.guildBuildings = JsonParser.optObjectList(jso, "guild_buildings", GuildBuilding.class);

        childObject = JsonParser.optJSONObject(jso, "player_guild");
        if (childObject != null) {
            this.playerGuild = new PlayerGuild(childObject);
        } else {
            this.playerGuild = null;
        }
        this.playerHasDailyReward = JsonParser.optBoolean(jso, "player_has_daily_reward");
        this.playerItems = JsonParser.optObjectList(jso, "player_items", PlayerItem.class);

        childObject = JsonParser.optJSONObject(jso, "player_random_timed_reward");
        if (childObject != null) {
            this.playerRandomTimedReward = new PlayerRandomTimedReward(childObject);
        } else {
            this.playerRandomTimedReward = null;
        }

        this.playerResources = JsonParser.optObjectList(jso, "player_resources", PlayerResource.class);

        // Handled by a helper because the server may send this key in two shapes.
        this.playerTechs = this.loadPlayerTechs(jso);

        this.playerTownReserves = JsonParser.optObjectList(jso, "player_town_reserves", PlayerTownReserves.class);

        this.playerTowns = JsonParser.optObjectList(jso, "player_towns", PlayerTown.class);
        childObject = JsonParser.optJSONObject(jso, "shared_game_properties");
        if (childObject != null) {
            this.sharedGameProperties = new SharedGameProperty(childObject);
        } else {
            this.sharedGameProperties = null;
        }
        this.staticDataToLoad = JsonParser.optString(jso, "static_data_to_load");
        this.deltaStaticDataToLoad = JsonParser.optString(jso, "delta_static_data_to_load");
        this.classicStaticDataToLoad = JsonParser.optString(jso, "classic_static_data_to_load");
        this.normalStaticDataToLoad = JsonParser.optString(jso, "normal_static_data_to_load");

        this.targetTowns = JsonParser.optObjectList(jso, "target_towns", PlayerTown.class);

        childObject = JsonParser.optJSONObject(jso, "uplink_info");
        if (childObject != null) {
            this.uplinkInfo = new UplinkInfo(childObject);
        } else {
            this.uplinkInfo = null;
        }

        this.uplinkHub = JsonParser.optString(jso, "uplink_hub");

        childObject = JsonParser.optJSONObject(jso, "world_info");
        if (childObject != null) {
            this.worldInfo = new WorldInfo(childObject);
        } else {
            this.worldInfo = null;
        }

        this.hasDeviceReward = JsonParser.optBoolean(jso, "has_device_reward");

        // Receives the whole login object, not a child; it reads "player_augments" itself and also
        // takes success and reason from the top level.
        this.playerAugments = new PlayerAugmentsResult(jso);

        this.warRoomFormations = JsonParser.optObjectList(jso, "player_war_room_formations", PlayerWarRoomFormation.class);

        this.playerGenerals = JsonParser.optObjectList(jso, "player_generals", ClientPlayerGeneral.class);
        this.playerGeneralExpansions = JsonParser.optInt(jso, "player_general_expansions");
        this.playerMaxGenerals = JsonParser.optInt(jso, "player_max_generals");

        childObject = JsonParser.optJSONObject(jso, "hills");
        // StrongholdsResult is built from the whole login object when either "hills" or
        // "strongholds" is present; otherwise the field is null.
        if((jso != null) && (jso.has("hills") || jso.has("strongholds"))){
            this.strongholds = new StrongholdsResult(jso);
        } else{
            this.strongholds = null;
        }

        // TOSResult likewise gets the whole object, but only when "towers" is present.
        if((jso != null) && (jso.has("towers"))){
            this.tosResult = new TOSResult(jso);
        } else{
            this.tosResult = null;
        }

        // Constructed even when "player_flags" is missing, so the field itself is never null; the
        // argument passed may be null.
        this.playerFlags = new PlayerFlags(JsonParser.optJSONObject(jso, "player_flags"));

        this.events = JsonParser.optObjectList(jso, "events", WbsEvent.class);
        this.gameNews = JsonParser.optObjectList(jso, "game_news", GameNews.class);

        // Same always-constructed rule as player flags, so guildGlobalConquest is never null.
        this.guildGlobalConquest = new GuildGlobalConquest(JsonParser.optJSONObject(jso, "guild_global_conquest"));
        this.playerGlobalConquest = JsonParser.optObject(jso, "player_global_conquest", PlayerGlobalConquest.class);
        this.currentActiveWar = JsonParser.createObject(jso, "current_active_war", GlobalConquestWar.class, true);
        this.lockboxEvents = JsonParser.optObjectList(jso, "lockbox_events", ServerLockboxEvent.class);

        JSONObject buffElementObj = JsonParser.optJSONObject(jso, "commander_buffs_activated");

        // Create mapping of parsed buffs
        Map<Integer, Map<Integer, TempBuff>> updatedUnitBuff = new HashMap<Integer, Map<Integer, TempBuff>>();

        if (buffElementObj != null) {
            // Each key of this object is a unit id in text form; for example {"12": {"0": [b1],
            // "3": [b2]}} becomes {12 -> {0 -> b1, 3 -> b2}}.
            Iterator<String> unitIdIterator = buffElementObj.keys();
            while (unitIdIterator.hasNext()) {
                String currentUnitIdStr = unitIdIterator.next();
                // A key that is not a decimal integer makes Integer.parseInt throw
                // NumberFormatException, which aborts the whole constructor.
                int currentUnitId = Integer.parseInt(currentUnitIdStr);
                JSONObject buffMapObj;
                try {
                    // getJSONObject throws the checked JSONException when the value is not an
                    // object; it is rethrown unchecked so the constructor declares no exceptions.
                    buffMapObj = buffElementObj.getJSONObject(currentUnitIdStr);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // Initialize mapping
                Map<Integer, TempBuff> currentBuffMap = new HashMap<Integer, TempBuff>();
                // The inner map is registered before it is filled, so a unit whose buff object is
                // empty still gets an empty entry.
                updatedUnitBuff.put(currentUnitId, currentBuffMap);

                Iterator<String> buffIterator = buffMapObj.keys();
                while (buffIterator.hasNext()) {
                    // Map current buff to the current unit
                    String currentBuffIndexStr = buffIterator.next();
                    // Buff indexes follow the same rule as unit ids: non-numeric keys throw.
                    int currentBuffIndex = Integer.parseInt(currentBuffIndexStr);

                    List<TempBuff> buffList = JsonParser.optObjectList(buffMapObj, currentBuffIndexStr, TempBuff.class);
                    // Only the first element of each list is kept; an empty list makes get(0)
                    // throw IndexOutOfBoundsException.
                    currentBuffMap.put(currentBuffIndex, buffList.get(0));
                }
            }
        }
        this.commanderBuffsActivated = updatedUnitBuff;

        this.commanderMasteryBuffs = JsonParser.optObjectList(jso, "commander_mastery_buffs", CommanderMasteryBuff.class);
        
        // Builds the commanderId index; null entries are skipped.
        for (CommanderMasteryBuff commanderMasteryBuff : commanderMasteryBuffs) {
        	 if (commanderMasteryBuff != null) {
        		 commanderMasteryBuffsById.put(commanderMasteryBuff.commanderId,commanderMasteryBuff);
        	 }
		}

        // A missing key yields false through the explicit default.
        this.expressPayEnabled = JsonParser.optBooleanWithDefault(jso, "express_pay_enabled", false);
        this.sessionToken = JsonParser.optString(jso, "session_token");
        this.regionCode = JsonParser.optString(jso, "region_code");
        this.rorEntries = JsonParser.optObjectList(jso, "ror_entries", RORActiveRound.class);
    }

    /**
     * Tries the key first as a list of ints. If that gives null or nothing, it reads the same key
     * again as PlayerTech objects and copies each techId in order. For example [101, 205] is
     * returned directly, while a list of two tech objects becomes their two techId values. When
     * both readings are empty, the first result is returned unchanged, which may be null or an
     * empty list.
     */
    private List<Integer> loadPlayerTechs(JSONObject jso) {
        List<Integer> techIds = JsonParser.optIntList(jso, "player_techs");
        if (techIds == null || techIds.isEmpty()) {
            // player_techs may also come as a list of PlayerTech objects
            List<PlayerTech> playerTechObjects = JsonParser.optObjectList(jso, "player_techs", PlayerTech.class);
            if (playerTechObjects != null && !playerTechObjects.isEmpty()) {
                techIds = new ArrayList<Integer>(playerTechObjects.size());
                for (PlayerTech playerTech : playerTechObjects) {
                    techIds.add(playerTech.techId);
                }
            }
        }
        return techIds;
    }
}
