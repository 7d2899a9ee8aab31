/*
 * Turns a compact battle record into a category and a localized one-line summary, and builds
 * titles for full battle reports. getBattleType reads the starvation flag, the numeric attackType,
 * the winner, the target building id and town morale to choose a BattleType. getBattleDescription
 * classifies once, then uses isPlayerBattle to choose between wording from the attacker's side and
 * from the defender's side, filling the strings with player, building, town and resource names and
 * map coordinates. It also has a lookup of an item's cache key and a parser that turns a JSON
 * object of integer keys and values into a list of pairs.
 */
package jp.talveren.warofnations.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;
import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONException;
import org.json.JSONObject;

import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;

import unnamed.StringIds;

public abstract class PlayerMinimalBattleHelper {

    /**
     * Categories produced by getBattleType; UNKNOWN is the result for any attackType code that
     * matches none of its branches.
     */
    public enum BattleType {
        ATTACK_STRONGHOLD_ATTEMPT_FAILED,
        ATTACK_STRONGHOLD_ATTEMPT_SUCCEEDED,
        ATTACK_TOS_ATTEMPT_FAILED,
        ATTACK_TOS_ATTEMPT_SUCCEEDED,
        BASE_CAPTURED,
        BASE_OCCUPATION_ATTEMPT_FAILED,
        BASE_OCCUPATION_BATTLE,
        BASE_OCCUPATION_BEGUN,
        BUILDING_ATTACKED,
        BUILDING_DESTROYED,
        BUILDING_RAIDED,
        BUILDING_SCOUTED,
        COMMAND_CENTER_ATTACKED,
        INVASION,
        OUTPOST_ESTABLISH_ATTEMPT_FAILED,
        OUTPOST_ESTABLISHED,
        RESOURCE_PATCH_RAIDED,
        STARVATION,
        MISSILE_ATTACKED,
        UNKNOWN;

        BattleType() {
        }

        /**
         * Builds a new array on every call, in declaration order, so a caller may change the array
         * without affecting other callers.
         */
        public static BattleType[] getAll() {
            return new BattleType[]{
                    ATTACK_STRONGHOLD_ATTEMPT_FAILED,
                    ATTACK_STRONGHOLD_ATTEMPT_SUCCEEDED,
                    ATTACK_TOS_ATTEMPT_FAILED,
                    ATTACK_TOS_ATTEMPT_SUCCEEDED,
                    BASE_CAPTURED,
                    BASE_OCCUPATION_ATTEMPT_FAILED,
                    BASE_OCCUPATION_BATTLE,
                    BASE_OCCUPATION_BEGUN,
                    BUILDING_ATTACKED,
                    BUILDING_DESTROYED,
                    BUILDING_RAIDED,
                    BUILDING_SCOUTED,
                    COMMAND_CENTER_ATTACKED,
                    INVASION,
                    OUTPOST_ESTABLISH_ATTEMPT_FAILED,
                    OUTPOST_ESTABLISHED,
                    RESOURCE_PATCH_RAIDED,
                    STARVATION,
                    MISSILE_ATTACKED,
                    UNKNOWN
            };
        }
    }

    /**
     * True only when the attacker id equals the logged-in player's id from the data store; every
     * other record, whoever the attacker is, is described from the defender's side by
     * getBattleDescription.
     */
    public static boolean isPlayerBattle(PlayerMinimalBattle pmb) {
        return pmb.attackerPlayerId == HCApplication.getDataStore().player.playerId;
    }

