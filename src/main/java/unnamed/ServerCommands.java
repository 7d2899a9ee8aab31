/*
 * Builds game requests for the server and puts them on the application's command queue. Each
 * static wrapper gets the shared instance and asks one of its factory methods for a command with
 * fresh, empty parameters. It then appends positional values in the order the server method reads
 * them and passes the command to sendCommand, which points the notifier at the static context and
 * enqueues it. The static context must be set through setContext before requests go out,
 * loadGameState stamps lastSyncTime, and getMapData skips sendCommand for a delayed enqueue.
 * Shared helpers turn lists into JSON arrays and read the success flag from responses.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Leaderboard;
import jp.talveren.warofnations.data.json.CommandData;
import jp.talveren.warofnations.data.json.CommandParams;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.PlayerBookmark;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.PlayerWarRoomFormation;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.DeployedArmyHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request wrapper is static and goes through the one instance from getInstance. The instance
 * methods only build and enqueue commands and keep no per-request state, so wrappers can be called
 * in any order once the context is set.
 */
@SuppressWarnings({"WeakerAccess", "unchecked"})
/**
 * Handles communication with the server
 */
public class ServerCommands {

    // Application context handed to the notifier on every sendCommand. It stays null until
    // setContext runs, and each command carries whatever value the field holds at the moment it is
    // sent.
    public static Context context;
    // Created on the first getInstance call and reused after that.
    public static ServerCommands instance;
    // Wall-clock milliseconds of the latest loadGameState call, and 0 until the first one. In this
    // class only loadGameState writes it.
    public static long lastSyncTime = 0;

    // The password goes first and the email or social id second, both as strings.
    public static void gdprActionDelete(String userPassword, String emailOrFb, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("gdpr_action_delete", "gdpr.gdpr", callback);
        cmd.params.addString(userPassword);
        cmd.params.addString(emailOrFb);
        getInstance().sendCommand(cmd, context);
    }

    public static void gdprCancelDeleteRequest(CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("gdpr_cancel_delete_request", "gdpr.gdpr", callback);
        getInstance().sendCommand(cmd, context);
    }

    public static void getWhispersHistory(CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("whispers_history", "chatservice.chatservice", callback);
        getInstance().sendCommand(cmd, context);
    }

    // The player id is sent as a long, as in removeFromChatIgnoreList.
    public static void addToChatIgnoreList(long playerId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("add_to_chat_ignore_list", "chatservice.chatservice", callback);
        cmd.params.addLong(playerId);
        getInstance().sendCommand(cmd, context);
    }

    public static void removeFromChatIgnoreList(long playerId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("remove_from_chat_ignore_list", "chatservice.chatservice", callback);
        cmd.params.addLong(playerId);
        getInstance().sendCommand(cmd, context);
    }

    // ids must not be null, since its length is read directly. The ids keep their order in the
    // array, and the instant flag follows as 1 or 0. For example, ids {4, 9} with instant true
    // sends the parameters [[4,9], 1].
    public static void fuseMultiAugment(int[] ids, boolean instant, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("fuse_multi_augment", "augments.augments", callback);
        JSONArray arr = new JSONArray();
        for (int i = 0; i < ids.length; i++) {
            arr.put(ids[i]);
        }
        cmd.params.addArray(arr);
        cmd.params.addInt(instant ? 1 : 0);
        getInstance().sendCommand(cmd, context);
    }

    // This wrapper is marked non-retryable, like a few others here (round data, commander updates,
    // map data and some leaderboard calls). Most wrappers never call setRetryable.
    public static void syncPlayer(CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("sync", "players.players", callback);
        cmd.setRetryable(false);
        getInstance().sendCommand(cmd, context);
    }

    public static void subscribe(CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("subscribe", "uplinkservice.uplinkservice", callback);
        getInstance().sendCommand(cmd, context);
    }

    public static void getFortifications(CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_fortifications", "guilds.guilds", callback);
        getInstance().sendCommand(cmd, context);
    }

    public static void getWarInfo(CommandCallback callback) {
        // This wrapper goes through createWorldDomCommand, which builds a WorldDomCommand on
        // worlddom.worlddom. getWarState below reaches the same service as a plain ApiCommand, so
        // the two differ in command class, not in target.
        BaseCommand cmd = getInstance().createWorldDomCommand("get_war_info", callback);
        getInstance().sendCommand(cmd, context);
    }

    public static void getWarState(CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_war_state", "worlddom.worlddom", callback);
        getInstance().sendCommand(cmd, context);
    }

    public static void getAllGuildBattles(CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_all_guild_battles", "battles.battle", callback);
        getInstance().sendCommand(cmd, context);
    }

    public static void getAllWorldBuffs(CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_all_world_buffs", "buffs.buffs", callback);
        getInstance().sendCommand(cmd, context);
    }

    public static void getAvailableBundles(CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_available_bundles", "iap.bundles", callback);
        getInstance().sendCommand(cmd, context);
    }

    public static void getInvasionInfo(CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_invasion_info", "invasions.invasions", callback);
        getInstance().sendCommand(cmd, context);
    }

    public static void getActiveRecurrenceItem(CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_active_recurrence_item", "store.store", callback);
        getInstance().sendCommand(cmd, context);
    }

    public static void getWdBattleReports(CommandCallback callback) {
        BaseCommand cmd = getInstance().createWorldDomCommand("get_wd_battle_reports", callback);
        getInstance().sendCommand(cmd, context);
    }

    // A null reportIds still sends an empty array, so the parameter is present either way.
    public static void getWdBattleAnimations(int[] reportIds, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_wd_battle_animations", "worlddom.worlddom", callback);
        JSONArray array = new JSONArray();
        if (reportIds != null) {
            for (int battleId : reportIds) {
                array.put(battleId);
            }
        }
        cmd.params.addArray(array);
        getInstance().sendCommand(cmd, context);
    }

    // The continent id comes before the subcontinent id, the same order used by getHills,
    // requestAlliedSpeedup and constructGuildTown.
    public static void getTowers(int continentId, int subcontinentId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_towers", "tower.tower", callback);
        cmd.params.addInt(continentId);
        cmd.params.addInt(subcontinentId);
        getInstance().sendCommand(cmd, context);
    }

    public static void getRoundInfo(int roundId, int subcontinentId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_round_info", "tower.tower", callback);
        cmd.params.addInt(roundId);
        cmd.params.addInt(subcontinentId);
        getInstance().sendCommand(cmd, context);
    }

    // The round id and subcontinent id are sent, and the command is marked non-retryable before
    // its parameters are added.
    public static void getRorActiveRoundData(int roundId, int subcontinentId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_ror_active_round_data", "ror.ror", callback);
        cmd.setRetryable(false);
        cmd.params.addInt(roundId);
        cmd.params.addInt(subcontinentId);
        getInstance().sendCommand(cmd, context);
    }

    // The list and each element must be non-null, because every Integer is unboxed with intValue.
    // The ids keep their list order.
    public static void updateWdCommanders(List<Integer> commanders, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("update_wd_commanders", "commanders.commanders", callback);
        JSONArray arr = new JSONArray();
        for (Integer commander : commanders) {
            arr.put(commander.intValue());
        }
        cmd.setRetryable(false);
        cmd.params.addArray(arr);
        getInstance().sendCommand(cmd, context);
    }

    public static void getHills(int continentId, int subcontinentId, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_hills", "koh.koh", callback);
        cmd.params.addInt(continentId);
        cmd.params.addInt(subcontinentId);
        getInstance().sendCommand(cmd, context);
    }

    // The id array comes first and the allied player id follows as a long. Null reportIds gives an
    // empty array, not a missing one.
    public static void getBattleAnimations(int[] reportIds, long alliedPlayerId, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_battle_animations", "battles.battle", callback);
        JSONArray array = new JSONArray();
        if (reportIds != null) {
            for (int battleId : reportIds) {
                array.put(battleId);
            }
        }
        cmd.params.addArray(array);
        cmd.params.addLong(alliedPlayerId);
        getInstance().sendCommand(cmd, context);
    }

    public static void getBattleReports(int[] reportIds, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_battle_reports", "battles.battle", callback);
        JSONArray array = new JSONArray();
        if (reportIds != null) {
            for (int battleId : reportIds) {
                array.put(battleId);
            }
        }
        cmd.params.addArray(array);
        getInstance().sendCommand(cmd, context);
    }

    // The hex key is sent as a string and is followed by the terrain type.
    public static void getCaptureDetails(String hexKey, int terrainType, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_capture_details", "battles.battle", callback);
        cmd.params.addString(hexKey);
        cmd.params.addInt(terrainType);
        getInstance().sendCommand(cmd, context);
    }

    public static void getGuildBattleReports(int[] reportIds, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_guild_battle_reports", "battles.battle", callback);
        JSONArray array = new JSONArray();
        if (reportIds != null) {
            for (int battleId : reportIds) {
                array.put(battleId);
            }
        }
        cmd.params.addArray(array);
        getInstance().sendCommand(cmd, context);
    }

    // Five positional values go out in this order: speed-up type, action, building id, item id and
    // count. speedupBuildingDefault calls this with a count of 1.
    public static void speedupBuilding(String speedupType, String action, int buildingId, int itemId, int count, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("speedup", "buildings.buildings", callback);
        cmd.params.addString(speedupType);
        cmd.params.addString(action);
        cmd.params.addInt(buildingId);
        cmd.params.addInt(itemId);
        cmd.params.addInt(count);
        getInstance().sendCommand(cmd, context);
    }

    // The free-speed boolean is sent as 1 or 0 between the item id and the count.
    public static void speedupGuildBuilding(int guildBuildingId, int itemId, boolean freeSpeeding, int count, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("speedup_guild_building", "guildtowns.guildtowns", callback);
        cmd.params.addInt(guildBuildingId);
        cmd.params.addInt(itemId);
        cmd.params.addInt(freeSpeeding ? 1 : 0);
        cmd.params.addInt(count);
        getInstance().sendCommand(cmd, context);
    }

    // All four arguments are sent as ints in the given order. The default variant below fixes
    // speedingType at 1.
    public static void speedupGuildResearch(int purchaseId, int currencyType, int instant, int speedingType, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("speedup_guild_research", "research.research", callback);
        cmd.params.addInt(purchaseId);
        cmd.params.addInt(currencyType);
        cmd.params.addInt(instant);
        cmd.params.addInt(speedingType);
        getInstance().sendCommand(cmd, context);
    }