    public static String getBattleDescription(PlayerMinimalBattle pmb, Context context) {
        String descriptionToUse = "";

        // Converted to display coordinates once, before branching; only the outpost, stronghold
        // and TOS cases read it.
        HexCoord location = HexUtil.friendlyHexFromHex(pmb.location);
        String defendingPlayerName = pmb.defenderPlayerName;
        String attackingPlayerName = pmb.attackerPlayerName;
        // Every name is resolved up front even though each case uses only some of them, so the
        // building, town and resource lookups run for every record.
        String buildingName = BuildingHelper.getBuildingName(pmb.buildingId);
        String defendingTownName = PlayerTownHelper.translateTownName(pmb.defenderTownName);
        String resourcePatchName = ResourceHelper.getResourceName(pmb.resourcePatchId);

        BattleType battleType = getBattleType(pmb);
        Resources resources = context.getResources();

        // Local player as attacker
        if (isPlayerBattle(pmb)) {
            // Attacker-side strings take the defender's name first; the town argument is always
            // the defender's town.
            switch (battleType) {
                case RESOURCE_PATCH_RAIDED:
                    descriptionToUse = resources.getString(StringIds.string_482, defendingPlayerName, resourcePatchName, defendingTownName);
                    break;
                case BUILDING_DESTROYED:
                    descriptionToUse = resources.getString(StringIds.string_242, defendingPlayerName, buildingName, defendingTownName);
                    break;
                case BUILDING_SCOUTED:
                    descriptionToUse = resources.getString(StringIds.string_544, defendingPlayerName, buildingName, defendingTownName);
                    break;
                case BUILDING_RAIDED:
                    descriptionToUse = resources.getString(StringIds.string_481, defendingPlayerName, buildingName, defendingTownName);
                    break;
                case BUILDING_ATTACKED: {
                    descriptionToUse = resources.getString(StringIds.string_121, defendingPlayerName, buildingName, defendingTownName);
                    break;
                }
                // A command center hit uses the same string and arguments as an ordinary
                // BUILDING_ATTACKED.
                case COMMAND_CENTER_ATTACKED: {
                    descriptionToUse = resources.getString(StringIds.string_121, defendingPlayerName, buildingName, defendingTownName);
                    break;
                }
                case STARVATION: {
                    descriptionToUse = resources.getString(StringIds.string_743);
                    break;
                }
                case OUTPOST_ESTABLISHED: {
                    descriptionToUse = resources.getString(StringIds.string_143, location.column, location.row);
                    break;
                }
                // Both outpost outcomes format the same string with the hex column and row, so the
                // text does not change with the result.
                case OUTPOST_ESTABLISH_ATTEMPT_FAILED: {
                    descriptionToUse = resources.getString(StringIds.string_143, location.column, location.row);
                    break;
                }
                case BASE_CAPTURED: //Base occupation battle successful.
                    descriptionToUse = resources.getString(StringIds.string_42, defendingPlayerName, defendingTownName);
                    break;
                case BASE_OCCUPATION_BATTLE: //Base occupation battle report
                    descriptionToUse = resources.getString(StringIds.string_442, defendingPlayerName, defendingTownName);
                    break;
                case BASE_OCCUPATION_BEGUN: //Base occupation battle begun
                    descriptionToUse = resources.getString(StringIds.string_443, defendingPlayerName, defendingTownName);
                    break;
                case BASE_OCCUPATION_ATTEMPT_FAILED: //Base occupation battle failed
                    descriptionToUse = resources.getString(StringIds.string_441, defendingPlayerName, defendingTownName);
                    break;
                case ATTACK_STRONGHOLD_ATTEMPT_FAILED: //Attack stronghold failed
                    descriptionToUse = resources.getString(StringIds.string_967, location.column, location.row);
                    break;
                case ATTACK_STRONGHOLD_ATTEMPT_SUCCEEDED: //Attack stronghold succeeded
                    descriptionToUse = resources.getString(StringIds.string_987, location.column, location.row);
                    break;
                case MISSILE_ATTACKED:
                    descriptionToUse = resources.getString(StringIds.missle_battle_history_attack, defendingPlayerName, buildingName, defendingTownName);
                    break;
                case ATTACK_TOS_ATTEMPT_FAILED: //Attack TOS failed
                    descriptionToUse = resources.getString(StringIds.string_967_tos, location.column, location.row);
                    break;
                case ATTACK_TOS_ATTEMPT_SUCCEEDED: //Attack TOS succeeded
                    descriptionToUse = resources.getString(StringIds.string_987_tos, location.column, location.row);
                    break;
                // Reached by UNKNOWN and INVASION, since no attacker-side case handles either;
                // they get the generic building-attack text.
                default: {
                    descriptionToUse = resources.getString(StringIds.string_121, defendingPlayerName, buildingName, defendingTownName);
                    break;
                }
            }
        } else { // Local player as defender
            // Defender-side strings take the attacker's name first but still name the defender's
            // town, which is the local player's own town in this branch.
            switch (battleType) {
                case RESOURCE_PATCH_RAIDED:
                    descriptionToUse = resources.getString(StringIds.string_48, attackingPlayerName, resourcePatchName, defendingTownName);
                    break;
                case BUILDING_DESTROYED:
                    descriptionToUse = resources.getString(StringIds.string_32, attackingPlayerName, buildingName, defendingTownName);
                    break;
                case BUILDING_RAIDED:
                    descriptionToUse = resources.getString(StringIds.string_47, attackingPlayerName, buildingName, defendingTownName);
                    break;
                case BUILDING_ATTACKED:
                    descriptionToUse = resources.getString(StringIds.string_43, attackingPlayerName, buildingName, defendingTownName);
                    break;
                case COMMAND_CENTER_ATTACKED:
                    descriptionToUse = resources.getString(StringIds.string_43, attackingPlayerName, buildingName, defendingTownName);
                    break;
                case BUILDING_SCOUTED:
                    descriptionToUse = resources.getString(StringIds.string_49, attackingPlayerName, buildingName, defendingTownName);
                    break;
                case STARVATION:
                    descriptionToUse = resources.getString(StringIds.string_743);
                    break;
                // Both stronghold outcomes share the generic attacked-building string, with
                // location.toString() in the slot other cases fill with a town name.
                case ATTACK_STRONGHOLD_ATTEMPT_FAILED:
                case ATTACK_STRONGHOLD_ATTEMPT_SUCCEEDED:
                    descriptionToUse = resources.getString(StringIds.string_43, attackingPlayerName, buildingName, location.toString());
                    break;
                case ATTACK_TOS_ATTEMPT_FAILED:
                case ATTACK_TOS_ATTEMPT_SUCCEEDED:
                    // The fixed word "tower" takes the building-name slot instead of a looked-up
                    // building name.
                    descriptionToUse = resources.getString(StringIds.string_43, attackingPlayerName, "tower", location.toString());
                    break;
                case BASE_CAPTURED:
                    descriptionToUse = resources.getString(StringIds.string_31, attackingPlayerName, defendingTownName);
                    break;
                case BASE_OCCUPATION_ATTEMPT_FAILED:
                    descriptionToUse = resources.getString(StringIds.string_45, attackingPlayerName, defendingTownName);
                    break;
                case BASE_OCCUPATION_BATTLE:
                    descriptionToUse = resources.getString(StringIds.string_44, attackingPlayerName, defendingTownName);
                    break;
                case BASE_OCCUPATION_BEGUN:
                    descriptionToUse = resources.getString(StringIds.string_46, attackingPlayerName, defendingTownName);
                    break;
                case MISSILE_ATTACKED:
                    descriptionToUse = resources.getString(StringIds.missile_battle_history_got_attacked, attackingPlayerName, buildingName, defendingTownName);
                    break;
                case INVASION:
                    // Only the town name is passed; the attacker is not named for an invasion.
                    descriptionToUse = resources.getString(StringIds.string_902, defendingTownName);
                    break;

                // Reached only by UNKNOWN on this side, because every other BattleType has its own
                // case here.
                default: {
                    descriptionToUse = resources.getString(StringIds.string_43, attackingPlayerName, buildingName, defendingTownName);
                    break;
                }
            }
        }
        return descriptionToUse;
    }

    /**
     * Returns null when bcr or context is null, or when the report type is none of the three
     * handled cases. All three show defender.playerName (the bunker's and
     * fortification's owner).
     */
    public static String getBattleReportTitle(final WDPlayerBattleReport bcr, Context context) {
        String title = null;
        if (bcr != null) {

            if (context != null) {
                Resources resources = context.getResources();
                // Each handled case reads bcr.defender.playerName, so bcr.defender must be
                // non-null for those types; any other type leaves title null.
                switch (bcr.battleReportType) {
                    case BUNKER:
                        title = resources.getString(StringIds.string_796, bcr.defender.playerName);
                        break;
                    case FORTIFICATION:
                        title = resources.getString(StringIds.string_797, bcr.defender.playerName);
                        break;
                    case PLAYER:
                        title = resources.getString(StringIds.string_795, bcr.defender.playerName);
                        break;
                }
            }
        }
        return title;
    }

    /**
     * The starvation flag is checked first and overrides attackType. In each branch that reads
     * winner, winner == 0 counts as the attack succeeding (outpost established, occupation begun,
     * stronghold or TOS succeeded) and any other value counts as failure.
     */
    static public BattleType getBattleType(final PlayerMinimalBattle playerMinimalBattle) {
        BattleType type = BattleType.UNKNOWN;

        if (playerMinimalBattle.isStarvation) {
            type = BattleType.STARVATION;
        } else if (playerMinimalBattle.attackType == 2) /*BATTLE ATTACK TYPE OUTPOST*/ {
            if (playerMinimalBattle.winner == 0) {
                type = BattleType.OUTPOST_ESTABLISHED;
            } else {
                type = BattleType.OUTPOST_ESTABLISH_ATTEMPT_FAILED;
            }
        } else if (playerMinimalBattle.attackType == 5) /*BATTLE ATTACK TYPE RAID*/ {

            // Destruction is checked before the building id, so a destroyed building with id 11000
            // reports BUILDING_DESTROYED rather than COMMAND_CENTER_ATTACKED.
            if (playerMinimalBattle.buildingDestroyed) {
                type = BattleType.BUILDING_DESTROYED;
            } else if (playerMinimalBattle.buildingId == 11000 ||
                    playerMinimalBattle.buildingId == 12005) {
                type = BattleType.COMMAND_CENTER_ATTACKED;
            } else if (playerMinimalBattle.buildingId == 12013 ||
                    playerMinimalBattle.buildingId == 12014) {
                type = BattleType.BUILDING_ATTACKED;
            } else {
                type = BattleType.BUILDING_RAIDED;
            }
        } else if (playerMinimalBattle.attackType == 6) /*BATTLE ATTACK TYPE RESOURCE PATCH*/ {
            type = BattleType.RESOURCE_PATCH_RAIDED;
        } else if (playerMinimalBattle.attackType == 4) {
            if (playerMinimalBattle.winner == 0) {
                type = BattleType.BASE_OCCUPATION_BEGUN;
            } else {
                type = BattleType.BASE_OCCUPATION_ATTEMPT_FAILED;
            }
        } else if (playerMinimalBattle.attackType == 9) /*OCCUPATION_BATTLE */ {
            // On a win, morale decides: winner 0 with townMorale 5 gives BASE_OCCUPATION_BATTLE,
            // winner 0 with townMorale 0 gives BASE_CAPTURED. A loss gives BASE_OCCUPATION_BATTLE
            // whatever the morale.
            if (playerMinimalBattle.winner == 0) {
                if (playerMinimalBattle.townMorale > 0) {
                    type = BattleType.BASE_OCCUPATION_BATTLE;
                } else {
                    type = BattleType.BASE_CAPTURED;
                }
            } else {
                type = BattleType.BASE_OCCUPATION_BATTLE;
            }
        } else if (playerMinimalBattle.attackType == 8) {
            type = BattleType.BUILDING_SCOUTED;
        } else if (playerMinimalBattle.attackType == 10) /* BATTLE ATTACK TYPE INVASION */ {
            type = BattleType.INVASION;
        } else if (playerMinimalBattle.attackType == 11) { /*BATTLE ATTACK TYPE ATTACK STRONGHOLD*/
            if (playerMinimalBattle.winner == 0) {
                type = BattleType.ATTACK_STRONGHOLD_ATTEMPT_SUCCEEDED;
            } else {
                type = BattleType.ATTACK_STRONGHOLD_ATTEMPT_FAILED;
            }
        } else if (playerMinimalBattle.attackType == 13)/*BATTLE ATTACK TYPE MISSILE ATTACK*/ {
            type = BattleType.MISSILE_ATTACKED;
        }else if (playerMinimalBattle.attackType == 14) { /*BATTLE ATTACK TYPE ATTACK TOS*/
            if (playerMinimalBattle.winner == 0) {
                type = BattleType.ATTACK_TOS_ATTEMPT_SUCCEEDED;
            } else {
                type = BattleType.ATTACK_TOS_ATTEMPT_FAILED;
            }
        }

        // Any attackType not tested above, such as 1 or 7, leaves the initial UNKNOWN.
        return type;
    }


    /**
     * Returns the item's baseCacheKey, not a display name, or null when the registry has no item
     * with that id.
     */
    public static String getItemName(int itemId) {
        Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
        return item != null ? item.baseCacheKey : null;
    }


    /**
     * Returns a raw List whose elements are Pair<Integer, Integer> built from key and value, so
     * {"3":10,"7":2} yields (3,10) and (7,2) in the key iteration order of JSONObject. A null
     * string gives an empty list. A key that is not an integer makes Integer.parseInt throw
     * NumberFormatException, which this method does not catch.
     */
    public static List parseIntPairs(String jsonString) {
        List parsedPairs = new ArrayList();
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    jsonObject.getString(key);

                    int first = Integer.parseInt(key);
                    int second = jsonObject.getInt(key);

                    Pair<Integer, Integer> intPair = new Pair<Integer, Integer>(Integer.valueOf(first), Integer.valueOf(second));
                    parsedPairs.add(intPair);
                }
            } catch (JSONException e) {
                // Malformed JSON or a non-integer value ends parsing here. The exception is
                // reported to Crashlytics and the list is returned holding only the pairs added
                // before the failure.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

        return parsedPairs;
    }


}