    // This is the same request as speedupGuildResearch with speedingType set to 1.
    public static void speedupGuildResearchDefault(int purchaseId, int currencyType, int instant, CommandCallback callback) {
        speedupGuildResearch(purchaseId, currencyType, instant, 1, callback);
    }

    // This uses the same server method name, "speedup", as the building variant, but on army.army,
    // with the army id and currency type in place of the building id, item id and count.
    public static void speedupArmyTravel(String speedupType, int armyId, int currencyType, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("speedup", "army.army", callback);
        cmd.params.addString(speedupType);
        // The literal "armytravel" sits between the speed-up type and the army id, where the
        // building speedup sends its action.
        cmd.params.addString("armytravel");
        cmd.params.addInt(armyId);
        cmd.params.addInt(currencyType);
        getInstance().sendCommand(cmd, context);
    }

    // The allied player id is sent as a long here, while the KOH and event variants below send it
    // as a decimal string.
    public static void sendAlliedArmyHome(long alliedPlayerId, int townId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("send_allied_army_home", "army.army", callback);
        cmd.params.addLong(alliedPlayerId);
        cmd.params.addInt(townId);
        getInstance().sendCommand(cmd, context);
    }

    // The id goes as text. For example, 1234567890123 is sent as "1234567890123".
    public static void sendAlliedKohArmyHome(long alliedPlayerId, int townId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("send_allied_koh_army_home", "army.army", callback);
        cmd.params.addString(String.valueOf(alliedPlayerId));
        cmd.params.addInt(townId);
        getInstance().sendCommand(cmd, context);
    }

    public static void sendAlliedEventArmyHome(long alliedPlayerId, int townId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("send_allied_event_army_home", "army.army", callback);
        cmd.params.addString(String.valueOf(alliedPlayerId));
        cmd.params.addInt(townId);
        getInstance().sendCommand(cmd, context);
    }

    // Nine positions are sent: home town, units JSON, target owner id, target town, building
    // unique id, attack index or null, wait flag, commander or null, and buffs. useBuffs is added
    // as given.
    public static void sendArmyToAttack(int townId, List<PlayerUnit> units, WorldHex hex, int attackIndex, boolean waitForProtector, int commanderId, JSONArray useBuffs, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("send_army_to_attack", "army.army", callback);
        cmd.params.addInt(townId);
        cmd.params.addArray(toArray(units));
        // An NPC-held hex is addressed by its NPC player id and all others by the player id. Either
        // way the id goes as a string.
        cmd.params.addString(String.valueOf(hex.npcPlayerId > 0L ? hex.npcPlayerId : hex.playerId));
        cmd.params.addInt(hex.townId);
        cmd.params.addInt(hex.buildingUniqueId);

        // Any negative attackIndex, not only -1, becomes JSON null. The slot stays filled so the
        // later parameters keep their positions. For example, -1 sends null and 0 sends 0.
        if (attackIndex > -1) {
            cmd.params.addInt(attackIndex);
        } else {
            cmd.params.addNull();
        }

        // The wait-for-protector flag is sent as 1 or 0. sendArmyToAttackTarget always passes
        // false.
        cmd.params.addInt(waitForProtector ? 1 : 0);

        // A commanderId below 0 sends null in this slot.
        if (commanderId > -1) {
            cmd.params.addInt(commanderId);
        } else {
            cmd.params.addNull();
        }
        cmd.params.addArray(useBuffs);
        getInstance().sendCommand(cmd, context);
    }

    /**
     * Sends an army to a hex holding an event entity or a hill.
     *
     * @param townId the army's home town
     * @param units  the army units to send
     * @param hex    the target hex
     */
    public static void sendArmyToAttackAuto(int townId, List<PlayerUnit> units, WorldHex hex, int deployIndex, int commanderId, JSONArray useBuffs, final CommandCallback callback) {
        // The match is exact and case-sensitive. Only "KOH" goes to the hill command. Any other
        // value, including null, goes to the event-entity command.
        if ("KOH".equals(hex.eventEntityType)) {
            sendArmyToAttackHill(townId, units, hex, deployIndex, commanderId, useBuffs, callback);
        } else {
            // The deployable id is looked up from the hex's event type code and sent as its own
            // parameter by sendArmyToAttackEventEntity.
            int deployableId = DeployedArmyHelper.getBehaviorForCode(hex.eventEntityType);
            sendArmyToAttackEventEntity(townId, units, hex, deployIndex, deployableId, commanderId, useBuffs, callback);
        }
    }

    // A hex with any event type goes through sendArmyToAttackAuto. A plain hex becomes a
    // send_army_to_attack request with the wait-for-protector flag off.
    public static void sendArmyToAttackTarget(int townId, List<PlayerUnit> units, WorldHex hex, int deployIndex, int commanderId, JSONArray useBuffs, final CommandCallback callback) {
        if (hex.eventEntityType != null) {
            sendArmyToAttackAuto(townId, units, hex, deployIndex, commanderId, useBuffs, callback);
            return;
        }
        sendArmyToAttack(townId, units, hex, deployIndex, false, commanderId, useBuffs, callback);
    }

    public static void sendArmyToReinforce(int townId, List<PlayerUnit> units, WorldHex hex, int commanderId, JSONArray useBuffs, final CommandCallback callback) {
        // A hex with an event type is sent as an attack through sendArmyToAttackAuto, not as a
        // reinforcement.
        if (hex.eventEntityType != null) {
            sendArmyToAttackAuto(townId, units, hex, commanderId, -1, useBuffs, callback);
            return;
        }
        BaseCommand cmd = getInstance().createCommand("send_army_to_reinforce", "army.army", callback);
        cmd.params.addInt(townId);
        cmd.params.addArray(toArray(units));
        // Unlike the attack commands, reinforce always uses the player id, even for NPC hexes, and
        // sends no building id.
        cmd.params.addString(String.valueOf(hex.playerId));
        cmd.params.addInt(hex.townId);

        // A negative commanderId becomes null, as in the attack commands.
        if (commanderId > -1) {
            cmd.params.addInt(commanderId);
        } else {
            cmd.params.addNull();
        }
        cmd.params.addArray(useBuffs);
        getInstance().sendCommand(cmd, context);
    }

    // The target is given by x and y map coordinates in place of hex ids. The attack index and
    // commander each fall back to null when negative.
    public static void sendArmyToBuildOutpost(int townId, List<PlayerUnit> units, int x, int y, int attackIndex, int commanderId, JSONArray useBuffs, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("send_army_to_build_outpost", "army.army", callback);
        cmd.params.addInt(townId);
        cmd.params.addArray(toArray(units));
        cmd.params.addInt(x);
        cmd.params.addInt(y);

        if (attackIndex > -1) {
            cmd.params.addInt(attackIndex);
        } else {
            cmd.params.addNull();
        }

        if (commanderId > -1) {
            cmd.params.addInt(commanderId);
        } else {
            cmd.params.addNull();
        }
        cmd.params.addArray(useBuffs);
        getInstance().sendCommand(cmd, context);
    }

    // The target is another town id. Only the commander slot can become null.
    public static void sendArmyToTown(int townId, List<PlayerUnit> units, int targetTownId, int commanderId, JSONArray useBuffs, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("send_army_to_town", "army.army", callback);
        cmd.params.addInt(townId);
        cmd.params.addArray(toArray(units));
        cmd.params.addInt(targetTownId);

        if (commanderId > -1) {
            cmd.params.addInt(commanderId);
        } else {
            cmd.params.addNull();
        }
        cmd.params.addArray(useBuffs);
        getInstance().sendCommand(cmd, context);
    }

    // The target owner is always hex.playerId, with no NPC substitution. The deployable id sits
    // between the attack index and the commander.
    public static void sendArmyToAttackEventEntity(int townId, List<PlayerUnit> units, WorldHex hex, int attackIndex, int deployableId, int commanderId, JSONArray useBuffs, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("send_army_to_attack_event_entity", "army.army", callback);
        cmd.params.addInt(townId);
        cmd.params.addArray(toArray(units));
        cmd.params.addString(String.valueOf(hex.playerId));
        cmd.params.addInt(hex.townId);
        cmd.params.addInt(hex.buildingUniqueId);

        // As in sendArmyToAttack, a negative index sends null and keeps the position.
        if (attackIndex > -1) {
            cmd.params.addInt(attackIndex);
        } else {
            cmd.params.addNull();
        }

        cmd.params.addInt(deployableId);

        if (commanderId > -1) {
            cmd.params.addInt(commanderId);
        } else {
            cmd.params.addNull();
        }
        cmd.params.addArray(useBuffs);
        getInstance().sendCommand(cmd, context);
    }

    // The layout matches sendArmyToAttackEventEntity without the deployable id. The target owner
    // is always hex.playerId.
    public static void sendArmyToAttackHill(int townId, List<PlayerUnit> units, WorldHex hex, int attackIndex, int commanderId, JSONArray useBuffs, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("send_army_to_attack_hill", "army.army", callback);
        cmd.params.addInt(townId);
        cmd.params.addArray(toArray(units));
        cmd.params.addString(String.valueOf(hex.playerId));
        cmd.params.addInt(hex.townId);
        cmd.params.addInt(hex.buildingUniqueId);
        if (attackIndex > -1) {
            cmd.params.addInt(attackIndex);
        } else {
            cmd.params.addNull();
        }

        if (commanderId > -1) {
            cmd.params.addInt(commanderId);
        } else {
            cmd.params.addNull();
        }
        cmd.params.addArray(useBuffs);
        getInstance().sendCommand(cmd, context);
    }

    /**
     * @param command passed whole as a single JSON object parameter.
     */
    public static void sendCommandWithMap(CommandCallback callback, String method, String service, Map<String, String> command) {
        // The arguments arrive as callback, method, service and map, but createCommand takes the
        // method name first and then the service. The whole map becomes one JSON object parameter,
        // so the server reads it by key.
        BaseCommand apiCmd = getInstance().createCommand(method, service, callback);
        apiCmd.params.addObject(new JSONObject(command));
        getInstance().sendCommand(apiCmd, context);
    }

    // Each template is serialized with its own toJson through toArray. A null list sends an empty
    // array.
    public static void getStoreArmyTemplate(List<? extends CommandData> templates, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_store_army_template", "armyTemplate.armyTemplate", callback);
        cmd.params.addArray(toArray(templates));
        getInstance().sendCommand(cmd, context);
    }

    public static void abandonTown(int townId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("abandon_town", "towns.towns", callback);
        cmd.params.addInt(townId);
        getInstance().sendCommand(cmd, context);
    }

    // The town to move comes first, then the continent and the x and y target coordinates.
    public static void teleportOutpost(int townId, int continentId, int x, int y, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("teleport_outpost", "towns.towns", callback);
        cmd.params.addInt(townId);
        cmd.params.addInt(continentId);
        cmd.params.addInt(x);
        cmd.params.addInt(y);
        getInstance().sendCommand(cmd, context);
    }

    // The unit type and quantity follow the town id. dismissAllUnits below sends only the town id.
    public static void dismissUnits(int townId, int type, int quantity, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("dismiss_units", "townreserves.townreserves", callback);
        cmd.params.addInt(townId);
        cmd.params.addInt(type);
        cmd.params.addInt(quantity);
        getInstance().sendCommand(cmd, context);
    }

    public static void dismissAllUnits(int townId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("dismiss_all_units", "townreserves.townreserves", callback);
        cmd.params.addInt(townId);
        getInstance().sendCommand(cmd, context);
    }

    // This and the building wrappers below send only the building id. The server method name alone
    // decides between upgrade, max, instant, cancel and demolish.
    public static void upgradeBuilding(int buildingId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("upgrade_building", "buildings.buildings", callback);
        command.params.addInt(buildingId);
        getInstance().sendCommand(command, context);
    }

    public static void upgradeBuildingMax(int buildingId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("upgrade_building_max", "buildings.buildings", callback);
        command.params.addInt(buildingId);
        getInstance().sendCommand(command, context);
    }

    public static void upgradeBuildingInstant(int buildingId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("upgrade_building_instant", "buildings.buildings", callback);
        command.params.addInt(buildingId);
        getInstance().sendCommand(command, context);
    }

    public static void cancelUpgradeBuilding(int buildingId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("cancel_upgrade_building", "buildings.buildings", callback);
        command.params.addInt(buildingId);
        getInstance().sendCommand(command, context);
    }

    public static void cancelConstructBuilding(int buildingId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("cancel_construct_building", "buildings.buildings", callback);
        command.params.addInt(buildingId);
        getInstance().sendCommand(command, context);
    }

    public static void demolishBuilding(int buildingId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("demolish_building", "buildings.buildings", callback);
        command.params.addInt(buildingId);
        getInstance().sendCommand(command, context);
    }

    public static void cancelDemolishBuilding(int buildingId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("cancel_demolish_building", "buildings.buildings", callback);
        command.params.addInt(buildingId);
        getInstance().sendCommand(command, context);
    }

    // Only the league id is added to the command.
    public static void getPlayerLeagueInfo(int leagueId, long playerId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_player_league_info", "leagues.leagues", callback);
        command.params.addInt(leagueId);
        getInstance().sendCommand(command, context);
    }

    public static void getLeagueInfo(int leagueId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_league_info", "leagues.leagues", callback);
        command.params.addInt(leagueId);
        getInstance().sendCommand(command, context);
    }

    // The player info lookup goes to the chat service with the id as a long.
    public static void getPlayerInfo(long playerId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_player_info", "chatservice.chatservice", callback);
        command.params.addLong(playerId);
        getInstance().sendCommand(command, context);
    }

    public static void getWorlds(CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_worlds", "world.world", callback);
        getInstance().sendCommand(command, context);
    }

    public static void getWhispersByName(String playerName, String message, CommandCallback callback) {
        // A ChatCommand is built here directly, with the service before the method name, without
        // going through createCommand. The next line creates the parameters that createCommand
        // would otherwise supply.
        BaseCommand command = new ChatCommand("chatservice.chatservice", "whispers_by_name", callback);
        command.params = new CommandParams();
        command.params.addString(playerName);
        command.params.addString(message);
        getInstance().sendCommand(command, context);
    }

    public static void choosePrimaryPlayerId(int playerId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("choose_primary_player_id", "world.world", callback);
        command.params.addInt(playerId);
        getInstance().sendCommand(command, context);
    }

    // The callback comes before the channel here, the reverse of most wrappers. The channel is
    // sent as an int.
    public static void getChannelsHistory(CommandCallback callback, int channel) {
        BaseCommand command = getInstance().createCommand("channels_history", "chatservice.chatservice", callback);
        command.params.addInt(channel);
        getInstance().sendCommand(command, context);
    }

    // This uses a ChatCommand like getWhispersByName. The channel and message are always sent, and
    // an optional third object is built from data when given.
    public static void sendChannelMessage(String channel, String message, Bundle data, CommandCallback callback) {
        BaseCommand command = new ChatCommand("chatservice.chatservice", "channels", callback);
        command.params = new CommandParams();
        command.params.addString(channel);
        command.params.addString(message);

        if (data != null) {
            JSONObject obj = new JSONObject();

            // Every field is read from the bundle as a string. location_x and location_y are
            // nested under "location", so the object has the form {"location":{"x":..,"y":..}}.
            try {
                obj.put("message_type", data.getString("message_type"));
                obj.put("battle_type", data.getString("battle_type"));
                obj.put("player_name", data.getString("player_name"));
                JSONObject jLocation = new JSONObject();
                jLocation.put("x", data.getString("location_x"));
                jLocation.put("y", data.getString("location_y"));
                obj.put("location", jLocation);
                obj.put("morale", data.getString("morale"));
                JSONObject jCommanders = new JSONObject();
                // The bundle must hold a serializable HashMap under "commanders", because keySet
                // is called on the result without a null check. Each entry is copied, so {"7":"3"}
                // becomes "commanders":{"7":"3"}.
                HashMap<String, String> commanders = (HashMap<String, String>) data.getSerializable("commanders");
                for (String id : commanders.keySet()) {
                    jCommanders.put(id, commanders.get(id));
                }
                obj.put("commanders", jCommanders);
                JSONObject jUnits = new JSONObject();
                // Like commanders, "units" must be present. {"3":"120"} becomes
                // "units":{"3":"120"}.
                HashMap<String, String> units = (HashMap<String, String>) data.getSerializable("units");
                for (String id : units.keySet()) {
                    jUnits.put(id, units.get(id));
                }
                obj.put("units", jUnits);
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            // The object is added only when data is non-null, so a plain text message sends just
            // two parameters.
            command.params.addObject(obj);
        }

        getInstance().sendCommand(command, context);
    }

    public static void refillStamina(CommandCallback callback) {
        // The refill goes through createWorldDomCommand, so it reaches worlddom.worlddom as a
        // WorldDomCommand with no parameters.
        BaseCommand cmd = getInstance().createWorldDomCommand("refill_stamina", callback);
        getInstance().sendCommand(cmd, context);
    }

    public static void speedupBuildingDefault(String speedupType, String action, int buildingId, int itemId, CommandCallback callback) {
        // Passes 1 as the count.
        speedupBuilding(speedupType, action, buildingId, itemId, 1, callback);
    }

    // A null argument is sent as an empty string, so all three positions are always present.
    public static void createGuild(String guildName, String shortName, String details, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("create_guild", "guilds.guilds", callback);
        command.params.addString(guildName == null ? "" : guildName);
        command.params.addString(shortName == null ? "" : shortName);
        command.params.addString(details == null ? "" : details);
        getInstance().sendCommand(command, context);
    }

    public static boolean hasSuccess(CommandResponse response) {
        try {
            // The result is true only when every link holds: the response exists, it has a return
            // value, that value has "success", and getBoolean reads true. org.json's getBoolean
            // also accepts the strings "true" and "false", so {"success":"true"} gives true, while
            // {"success":1} throws and ends in false.
            return response != null && response.getReturnValue() != null && response.getReturnValue().has("success") && response.getReturnValue().getBoolean("success");
        } catch (JSONException e) {
            // A value that is not a boolean or a boolean string lands here, and the method falls
            // through to false.
            e.printStackTrace();
        }
        return false;
    }

    public static void speedupGuildBuildingDefault(int guildBuildingId, int itemId, boolean freeSpeeding, CommandCallback callback) {
        // Uses count 1.
        speedupGuildBuilding(guildBuildingId, itemId, freeSpeeding, 1, callback);
    }

    public static void getPlayerAchievements(CommandCallback callback) {
        // Both achievement wrappers share getAchievementRequestFor and differ only in the method
        // name they pass.
        getAchievementRequestFor(callback, "get_player_achievements");
    }

    public static void getGuildAchievements(CommandCallback callback) {
        getAchievementRequestFor(callback, "get_guild_achievements");
    }

    public static void getAchievementRequestFor(CommandCallback callback, String commandName) {
        // commandName becomes the method on achievements.achievements, and no parameters are
        // added.
        BaseCommand command = getInstance().createCommand(commandName, "achievements.achievements", callback);
        getInstance().sendCommand(command, context);
    }

    // The battle id goes to the plain worlddom service, not through createWorldDomCommand.
    public static void getLastWarReport(int battleId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_last_war_report", "worlddom.worlddom", callback);
        command.params.addInt(battleId);
        getInstance().sendCommand(command, context);
    }

    public static void getDeltaWorldEventDetails(CommandCallback callback) {
        // This passes false as the ApiCommand's responseParsed argument, as switchWorld and
        // joinWorld do. All other ApiCommands here use the constructor without that argument.
        BaseCommand command = getInstance().createCommandWithFlag("get_delta_world_event_details", "world.world", callback, false);
        getInstance().sendCommand(command, context);
    }

    // Only the first id is sent. For example, [7, 9] sends 7. A null or empty list sends no id at
    // all, so the player ids shift forward one position.
    public static void getOneLeaderboardInfoForTos(List<Integer> leaderboardIds, int mapPlayerId, int alliedPlayerId, int type, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_one_leaderboard_info_for_tos", "leaderboard.leaderboard", callback);
        cmd.setRetryable(false);

        if (leaderboardIds != null && leaderboardIds.size() > 0) {
            cmd.params.addInt(leaderboardIds.get(0));
        }

        // Both ids are sent only when both are positive. Otherwise both positions become -1. For
        // example, (5, 0) sends -1, -1. getLeaderboardInfoForTos uses the same rule.
        if (mapPlayerId > 0 && alliedPlayerId > 0) {
            cmd.params.addInt(mapPlayerId);
            cmd.params.addInt(alliedPlayerId);
        } else {
            cmd.params.addInt(-1);
            cmd.params.addInt(-1);
        }

        cmd.params.addInt(type);

        getInstance().sendCommand(cmd, context);
    }

    public static void getGameNews(CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_game_news", "world.world", callback);
        getInstance().sendCommand(command, context);
    }


    // The event's active state is used as checkInfos, so an active event is requested even when it
    // already has infos. A null event returns false and queues nothing.
    public static boolean claimLeaderboardsForEvent(LocalEvent event, final CommandCallback callback) {
        if (event != null) {
            return requestLeaderboardInfoForEvent(event, event.isActive(), callback);
        }
        return false;
    }

    public static boolean requestLeaderboardInfoForEvent(LocalEvent event, boolean checkInfos, final CommandCallback callback) {
        // A request is made only when the event has leaderboards and either has no infos yet or
        // checkInfos is true. The return value tells the caller whether anything was queued.
        if (event != null && event.leaderboards.size() != 0 && (!event.hasInfos() || checkInfos)) {
            final List<Integer> leaderboardIds = new ArrayList<>();
            for (Leaderboard leaderboard : event.leaderboards) {
                // Leaderboards with a negative display order are left out. For example, display
                // orders [0, -1, 2] keep the first and third ids. If all are negative, an empty
                // list is still requested and true is returned.
                if (leaderboard.displayOrder >= 0) {
                    leaderboardIds.add(leaderboard.id);
                }
            }
            getLeaderboardInfosByIds(leaderboardIds, callback);
            return true;
        }
        return false;
    }

    // This passes checkInfos as true, so existing infos never stop the request. The request
    // carries every eligible id.
    public static boolean requestTosLeaderboardsForEvent(LocalEvent event, int mapPlayerId, int alliedPlayerId, int type, CommandCallback callback) {
        if (event != null) {
            return requestTosLeaderboardsForEventFlag(event, mapPlayerId, alliedPlayerId, type, true, callback);
        }
        return false;
    }

    // The filtering is the same as in requestLeaderboardInfoForEvent, but the request goes out
    // through getLeaderboardInfoForTos with the player ids and type.
    public static boolean requestTosLeaderboardsForEventFlag(LocalEvent event, int mapPlayerId, int alliedPlayerId, int type, boolean checkInfos, CommandCallback callback) {
        if (event != null && event.leaderboards.size() != 0 && (!event.hasInfos() || checkInfos)) {
            final List<Integer> leaderboardIds = new ArrayList<>();
            for (Leaderboard leaderboard : event.leaderboards) {
                if (leaderboard.displayOrder >= 0) {
                    leaderboardIds.add(leaderboard.id);
                }
            }
            getLeaderboardInfoForTos(leaderboardIds, mapPlayerId, alliedPlayerId, type, callback);
            return true;
        }
        return false;
    }

    // This passes checkInfos as true, like requestTosLeaderboardsForEvent, but routes to the
    // single-leaderboard request.
    public static boolean requestOneTosLeaderboardsForEvent(LocalEvent event, int mapPlayerId, int alliedPlayerId, int type, CommandCallback callback) {
        if (event != null) {
            return requestOneTosLeaderboardsForEventFlag(event, mapPlayerId, alliedPlayerId, type, true, callback);
        }
        return false;
    }

    // The full filtered list is built here, but getOneLeaderboardInfoForTos sends only its first
    // id.
    public static boolean requestOneTosLeaderboardsForEventFlag(LocalEvent event, int mapPlayerId, int alliedPlayerId, int type, boolean checkInfos, CommandCallback callback) {
        if (event != null && event.leaderboards.size() != 0 && (!event.hasInfos() || checkInfos)) {
            final List<Integer> leaderboardIds = new ArrayList<>();
            for (Leaderboard leaderboard : event.leaderboards) {
                if (leaderboard.displayOrder >= 0) {
                    leaderboardIds.add(leaderboard.id);
                }
            }
            getOneLeaderboardInfoForTos(leaderboardIds, mapPlayerId, alliedPlayerId, type, callback);
            return true;
        }
        return false;
    }

    public static void getPlayerLockboxEvent(CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_player_lockbox_event", "lockboxes.lockboxes", callback);
        getInstance().sendCommand(command, context);
    }

    // The guild id is sent as a string and followed by the force flag as 1 or 0. sendJoinRequest
    // below uses the same method without the flag position.
    public static void sendJoinRequestWithFlag(long guildId, boolean forceJoin, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("send_join_request", "guilds.guilds", callback);
        command.params.addString(String.valueOf(guildId));
        command.params.addInt(forceJoin ? 1 : 0);
        getInstance().sendCommand(command, context);
    }

    public static void sendJoinRequest(long guildId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("send_join_request", "guilds.guilds", callback);
        command.params.addString(String.valueOf(guildId));
        getInstance().sendCommand(command, context);
    }

    // Each guild contributes its guildId in list order. A null list sends an empty array.
    public static void sendJoinRequests(List<Guild> guilds, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("send_join_requests", "guilds.guilds", callback);
        JSONArray arr = new JSONArray();
        if (guilds != null) {
            for (Guild g : guilds) {
                arr.put(g.guildId);
            }
        }
        command.params.addArray(arr);

        getInstance().sendCommand(command, context);
    }

    public static void leaveGuild(CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("leave_guild", "guilds.guilds", callback);
        getInstance().sendCommand(command, context);
    }

    // The player id is sent as a decimal string, as in rejectJoinRequest and removeMember.
    public static void acceptJoinRequest(long playerId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("accept_join_request", "guilds.guilds", callback);
        command.params.addString(String.valueOf(playerId));
        getInstance().sendCommand(command, context);
    }

    public static void rejectJoinRequest(long playerId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("reject_join_request", "guilds.guilds", callback);
        command.params.addString(String.valueOf(playerId));
        getInstance().sendCommand(command, context);
    }

    // The flag is sent as a boolean, not as 1 or 0 as in several other wrappers.
    public static void updateGuildAutoJoin(boolean autoJoin, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("update_guild_auto_join", "guilds.guilds", callback);
        command.params.addBoolean(autoJoin);
        getInstance().sendCommand(command, context);
    }

    // A null name adds no parameter, so the request goes out empty.
    public static void findGuildByName(String name, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("find_guild_by_guildname", "guilds.guilds", callback);
        if (name != null) {
            command.params.addString(name);
        }
        getInstance().sendCommand(command, context);
    }

    public static void updateGuildName(String name, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("update_guild_name", "guilds.guilds", callback);
        command.params.addString(name);
        getInstance().sendCommand(command, context);
    }

    public static void registerDeviceToken(String token, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("register_device_token", "players.players", callback);
        command.params.addString(token);
        getInstance().sendCommand(command, context);
    }

    public static void loadGuildList(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("load_guild_list", "guilds.guilds", callback);
        getInstance().sendCommand(command, context);
    }

    public static void loadPlayerGuild(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("load_player_guild", "guilds.guilds", callback);
        getInstance().sendCommand(command, context);
    }

    public static void loadGuildById(long guildId, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("load_guild_by_guild_id", "guilds.guilds", callback);
        cmd.params.addLong(guildId);

        getInstance().sendCommand(cmd, context);
    }

    public static void upgradeFormationInventory(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("upgrade_formation_inventory", "warrooms.warrooms", callback);
        getInstance().sendCommand(command, context);
    }

    // This builds one object keyed by formation id, where each value maps a slot index to that
    // slot's general. For example, formation 12 with slots 0→55 and 2→61 becomes
    // {"12":{"0":55,"2":61}}. A repeated formation id replaces the earlier entry.
    public static void updateAllFormations(List<PlayerWarRoomFormation> formations, int removeDuplicates, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("update_all_formations", "warrooms.warrooms", callback);
        JSONObject map = new JSONObject();
        for (PlayerWarRoomFormation formation : formations) {
            JSONObject formationJson = new JSONObject();
            try {
                // keyAt walks the slot map in index order, and each key is read back with get to
                // fill the inner object.
                for (int i = 0; i < formation.slotGeneralMap.size(); i++) {
                    int index = formation.slotGeneralMap.keyAt(i);
                    formationJson.put(String.valueOf(index), formation.slotGeneralMap.get(index));
                }
                map.put(String.valueOf(formation.id), formationJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cmd.params.addObject(map);
        // removeDuplicates is sent as an int after the formations object.
        cmd.params.addInt(removeDuplicates);
        getInstance().sendCommand(cmd, context);
    }

    public static void assignGeneralToFormation(int playerWarRoomFormationId, int playerGeneralId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("assign_general_to_formation", "warrooms.warrooms", callback);
        cmd.params.addInt(playerWarRoomFormationId);
        cmd.params.addInt(playerGeneralId);
        getInstance().sendCommand(cmd, context);
    }

    public static void removeGeneralFromFormation(int playerWarRoomFormationId, int formationPosition, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("remove_general_from_formation", "warrooms.warrooms", callback);
        cmd.params.addInt(playerWarRoomFormationId);
        cmd.params.addInt(formationPosition);
        getInstance().sendCommand(cmd, context);
    }

    public static void upgradeGeneralInventory(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("upgrade_general_inventory", "warrooms.warrooms", callback);
        getInstance().sendCommand(command, context);
    }

    // The same method name, consume_item, is used on three services. This commander form sends a
    // long commander id, the item id and the count.
    public static void consumeItemCommanders(long playerCommanderId, int itemId, int itemCount, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("consume_item", "commanders.commanders", callback);
        command.params.addLong(playerCommanderId);
        command.params.addInt(itemId);
        command.params.addInt(itemCount);
        getInstance().sendCommand(command, context);
    }
    
    // The town form sends only the town id and the item id, with no count.
    public static void consumeItemTowns(int townId, int itemId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("consume_item", "towns.towns", callback);
        command.params.addInt(townId);
        command.params.addInt(itemId);
        getInstance().sendCommand(command, context);
    }

    // In the players form, both the item id and the count are sent as decimal strings.
    public static void consumeItemPlayers(long itemId, int count, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("consume_item", "players.players", callback);
        command.params.addString(String.valueOf(itemId));
        command.params.addString(String.valueOf(count));

        getInstance().sendCommand(command, context);
    }

    public static void assignDefenseLeaders(Long[] guidX, Long[] guidY, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("assign_defense_leaders", "guilds.guilds", callback);
        try {
            // The Long arrays are first written as JSON text by toString and then parsed back. For
            // example, {1L, 2L} becomes "[1,2]" and then a two-number array. A null array gives
            // "[]".
            command.params.addArray(new JSONArray(toString(guidX)));
            command.params.addArray(new JSONArray(toString(guidY)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendCommand(command, context);
    }

    // The member id is a long and the new rank is an int.
    public static void updateMemberRank(long memberId, int newRank, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("update_member_rank", "guilds.guilds", callback);
        command.params.addLong(memberId);
        command.params.addInt(newRank);
        getInstance().sendCommand(command, context);
    }

    public static void acceptAllJoinRequests(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("accept_all_join_requests", "guilds.guilds", callback);
        getInstance().sendCommand(command, context);
    }

    public static void rejectAllJoinRequests(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("reject_all_join_requests", "guilds.guilds", callback);
        getInstance().sendCommand(command, context);
    }

    public static void getCompletedDependenciesGoals(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_completed_dependencies_goals", "goals.goals", callback);
        getInstance().sendCommand(command, context);
    }

    public static void claimGoalReward(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("claim_reward", "goals.goals", callback);
        getInstance().sendCommand(command, context);
    }

    // This uses the same claim_reward method as claimGoalReward, with the goal id added.
    // claimGoalReward sends no parameters.
    public static void claimGoalRewardById(int goalId, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("claim_reward", "goals.goals", callback);
        command.params.addInt(goalId);
        getInstance().sendCommand(command, context);
    }

    public static void claimDailyReward(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("claim_daily_reward", "rewards.rewards", callback);
        getInstance().sendCommand(command, context);
    }

    public static void claimRandomTimedReward(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("claim_random_timed_reward", "rewards.rewards", callback);
        getInstance().sendCommand(command, context);
    }

    public static void updateTeakRewardPopupShown(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("update_teak_reward_popup_shown", "players.players", callback);
        getInstance().sendCommand(command, context);
    }

    public static void claimGuildGifts(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("claim_guild_gifts", "guilds.guilds", callback);
        getInstance().sendCommand(command, context);
    }

    public static void checkLinkDeviceToAccount(String token, String accessToken, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("check_link_device_to_account", "players.players", callback);
        // The device's unique id from the app config goes first, ahead of the two tokens.
        command.params.addString(HCBaseApplication.getInstance().getConfig().getUniqueId());
        command.params.addString(token);
        command.params.addString(accessToken);
        getInstance().sendCommand(command, context);
    }

    public static void linkDeviceToAccount(String token, String accessToken, String provider, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("link_device_to_account", "players.players", callback);
        // The unique id, token and access token are sent in the same order as in
        // checkLinkDeviceToAccount.
        command.params.addString(HCBaseApplication.getInstance().getConfig().getUniqueId());
        command.params.addString(token);
        command.params.addString(accessToken);
        getInstance().sendCommand(command, context);
    }

    public static void addGuildWallPost(String message, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("add_guild_wall_post", "guilds.guilds", callback);
        command.params.addString(message);
        getInstance().sendCommand(command, context);
    }

    public static void deleteGuildWallPost(long wallPostId, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("delete_guild_wall_post", "guilds.guilds", callback);
        command.params.addLong(wallPostId);
        getInstance().sendCommand(command, context);
    }

    public static void getGuildWallPosts(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_guild_wall_posts", "guilds.guilds", callback);
        getInstance().sendCommand(command, context);
    }

    // The donation type is a string, the donated id an int and the quantity a long, in that order.
    public static void donateToGuild(String donationType, int donatedId, long quantity, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("donate_to_guild", "guilds.guilds", callback);
        command.params.addString(donationType);
        command.params.addInt(donatedId);
        command.params.addLong(quantity);

        getInstance().sendCommand(command, context);
    }

    public static void buyItem(int itemId, final CommandCallback callback) {
        // The item id is followed by a fixed quantity of 1, and the request goes to guilds.guilds.
        BaseCommand command = getInstance().createCommand("item_buy", "guilds.guilds", callback);
        command.params.addInt(itemId);
        command.params.addInt(1);
        getInstance().sendCommand(command, context);
    }

    public static void buyFortification(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("buy_fortification", "guilds.guilds", callback);
        getInstance().sendCommand(command, context);
    }

    public static void upgradeFortification(int fortificationId, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("upgrade_fortification", "guilds.guilds", callback);
        command.params.addInt(fortificationId);
        getInstance().sendCommand(command, context);
    }

    public static void selectMergesWorld(HashMap<String, Integer> selectedWorlds, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("merges_world_selection", "world.world", callback);
        JSONObject map = new JSONObject();
        // Entries are copied one by one. org.json's put removes the key when the value is null, so
        // an entry like "a"→null is absent from the sent object.
        for (Map.Entry<String, Integer> selectedWorld : selectedWorlds.entrySet()) {
            String key = selectedWorld.getKey();
            Integer value = selectedWorld.getValue();
            try {
                map.put(key, value);
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
        // The command is marked non-retryable after the map has been built.
        command.setRetryable(false);
        command.params.addObject(map);
        getInstance().sendCommand(command, context);
    }

    public static void removeMember(long id, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("remove_member", "guilds.guilds", callback);
        command.params.addString(String.valueOf(id));
        getInstance().sendCommand(command, context);
    }

    public static void sendMissileToAttack(int townId, final PlayerUnit nuke, final WorldHex hex, final int deployIndex, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("send_missile_to_attack", "army.army", callback);
        // The single unit is wrapped in a list so it is sent as a one-element units array, in the
        // same shape as an army.
        List<PlayerUnit> units = new ArrayList<>();
        units.add(nuke);
        cmd.params.addInt(townId);
        cmd.params.addArray(toArray(units));
        // The target owner follows the attack rule: the NPC player id when positive, otherwise the
        // player id.
        cmd.params.addString(String.valueOf(hex.npcPlayerId > 0L ? hex.npcPlayerId : hex.playerId));
        cmd.params.addInt(hex.townId);
        cmd.params.addInt(hex.buildingUniqueId);
        // deployIndex is sent as an int even when negative, unlike sendArmyToAttack, which sends
        // null for negative indexes.
        cmd.params.addInt(deployIndex);
        getInstance().sendCommand(cmd, context);
    }

    public static void updateDefenceCommander(int townId, int defencePosition, int commanderId, boolean remove, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("update_defence_commander", "towns.towns", callback);
        cmd.params.addInt(townId);
        cmd.params.addInt(defencePosition);
        cmd.params.addInt(commanderId);

        // The remove flag is sent as 1 or 0 after the commander id.
        cmd.params.addInt(remove ? 1 : 0);
        getInstance().sendCommand(cmd, context);
    }

    public static void getLeaderboardInfo(int leaderboardId, int fromRank, int defencePosition, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_leaderboard_info", "leaderboard.leaderboard", callback);
        cmd.params.addInt(leaderboardId);
        cmd.params.addInt(fromRank);

        // Only a positive defence position is sent. Both 0 and negative values become null.
        if (defencePosition > 0) {
            cmd.params.addInt(defencePosition);
        } else {
            cmd.params.addNull();
        }
        getInstance().sendCommand(cmd, context);
    }

    public static void getLeaderboardInfos(CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_leaderboard_infos", "leaderboard.leaderboard", callback);
        getInstance().sendCommand(command, context);
    }

    // The list and its elements must be non-null. The ids keep their order, and a fixed 0 is sent
    // as a second parameter after the array.
    public static void getLeaderboardInfosByIds(List<Integer> leaderboardIds, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_leaderboard_infos_by_ids", "leaderboard.leaderboard", callback);
        JSONArray arr = new JSONArray();
        for (Integer leaderboardId : leaderboardIds) {
            arr.put(leaderboardId.intValue());
        }
        command.setRetryable(false);
        command.params.addArray(arr);
        command.params.addInt(0);
        getInstance().sendCommand(command, context);
    }

    // Unlike getOneLeaderboardInfoForTos, every id is sent, and the list must not be null.
    public static void getLeaderboardInfoForTos(List<Integer> leaderboardIds, int mapPlayerId, int alliedPlayerId, int type, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("get_leaderboard_info_for_tos", "leaderboard.leaderboard", callback);
        JSONArray arr = new JSONArray();
        for (Integer leaderboardId : leaderboardIds) {
            arr.put(leaderboardId.intValue());
        }
        cmd.setRetryable(false);
        cmd.params.addArray(arr);

        if (mapPlayerId > 0 && alliedPlayerId > 0) {
            cmd.params.addInt(mapPlayerId);
            cmd.params.addInt(alliedPlayerId);
        } else {
            cmd.params.addInt(-1);
            cmd.params.addInt(-1);
        }

        cmd.params.addInt(type);

        getInstance().sendCommand(cmd, context);
    }

    // The ids are read by index and sent in list order, followed by the event name as a string.
    public static void claimEventLeaderboardReward(List<Integer> leaderboardIds, String eventName, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("claim_event_leaderboard_reward", "leaderboard.leaderboard", callback);
        JSONArray arr = new JSONArray();
        for (int i = 0; i < leaderboardIds.size(); i++) {
            arr.put(leaderboardIds.get(i));
        }
        cmd.params.addArray(arr);
        cmd.params.addString(eventName);

        getInstance().sendCommand(cmd, context);
    }

    public static void helpAlliedSpeedup(String alliedSpeedupKey, CommandCallback callback) {
        // The allied speed-up key is passed through as an opaque string.
        BaseCommand command = getInstance().createCommand("help_allied_speedup", "speedup.speedup", callback);
        command.params.addString(alliedSpeedupKey);
        getInstance().sendCommand(command, context);
    }

    // The continent id goes first and the subcontinent id second.
    public static void requestAlliedSpeedup(int continentId, int subcontinentId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("request_allied_speedup", "speedup.speedup", callback);
        command.params.addInt(continentId);
        command.params.addInt(subcontinentId);
        getInstance().sendCommand(command, context);
    }

    // The town id, unit type and count are sent in the same order as in trainUnitsInstant.
    public static void trainUnits(int townId, int unitType, int count, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("train_units", "buildings.buildings", callback);
        cmd.params.addInt(townId);
        cmd.params.addInt(unitType);
        cmd.params.addInt(count);
        getInstance().sendCommand(cmd, context);
    }

    public static void trainUnitsInstant(int townId, int unitType, int count, CommandCallback callback) {

        BaseCommand cmd = getInstance().createCommand("train_units_instant", "buildings.buildings", callback);
        cmd.params.addInt(townId);
        cmd.params.addInt(unitType);
        cmd.params.addInt(count);
        getInstance().sendCommand(cmd, context);
    }

    // The building id and unit type identify the training run to cancel.
    public static void cancelUnitsTraining(int buildingId, int unitType, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("cancel_units_training", "buildings.buildings", callback);
        cmd.params.addInt(buildingId);

        cmd.params.addInt(unitType);
        getInstance().sendCommand(cmd, context);
    }

    public static void repairBuilding(int buildingId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("repair_building", "buildings.buildings", callback);
        cmd.params.addInt(buildingId);
        getInstance().sendCommand(cmd, context);
    }

    public static void cancelRepairBuilding(int buildingId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("cancel_repair_building", "buildings.buildings", callback);
        cmd.params.addInt(buildingId);
        getInstance().sendCommand(cmd, context);
    }

    public static void setBuildingActivationState(int buildingId, boolean activate, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("set_building_activation_state", "buildings.buildings", callback);
        cmd.params.addInt(buildingId);
        // The activation state is sent as a boolean.
        cmd.params.addBoolean(activate);

        getInstance().sendCommand(cmd, context);
    }

    public static void getSalesInfo(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_sales_info", "start.game", callback);
        getInstance().sendCommand(command, context);
    }

    // The pack id and position id come before the currency id, which is a string.
    public static void buyStoreItem(int packId, int positionId, String currencyId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("buy", "store.store", callback);
        command.params.addInt(packId);
        command.params.addInt(positionId);
        command.params.addString(currencyId);
        getInstance().sendCommand(command, context);
    }

    public static void buyItemGeneric(String itemId, long expectedCash, CommandCallback callback, String currencyId) {
        // The command is built only when the stored player id is positive. Otherwise nothing is
        // queued, and since the callback is only handed to a command, it is never invoked.
        if (HCBaseApplication.getInstance().getStorage().player.playerId > 0) {
            BaseCommand command = getInstance().createCommand("buy", "items.items", callback);
            command.params.addString(itemId);
            command.params.addLong(expectedCash);
            getInstance().sendCommand(command, context);
        }
    }

    public static void getGoals(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_goals", "goals.goals", callback);
        getInstance().sendCommand(command, context);
    }

    public static void batchConsumeXp(List<CommanderModel> cards, int quantity, int currencyId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("batch_consume_xp", "commanders.commanders", callback);
        JSONArray ids = new JSONArray();
        // Each card contributes getId() in list order. A null list sends an empty array, followed
        // by the quantity and currency.
        if (cards != null) {
            for (CommanderModel card : cards) {
                ids.put(card.getId());
            }
        }
        cmd.params.addArray(ids);
        cmd.params.addInt(quantity);
        cmd.params.addInt(currencyId);
        getInstance().sendCommand(cmd, context);
    }

    // The commander id is a long, followed by the attribute and the amount.
    public static void upgradeAttributeLevel(long id, int attribute, int amount, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("upgrade_attribute_level", "commanders.commanders", callback);
        cmd.params.addLong(id);
        cmd.params.addInt(attribute);
        cmd.params.addInt(amount);
        getInstance().sendCommand(cmd, context);
    }

    // The skill id is a string that sits between the slot number and the level.
    public static void updateSkill(long commanderId, int skillSlot, String skillId, int level, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("update_skill", "commanders.commanders", callback);
        cmd.params.addLong(commanderId);
        cmd.params.addInt(skillSlot);
        cmd.params.addString(skillId);
        cmd.params.addInt(level);
        getInstance().sendCommand(cmd, context);
    }

    public static void claimGoldDrip(CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("claim_gold_drip", "iap.purchase", callback);
        getInstance().sendCommand(cmd, context);
    }

    public static void sendArmyHome(CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("send_army_home", "army.army", callback);
        getInstance().sendCommand(cmd, context);
    }

    // This uses the same send_army_home method as sendArmyHome, with the army id added.
    // sendArmyHome sends no parameters.
    public static void sendArmyHomeById(int armyId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("send_army_home", "army.army", callback);
        cmd.params.addInt(armyId);
        getInstance().sendCommand(cmd, context);
    }

    public static void dismissMultiGeneral(ArrayList<Integer> idsToDismiss, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("dismiss_multi_general", "warrooms.warrooms", callback);
        JSONArray ids = new JSONArray();
        // The list and its elements must be non-null. Each id is unboxed into the array in list
        // order.
        for (Integer idToDismiss : idsToDismiss) {
            ids.put(idToDismiss.intValue());
        }
        cmd.params.addArray(ids);
        ids.toString();

        getInstance().sendCommand(cmd, context);
    }

    public static void dismissCommander(final int commanderId, CommandCallback cmdCallback) {
        BaseCommand cmd = getInstance().createCommand("dismiss", "commanders.commanders", cmdCallback);
        cmd.params.addInt(commanderId);
        getInstance().sendCommand(cmd, context);
    }

    public static void enhanceCommander(int commanderId, List<Integer> materials, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("enhance_commander", "commanders.commanders", callback);
        cmd.params.addInt(commanderId);
        JSONArray ids = new JSONArray();
        if (materials != null) {
            for (Integer material : materials) {
                ids.put(material.intValue());
            }
        }
        cmd.params.addArray(ids);
        getInstance().sendCommand(cmd, context);
    }

    public static void fuseCommanders(int sourceCommanderId, int destinationCommanderId, CommandCallback cmdCallback) {
        BaseCommand cmd = getInstance().createCommand("fuse", "commanders.commanders", cmdCallback);
        cmd.params.addInt(sourceCommanderId);
        cmd.params.addInt(destinationCommanderId);
        getInstance().sendCommand(cmd, context);
    }

    // This is the same fuse request as fuseCommanders, with a third boolean parameter fixed at
    // true.
    public static void fuseCommander(int sourceCommanderId, int destinationCommanderId, CommandCallback cmdCallback) {
        BaseCommand cmd = getInstance().createCommand("fuse", "commanders.commanders", cmdCallback);
        cmd.params.addInt(sourceCommanderId);
        cmd.params.addInt(destinationCommanderId);
        cmd.params.addBoolean(true);
        getInstance().sendCommand(cmd, context);
    }

    // Null lists become empty arrays, so both array positions are always sent, followed by the
    // boolean.
    public static void fuseEvolveMulti(ArrayList<Integer> baseCardIds, ArrayList<Integer> fuseCardIds, boolean useBling, CommandCallback cmdCallback) {
        BaseCommand cmd = getInstance().createCommand("fuse_evolve_multi", "commanders.commanders", cmdCallback);
        JSONArray baseIds = new JSONArray();
        if (baseCardIds != null) {
            for (Integer baseCardId : baseCardIds) {
                baseIds.put(baseCardId.intValue());
            }
        }
        JSONArray fuseIds = new JSONArray();
        if (fuseCardIds != null) {
            for (Integer fuseCardId : fuseCardIds) {
                fuseIds.put(fuseCardId.intValue());
            }
        }
        cmd.params.addArray(baseIds);
        cmd.params.addArray(fuseIds);
        cmd.params.addBoolean(useBling);
        getInstance().sendCommand(cmd, context);
    }

    // Both arrays are built as in fuseEvolveMulti, but no boolean follows.
    public static void fuseSynthesisMulti(ArrayList<Integer> baseCardIds, ArrayList<Integer> fuseCardIds, CommandCallback cmdCallback) {
        BaseCommand cmd = getInstance().createCommand("fuse_synthesis_multi", "commanders.commanders", cmdCallback);
        JSONArray baseIds = new JSONArray();
        if (baseCardIds != null) {
            for (Integer baseCardId : baseCardIds) {
                baseIds.put(baseCardId.intValue());
            }
        }
        JSONArray fuseIds = new JSONArray();
        if (fuseCardIds != null) {
            for (Integer fuseCardId : fuseCardIds) {
                fuseIds.put(fuseCardId.intValue());
            }
        }
        cmd.params.addArray(baseIds);
        cmd.params.addArray(fuseIds);
        getInstance().sendCommand(cmd, context);
    }

    // Only the base card array is sent.
    public static void fuseMergeMulti(ArrayList<Integer> baseCardIds, CommandCallback cmdCallback) {
        BaseCommand cmd = getInstance().createCommand("fuse_merge_multi", "commanders.commanders", cmdCallback);
        JSONArray baseIds = new JSONArray();
        if (baseCardIds != null) {
            for (Integer baseCardId : baseCardIds) {
                baseIds.put(baseCardId.intValue());
            }
        }
        cmd.params.addArray(baseIds);
        getInstance().sendCommand(cmd, context);
    }

    // The source general comes first and the destination second, both as ints.
    public static void fuseGenerals(int sourceGeneralId, int destinationGeneralId, CommandCallback cmdCallback) {
        BaseCommand cmd = getInstance().createCommand("fuse_generals", "warrooms.warrooms", cmdCallback);
        cmd.params.addInt(sourceGeneralId);
        cmd.params.addInt(destinationGeneralId);
        getInstance().sendCommand(cmd, context);
    }

    // The template item id and the quantity are sent as ints.
    public static void tradeInItem(int templateItemId, int quantity, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("trade_in_item", "store.store", callback);
        command.params.addInt(templateItemId);
        command.params.addInt(quantity);

        getInstance().sendCommand(command, context);
    }

    // The x and y coordinates come first, then the building template id. The instant variant sends
    // the same three values.
    public static void constructBuilding(int x, int y, int templateBuildingId, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("construct_building", "buildings.buildings", callback);
        command.params.addInt(x);
        command.params.addInt(y);
        command.params.addInt(templateBuildingId);
        getInstance().sendCommand(command, context);
    }

    public static void constructBuildingInstant(int x, int y, int templateBuildingId, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("construct_building_instant", "buildings.buildings", callback);
        command.params.addInt(x);
        command.params.addInt(y);
        command.params.addInt(templateBuildingId);
        getInstance().sendCommand(command, context);
    }

    // Each element is serialized through its own toJson, in collection iteration order. A null
    // collection gives an empty array, never null.
    public static JSONArray toArray(Collection<? extends CommandData> data) {
        JSONArray arr = new JSONArray();
        if (data != null) {
            for (CommandData commandData : data) {
                arr.put(commandData.toJson());
            }
        }
        return arr;
    }

    /**
     * Formats the values as a JSON array literal.
     */
    public static String toString(Long[] data) {
        // Builds the literal by hand. For example, {5L, 8L, 13L} becomes "[5,8,13]", and a null or
        // empty array becomes "[]". Each element must be non-null because longValue is called on
        // it.
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        if (data != null && data.length > 0) {
            sb.append(data[0].longValue());
            // The first value is written before the loop so that a comma goes only between values,
            // with none before the first.
            for (int i = 1; i < data.length; i++) {
                sb.append(',').append(data[i].longValue());
            }
        }
        sb.append(']');

        return sb.toString();
    }

    // The label comes first, then the column, the row and the position.
    public static void addBookmark(String label, HexCoord coord, int position, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("add_bookmark", "profile.profile", callback);
        cmd.params.addString(label);
        cmd.params.addInt(coord.column);
        cmd.params.addInt(coord.row);
        cmd.params.addInt(position);

        getInstance().sendCommand(cmd, context);
    }

    // A bookmark is identified only by its column and row.
    public static void deleteBookmark(HexCoord coord, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("delete_bookmark", "profile.profile", callback);
        cmd.params.addInt(coord.column);
        cmd.params.addInt(coord.row);

        getInstance().sendCommand(cmd, context);
    }

    // newIndex is optional. When it is null, only three parameters go out. intValue truncates, so
    // a Double of 2.7 is sent as 2.
    public static void renameBookmark(String label, HexCoord coord, Number newIndex, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("rename_bookmark", "profile.profile", callback);
        cmd.params.addString(label);
        cmd.params.addInt(coord.column);
        cmd.params.addInt(coord.row);
        if (newIndex != null) {
            cmd.params.addInt(newIndex.intValue());
        }

        getInstance().sendCommand(cmd, context);
    }

    // The list must not be null. The bookmark ids are sent in list order, which is the new index
    // order.
    public static void setBookmarksIndex(List<PlayerBookmark> bookmarks, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("set_bookmarks_index", "profile.profile", callback);
        JSONArray bookmarkIds = new JSONArray();
        for (PlayerBookmark bookmark : bookmarks) {
            bookmarkIds.put(bookmark.bookmarkId);
        }
        cmd.params.addArray(bookmarkIds);

        getInstance().sendCommand(cmd, context);
    }

    public static void finishTutorial(final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("finish_tutorial", "profile.profile", callback);
        getInstance().sendCommand(command, context);
    }

    public static void finishCommanderUpgradeTutorial(final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("finish_commander_upgrade_tutorial", "profile.profile", callback);
        // A fixed 1 is sent as the only parameter.
        cmd.params.addInt(1);
        getInstance().sendCommand(cmd, context);
    }

    // The socket follows as the third parameter, after the augment and commander ids.
    public static void installAugment(int commanderId, int augmentId, int socket, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("install", "augments.augments", callback);
        // The augment goes before the commander, the reverse of the parameter order.
        cmd.params.addInt(augmentId);
        cmd.params.addInt(commanderId);
        cmd.params.addInt(socket);


        getInstance().sendCommand(cmd, context);
    }

    // The command is marked optional before its six strings are added in the given order.
    public static void logPurchaseIntentEvent(String currency, String productId, String vendor, String purchaseId, String receipt, String signature, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("log_purchase_intent_event", "analytics.phoenixanalytics", callback);
        cmd.setOptional(true);

        cmd.params.addString(currency);
        cmd.params.addString(productId);
        cmd.params.addString(vendor);
        cmd.params.addString(purchaseId);
        cmd.params.addString(receipt);
        cmd.params.addString(signature);

        getInstance().sendCommand(cmd, context);
    }

    // This has the same six strings as logPurchaseIntentEvent, followed by the payment method
    // string and the rebuy boolean.
    public static void logPaymentMethodEvent(String currency, String productId, String vendor, String purchaseId, String receipt, String signature, String paymentMethod, boolean rebuy, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("log_payment_method_event", "analytics.phoenixanalytics", callback);
        cmd.setOptional(true);

        cmd.params.addString(currency);
        cmd.params.addString(productId);
        cmd.params.addString(vendor);
        cmd.params.addString(purchaseId);
        cmd.params.addString(receipt);
        cmd.params.addString(signature);
        cmd.params.addString(paymentMethod);
        cmd.params.addBoolean(rebuy);

        getInstance().sendCommand(cmd, context);
    }

    // The continent, subcontinent, outpost town id and new town id are sent as ints in that order.
    public static void convertOutpostToSuperbase(int continentId, int subcontinentId, int townIdExOutpost, int newJsonTownId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("convert_outpost_to_superbase", "towns.towns", callback);
        command.params.addInt(continentId);
        command.params.addInt(subcontinentId);
        command.params.addInt(townIdExOutpost);
        command.params.addInt(newJsonTownId);

        getInstance().sendCommand(command, context);
    }

    public static void upgradeGearLevel(int commanderItemSlotId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("upgrade_level", "commanders.gear", callback);
        command.params.addInt(commanderItemSlotId);
        getInstance().sendCommand(command, context);
    }

    // The gear slot id is followed by the quantity. upgradeGearLevel sends the slot id alone.
    public static void upgradeGearRank(int commanderItemSlotId, int quantity, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("upgrade_rank", "commanders.gear", callback);
        command.params.addInt(commanderItemSlotId);
        command.params.addInt(quantity);
        getInstance().sendCommand(command, context);
    }

    public static void resetLockboxCooldown(int resetTicketTemplateId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("reset_lockbox_cooldown", "lockboxes.lockboxes", callback);
        command.params.addInt(resetTicketTemplateId);

        getInstance().sendCommand(command, context);
    }

    // The four coordinates go into locationArguments, which is wrapped in primary and only then
    // added to the command. Their grouping therefore comes from addParams applied twice.
    public static void getMapData(int blockX, int blockY, int subcontinentX, int subcontinentY, final CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_map_data", "world.world", callback);
        // The command is marked non-retryable before it is queued.
        command.setRetryable(false);

        CommandParams locationArguments = new CommandParams();
        locationArguments.addInt(blockX);
        locationArguments.addInt(blockY);
        locationArguments.addInt(subcontinentX);
        locationArguments.addInt(subcontinentY);

        CommandParams primary = new CommandParams();
        primary.addParams(locationArguments);

        command.params.addParams(primary);

        // map data bypasses sendCommand and is queued with the configured delay
        HCBaseApplication.getInstance().getNotifier().enqueueDelayed(command, HCBaseApplication.getInstance().getStorage().sharedGameProperty.mapDataDelay);
    }

    // war room
    public static void upgradeMultiGeneralsLevel(List<PlayerGeneral> generals, int starUpgrades, int ascensionUpgrade, CommandCallback callback) {
        // The array holds each general's getPlayerId() value in list order, followed by the star
        // count and the ascension count. The list must not be null.
        BaseCommand command = getInstance().createCommand("upgrade_multi_generals_level", "warrooms.warrooms", callback);

        JSONArray arr = new JSONArray();
        for (PlayerGeneral g : generals) {
            arr.put(g.getPlayerId());
        }

        command.params.addArray(arr);
        command.params.addInt(starUpgrades);
        command.params.addInt(ascensionUpgrade);

        getInstance().sendCommand(command, context);
    }

    // The player id is sent as a long.
    public static void getActiveWarRoomData(long playerId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_active_war_room_data", "warrooms.warrooms", callback);
        command.params.addLong(playerId);

        getInstance().sendCommand(command, context);
    }

    public static void constructGuildTown(int continentId, int subcontinentId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("construct_guild_town", "guildtowns.guildtowns", callback);
        command.params.addInt(continentId);
        command.params.addInt(subcontinentId);
        getInstance().sendCommand(command, context);
    }

    public static void getGuildTownInfo(long guildId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("get_guild_town_info", "guildtowns.guildtowns", callback);
        command.params.addLong(guildId);
        getInstance().sendCommand(command, context);
    }

    public static void upgradeGuildTown(CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("upgrade_guild_town", "guildtowns.guildtowns", callback);
        getInstance().sendCommand(command, context);
    }

    public static void cancelResearch(int guildTownBuildingId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("cancel_research", "research.research", callback);
        command.params.addInt(guildTownBuildingId);
        getInstance().sendCommand(command, context);
    }

    public static void startResearch(int guildTownBuildingId, int destinationLevel, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("start_research", "research.research", callback);
        command.params.addInt(guildTownBuildingId);
        command.params.addInt(destinationLevel);
        getInstance().sendCommand(command, context);
    }

    // This is the same start_research request as startResearch, with a fixed third parameter of 1.
    public static void startResearchOne(int guildTownBuildingId, int destinationLevel, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("start_research", "research.research", callback);
        command.params.addInt(guildTownBuildingId);
        command.params.addInt(destinationLevel);
        command.params.addInt(1);
        getInstance().sendCommand(command, context);
    }

    public static void startGuildResearch(int guildTownBuildingId, int destinationLevel, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("start_guild_research", "research.research", callback);
        command.params.addInt(guildTownBuildingId);
        command.params.addInt(destinationLevel);
        getInstance().sendCommand(command, context);
    }

    public static void upgradeGuildBuilding(int guildTownBuildingId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("upgrade_guild_building", "guildtowns.guildtowns", callback);
        command.params.addInt(guildTownBuildingId);
        getInstance().sendCommand(command, context);
    }

    public static void constructGuildBuilding(int x, int y, int guildTownBuildingTemplateId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("construct_guild_building", "guildtowns.guildtowns", callback);
        command.params.addInt(x);
        command.params.addInt(y);
        command.params.addInt(guildTownBuildingTemplateId);
        getInstance().sendCommand(command, context);
    }

    public static void battlePlayer(long playerId, boolean power, CommandCallback callback) {
        // The three battle wrappers go through createWorldDomCommand. The player target also sends
        // its id as a long before the attack-type string.
        BaseCommand command = getInstance().createWorldDomCommand("battle_player", callback);
        command.params.addLong(playerId);
        command.params.addString(getWdAttackType(power));
        getInstance().sendCommand(command, context);
    }

    public static void battleBunker(boolean power, CommandCallback callback) {
        BaseCommand command = getInstance().createWorldDomCommand("battle_bunker", callback);
        command.params.addString(getWdAttackType(power));
        getInstance().sendCommand(command, context);
    }

    public static void battleFortification(boolean power, CommandCallback callback) {
        BaseCommand command = getInstance().createWorldDomCommand("battle_fortification", callback);
        command.params.addString(getWdAttackType(power));
        getInstance().sendCommand(command, context);
    }

    public static String getWdAttackType(boolean power) {
        // true maps to "wd_attack_type_power" and false to "wd_attack_type_normal". All three
        // battle wrappers use this string.
        return power ? "wd_attack_type_power" : "wd_attack_type_normal";
    }

    public static void updateName(String nickName, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("update_name", "players.players", callback);
        cmd.params.addString(nickName);
        getInstance().sendCommand(cmd, context);
    }

    // Only the notifier's mode changes here. Nothing is enqueued or removed by this method itself.
    public static void flushCommandQueue() {
        // From now on commands go out side by side instead of one after another.
        HCBaseApplication.getInstance().getNotifier().setParallel(true);
    }

    public static void loadGameState(final CommandCallback callback) {
        // The stamp is taken before the command is built, so it marks when the load was requested,
        // not when a response arrived.
        lastSyncTime = System.currentTimeMillis();

        // create load command
        BaseCommand command = getInstance().createLoadCommand(callback);

        // add additional query params
        BaseAppConfig config = HCBaseApplication.getInstance().getConfig();
        // A positive index is sent once and then reset through the config, tying it to this load.
        // Zero or a negative index adds no parameter.
        int index = config.getIndex();
        if (index > 0) {
            command.params.addInt(index);
            config.resetIndex();
        }

        // send command
        getInstance().sendCommand(command, context);
    }

    // Every wrapper reads this field when it sends, so it must be set before the first request.
    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static void logShopOpenEvent(final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("log_shop_open_event", "analytics.phoenixanalytics", callback);
        cmd.setOptional(true);
        getInstance().sendCommand(cmd, context);
    }

    public static void redeemAndroid(String signedData, String signature, String marketPlaceType, String adSource, String currencyId, String purchasePrice, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("redeem_android", "iap.purchase", callback);
        // The six caller strings are followed by the connection type and the carrier name, eight
        // strings in all.
        cmd.params.addString(signedData);
        cmd.params.addString(signature);
        cmd.params.addString(marketPlaceType);
        cmd.params.addString(adSource);
        cmd.params.addString(currencyId);
        cmd.params.addString(purchasePrice);
        cmd.params.addString(HCApplication.getConnectionType());
        cmd.params.addString(com.talveren.marketing.util.Utils.getCarrier(HCBaseApplication.getAppContext()));
        getInstance().sendCommand(cmd, context);
    }

    public static void checkCanBuyIapItem(String productId, String storeType, String vendorId, final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("check_can_buy_iap_item", "iap.purchase", callback);
        cmd.params.addString(productId);
        // The platform string "android" is fixed as the second parameter. vendorId comes third and
        // storeType last, which differs from the argument order.
        cmd.params.addString("android");
        cmd.params.addString(vendorId);
        cmd.params.addString(storeType);
        getInstance().sendCommand(cmd, context);
    }

    public static void switchWorld(int worldId, CommandCallback callback) {
        // This uses the responseParsed=false form, like joinWorld. The world id is the only
        // parameter.
        BaseCommand cmd = getInstance().createCommandWithFlag("switch_world", "world.world", callback, false);
        cmd.params.addInt(worldId);
        getInstance().sendCommand(cmd, context);
    }

    public static void joinWorld(int worldId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommandWithFlag("join_world", "world.world", callback, false);
        cmd.params.addInt(worldId);
        getInstance().sendCommand(cmd, context);
    }

    public static void declareWar(final CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("declare_war", "worlddom.worlddom", callback);
        getInstance().sendCommand(cmd, context);
    }

    // open_crate is used on four services. This augment form sends the crate type and the
    // quantity.
    public static void openCrate(int crateType, int quantity, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand(
                "open_crate",
                "augments.augments",
                callback);
        cmd.params.addInt(crateType);
        cmd.params.addInt(quantity);
        getInstance().sendCommand(cmd, context);
    }

    // The commander form has no crate type. It sends the quantity and the two premium values.
    public static void openCrateCommander(int quantity, int premiumUpRate, int premiumUpCount, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand(
                "open_crate",
                "commanders.commanders",
                callback);
        cmd.params.addInt(quantity);
        cmd.params.addInt(premiumUpRate);
        cmd.params.addInt(premiumUpCount);
        getInstance().sendCommand(cmd, context);
    }

    // The war-room form sends the crate type and the quantity, like the augment form.
    public static void openCrateWarRoom(int crateType, int quantity, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand(
                "open_crate",
                "warrooms.warrooms",
                callback);
        cmd.params.addInt(crateType);
        cmd.params.addInt(quantity);
        getInstance().sendCommand(cmd, context);
    }
    // The items form sends the quantity and one premium value.
    public static void openCrateItems(int quantity, int premiumUpRate, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand(
                "open_crate",
                "items.items",
                callback);
        cmd.params.addInt(quantity);
        cmd.params.addInt(premiumUpRate);
        getInstance().sendCommand(cmd, context);
    }

    public static void upgradeAugment(int commanderId, int socket, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand(
                "upgrade",
                "augments.augments",
                callback);
        cmd.params.addInt(commanderId);
        cmd.params.addInt(socket);
        getInstance().sendCommand(cmd, context);
    }

    // The destroy flag is sent as 1 or 0 after the commander id and the socket.
    public static void removeAugment(int commanderId, int socket, boolean destroy, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand(
                "remove",
                "augments.augments",
                callback);
        cmd.params.addInt(commanderId);
        cmd.params.addInt(socket);
        cmd.params.addInt(destroy ? 1 : 0);

        getInstance().sendCommand(cmd, context);
    }

    // The lockbox number is followed by the quantity.
    public static void openLockbox(int lockboxNumber, int quantity, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("open_lockbox",
                "lockboxes.lockboxes",
                callback);
        cmd.params.addInt(lockboxNumber);
        cmd.params.addInt(quantity);
        getInstance().sendCommand(cmd, context);
    }

    public static void openResourcePack(int packId, int quantity, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("open_resource_pack",
                "resourcepacks.resourcepacks",
                callback);
        cmd.params.addInt(packId);
        cmd.params.addInt(quantity);
        getInstance().sendCommand(cmd, context);
    }

    // The bling flag is sent as 1 or 0, while evolveCommander sends its flag as a boolean.
    public static void fuseAugment(int templateId, boolean useBling, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand(
                "fuse_augment",
                "augments.augments",
                callback);
        cmd.params.addInt(templateId);
        cmd.params.addInt(useBling ? 1 : 0);
        getInstance().sendCommand(cmd, context);
    }

    // The token is the only long, and it sits between the target level and the evolve index.
    public static void sentinelEvolve(int commanderJsonId, int targetLevel, long evolveToken, int evolveIndex, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand(
                "sentinal_evolve",
                "commanders.commanders",
                callback);
        cmd.params.addInt(commanderJsonId);
        cmd.params.addInt(targetLevel);
        cmd.params.addLong(evolveToken);
        cmd.params.addInt(evolveIndex);
        getInstance().sendCommand(cmd, context);
    }

    // The commander id and currency type are sent as ints, followed by the flag as a boolean.
    public static void evolveCommander(int commanderId, int currencyType, boolean blng, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand(
                "evolve",
                "commanders.commanders",
                callback);
        cmd.params.addInt(commanderId);
        cmd.params.addInt(currencyType);
        cmd.params.addBoolean(blng);
        getInstance().sendCommand(cmd, context);
    }

    public static void removeUdidFromPurchase(String orderId, String reason, String storeType, CommandCallback callback) {
        // The fixed "android" string goes second. The store type comes before the reason, the
        // reverse of the argument order.
        BaseCommand cmd = getInstance().createCommand("remove_udid_from_purchase", "iap.purchase", callback);
        cmd.params.addString(orderId);
        cmd.params.addString("android");
        cmd.params.addString(storeType);
        cmd.params.addString(reason);
        getInstance().sendCommand(cmd, context);
    }

    // The flag id is a string and the enabled state is sent as 1 or 0.
    public static void setPlayerFlag(String flagId, boolean enabled, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("set_player_flag", "players.players", callback);
        cmd.params.addString(flagId);
        cmd.params.addInt(enabled ? 1 : 0);
        getInstance().sendCommand(cmd, context);
    }

    // The server method is disable_buff, with the buff template id as its only parameter.
    public static void deleteBuff(int buffTemplateId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("disable_buff", "items.items", callback);
        cmd.params.addInt(buffTemplateId);
        getInstance().sendCommand(cmd, context);
    }

    public static void grantBuff(int buffTemplateId, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("grant_buff", "items.items", callback);
        cmd.params.addInt(buffTemplateId);
        getInstance().sendCommand(cmd, context);
    }

    public static void sacrificeCommander(int sourceId, int destId, int xpItemId, int itemQuantity, CommandCallback callback) {
        BaseCommand cmd = getInstance().createCommand("sacrifice_commander", "commanders.commanders",
                callback);

        cmd.params.addInt(sourceId);
        cmd.params.addInt(destId);
        cmd.params.addInt(xpItemId);
        cmd.params.addInt(itemQuantity);
        getInstance().sendCommand(cmd, context);
    }

    public BaseCommand createCommand(String name, String service, CommandCallback callback) {
        // ApiCommand takes the service before the method name, the reverse of this method's
        // arguments. Each call creates fresh parameters, so no two commands share a parameter
        // list.
        BaseCommand command = new ApiCommand(service, name, callback);
        command.params = new CommandParams();
        return command;
    }

    public BaseCommand createCommandWithFlag(String name, String service, CommandCallback callback, boolean responseParsed) {
        // This is the same as createCommand, but it passes responseParsed to the ApiCommand
        // constructor.
        BaseCommand command = new ApiCommand(service, name, callback, responseParsed);
        command.params = new CommandParams();
        return command;
    }

    /**
     * Queues a command to be sent to the server.
     */
    public void sendCommand(BaseCommand command, Context context) {
        // The notifier's context is set before the enqueue, so the queued command runs with the
        // given context. Every wrapper here passes the static context field.
        HCApplication.getHCApplication().getNotifier().setContext(context);
        HCBaseApplication.getInstance().getNotifier().enqueue(command);
    }

    /**
     * Creates the command that loads the game state from the server.
     */
    public BaseCommand createLoadCommand(CommandCallback callback) {
        // The load request is a LoadCommand for start.game "load" with empty parameters, which
        // loadGameState may fill with the config index.
        BaseCommand command = new LoadCommand("start.game", "load", callback);
        command.params = new CommandParams();
        return command;
    }

    public BaseCommand createWorldDomCommand(String name, CommandCallback callback) {
        // The service is fixed at worlddom.worlddom, so callers supply only the method name.
        BaseCommand command = new WorldDomCommand("worlddom.worlddom", name, callback);
        command.params = new CommandParams();
        return command;
    }

    public static ServerCommands getInstance() {
        // The instance is created lazily on the first call, and every later call returns it.
        if (instance == null) {
            instance = new ServerCommands();
        }

        return instance;
    }

}
