/*
 * Classifies a PlayerMinimalBattle into a BattleType and builds a localized one-line description
 * of it from the logged-in player's point of view. getBattleDescription calls getBattleType, then
 * uses activePlayerIsAttacker to pick one of two string tables: one for the player's own attacks
 * and one for attacks made on the player. A second overload describes WDPlayerBattleReport
 * objects, and getLootBaseCacheKey resolves an item id through the database. All state is read
 * from HCApplication's game model and database; nothing is stored here.
 */
package jp.talveren.warofnations.data.json.helper;

import android.content.Context;
import android.content.res.Resources;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.HexUtil;
import jp.talveren.warofnations.util.ResourceHelper;

public class PlayerMinimalBattleHelper {

    /**
     * The outcome categories getBattleType can return; UNKNOWN covers any attack code it does not
     * recognize.
     */
    public enum BattleType {
          BASE_CAPTURED
        , BASE_OCCUPATION_ATTEMPT_FAILED
        , BASE_OCCUPATION_BATTLE
        , BASE_OCCUPATION_BEGUN
        , BUILDING_ATTACKED
        , BUILDING_DESTROYED
        , BUILDING_RAIDED
        , BUILDING_SCOUTED
        , COMMAND_CENTER_ATTACKED
        , INVASION
        , OUTPOST_ESTABLISH_ATTEMPT_FAILED
        , OUTPOST_ESTABLISHED
        , RESOURCE_PATCH_RAIDED
        , STARVATION
        , UNKNOWN;
    }

    /**
     * Compares the battle's attacker id with the current player's id, so the game model's player
     * must be loaded before this is called; a false result selects the defender's wording.
     */
    public static boolean activePlayerIsAttacker(PlayerMinimalBattle battleResult) {
        return battleResult.attackerPlayerId == HCApplication.gameModel().player.playerId;
    }

    /**
     * @param battle
     * @param context
     * @return Text description of the specified player battle
     */
    public static String getBattleDescription(PlayerMinimalBattle battle, Context context) {
        // Get translation values first.

        HexCoord hexCoord = HexUtil.friendlyHexFromHex(battle.location);
        // Every display value is fetched up front, whatever the battle type, so the building and
        // resource helpers are called even when the chosen string ignores their result.
        String defenderName = battle.defenderPlayerName;
        String attackerName = battle.attackerPlayerName;
        String buildingDisplayName = BuildingHelper.getBuildingName(battle.buildingId);
        String townName = battle.defenderTownName;
        String resource = ResourceHelper.getResourceName(battle.resourcePatchId);
        // The type is derived once and then drives whichever switch runs below.
        BattleType battleType = getBattleType(battle);
        Resources resources = context.getResources();

        String description;

        // In this branch the player attacked, so the texts name the defender; in the other branch
        // they name the attacker.
        if (activePlayerIsAttacker(battle)) {
            switch (battleType) {
                case STARVATION:
                    description = resources.getString(R.string.country_battle_txt_destroyed_from_starvation);
                    break;
                case OUTPOST_ESTABLISHED:
                    // The hex column and row are passed as format arguments, so the outpost
                    // strings must accept two placeholders in that order.
                    description = resources.getString(R.string.country_battle_txt_outpost_established, hexCoord.column, hexCoord.row);
                    break;
                case OUTPOST_ESTABLISH_ATTEMPT_FAILED:
                    description = resources.getString(R.string.country_battle_txt_outpost_establish_failed, hexCoord.column, hexCoord.row);
                    break;
                case BUILDING_ATTACKED:
                    description = resources.getString(R.string.country_battle_txt_your_building_attacked, defenderName, buildingDisplayName, townName);
                    break;
                case COMMAND_CENTER_ATTACKED:
                    // Command center attacks reuse the plain building-attacked text; only
                    // getBattleType tells them apart.
                    description = resources.getString(R.string.country_battle_txt_your_building_attacked, defenderName, buildingDisplayName, townName);
                    break;
                case BUILDING_RAIDED:
                    description = resources.getString(R.string.country_battle_txt_raid_building, defenderName, buildingDisplayName, townName);
                    break;
                case BUILDING_DESTROYED:
                    description = resources.getString(R.string.country_battle_txt_building_destroyed, defenderName, buildingDisplayName, townName);
                    break;
                case RESOURCE_PATCH_RAIDED:
                    description = resources.getString(R.string.country_battle_txt_raid_resource, defenderName, resource, townName);
                    break;
                case BASE_OCCUPATION_ATTEMPT_FAILED:
                    description = resources.getString(R.string.country_battle_txt_occupation_newcomer_attempt_failed, defenderName, townName);
                    break;
                case BASE_OCCUPATION_BEGUN:
                    description = resources.getString(R.string.country_battle_txt_occupation_first_begun, defenderName, townName);
                    break;
                case BASE_OCCUPATION_BATTLE:
                    description = resources.getString(R.string.country_battle_txt_occupation_leaving_begun, defenderName, townName);
                    break;
                case BASE_CAPTURED:
                    description = resources.getString(R.string.country_battle_txt_occupation_first_done, defenderName, townName);
                    break;
                case BUILDING_SCOUTED:
                    description = resources.getString(R.string.warlog_txt_building_scouted, defenderName, buildingDisplayName, townName);
                    break;
                // Reached for INVASION and UNKNOWN, which have no attacker-side case, so both read
                // as a building attack.
                default:
                    description = resources.getString(R.string.country_battle_txt_your_building_attacked, defenderName, buildingDisplayName, townName);
                    break;
            }
        } else {
            // This switch has no outpost cases, so a defender sees OUTPOST_ESTABLISHED or
            // OUTPOST_ESTABLISH_ATTEMPT_FAILED through the default text.
            switch (battleType) {
                case STARVATION:
                    description = resources.getString(R.string.country_battle_txt_destroyed_from_starvation);
                    break;
                case BUILDING_ATTACKED:
                    description = resources.getString(R.string.country_battle_txt_attacking_building, attackerName, buildingDisplayName, townName);
                    break;
                case COMMAND_CENTER_ATTACKED:
                    description = resources.getString(R.string.country_battle_txt_attacking_building, attackerName, buildingDisplayName, townName);
                    break;
                case BUILDING_RAIDED:
                    description = resources.getString(R.string.country_battle_txt_raiding_building, attackerName, buildingDisplayName, townName);
                    break;
                case BUILDING_DESTROYED:
                    description = resources.getString(R.string.country_battle_txt_destroyed_building, attackerName, buildingDisplayName, townName);
                    break;
                case RESOURCE_PATCH_RAIDED:
                    description = resources.getString(R.string.country_battle_txt_raiding_resource, attackerName, resource, townName);
                    break;
                case BASE_OCCUPATION_ATTEMPT_FAILED:
                    description = resources.getString(R.string.country_battle_txt_occupation_newcomer_attempt_began, attackerName, townName);
                    break;
                case BASE_OCCUPATION_BEGUN:
                    description = resources.getString(R.string.country_battle_txt_occupation_first_attempt_began, attackerName, townName);
                    break;
                case BASE_OCCUPATION_BATTLE:
                    description = resources.getString(R.string.country_battle_txt_occupation_leaving_attempt_began, attackerName, townName);
                    break;
                case BASE_CAPTURED:
                    description = resources.getString(R.string.country_battle_txt_occupation_success, attackerName, townName);
                    break;
                case BUILDING_SCOUTED:
                    description = resources.getString(R.string.warlog_txt_scouting_building, attackerName, buildingDisplayName, townName);
                    break;
                case INVASION:
                    // Invasion text takes the town name as its only argument.
                    description = resources.getString(R.string.country_battle_txt_invasion_attempted, townName);
                    break;
                // Also covers UNKNOWN and both outpost types.
                default:
                    description = resources.getString(R.string.country_battle_txt_attacking_building, attackerName, buildingDisplayName, townName);
                    break;
            }
        }

        return description;
    }

    /**
     * Returns null when either argument is null or when the report type matches none of the three
     * cases; every text uses only the defender's player name.
     */
    public static String getBattleDescription(WDPlayerBattleReport playerBattle, Context context) {
        String description = null;
        if (playerBattle != null && context != null) {
            Resources resources = context.getResources();
            String defensePlayerName = playerBattle.defender.playerName;
            // Report types other than PLAYER, FORTIFICATION and BUNKER leave description null.
            switch (playerBattle.battleReportType) {
            case PLAYER:
                description = resources.getString(R.string.warlog_obj_player_attacked_player, defensePlayerName);
                break;
            case FORTIFICATION:
                description = resources.getString(R.string.warlog_obj_player_attacked_fortification, defensePlayerName);
                break;
            case BUNKER:
                description = resources.getString(R.string.warlog_obj_player_attacked_bunker, defensePlayerName);
                break;
            }
        }
        return description;
    }

    /**
     * The checks run in a fixed order: the starvation flag comes first and overrides any
     * attackType, and each attackType code then maps to one branch; a winner value of 0 always
     * selects the success outcome.
     */
    public static BattleType getBattleType(PlayerMinimalBattle battle) {
        BattleType battleType;
        // Because this is tested first, a starvation battle with attackType 5 still gives
        // STARVATION.
        if (battle.isStarvation) {
            // Battle was starvation.
            battleType = BattleType.STARVATION;

        } else if (battle.attackType == 2) {
            // Potential outpost claim.
            if (battle.winner == 0) {
                // Claimed the town successfully.
                battleType = BattleType.OUTPOST_ESTABLISHED;
            } else {
                // Any nonzero winner counts as a failed claim.
                battleType = BattleType.OUTPOST_ESTABLISH_ATTEMPT_FAILED;
            }

        } else if (battle.attackType == 5) {
            // Potential building attack.
            if (battle.buildingDestroyed) {
                // Destruction is checked before the building id, so a destroyed building with id
                // 11000 gives BUILDING_DESTROYED, not COMMAND_CENTER_ATTACKED.
                battleType = BattleType.BUILDING_DESTROYED;
            } else {
                // Only buildings that were not destroyed reach this id-based choice.
                switch (battle.buildingId) {
                case 11000:
                case 12005:
                    // Command center buildings.
                    battleType = BattleType.COMMAND_CENTER_ATTACKED;
                    break;
                case 12013:
                case 12014:
                    // These buildings report an attack rather than a raid.
                    battleType = BattleType.BUILDING_ATTACKED;
                    break;
                default:
                    // Every other building id is treated as a raid.
                    battleType = BattleType.BUILDING_RAIDED;
                }
            }
        } else if (battle.attackType == 6) {
            // Potential resource attack.
            battleType = BattleType.RESOURCE_PATCH_RAIDED;

        } else if (battle.attackType == 4) {
            // Potential city occupation.

            if (battle.winner == 0) {
                // Battle started the real occupation.
                battleType = BattleType.BASE_OCCUPATION_BEGUN;
            } else {
                // Any nonzero winner reports a failed attempt.
                battleType = BattleType.BASE_OCCUPATION_ATTEMPT_FAILED;
            }
        } else if (battle.attackType == 9) {
            // Ongoing siege battle.

            if (battle.winner == 0) {
                // Winner with morale still > 0 means we're in an ongoing siege
                // battle.
                if (battle.townMorale > 0) {
                    // Example: winner 0 and townMorale 30 give BASE_OCCUPATION_BATTLE, while
                    // winner 0 and townMorale 0, or a negative value, give BASE_CAPTURED.
                    battleType = BattleType.BASE_OCCUPATION_BATTLE;
                } else {
                    // Morale at 0 means occupation is complete.
                    battleType = BattleType.BASE_CAPTURED;
                }
            } else {
                // Loss means the siege is still ongoing.
                battleType = BattleType.BASE_OCCUPATION_BATTLE;
            }
        } else if (battle.attackType == 8) {
            // Scouting building.
            battleType = BattleType.BUILDING_SCOUTED;
        } else if (battle.attackType == 10) {
            // This is for invasion
            battleType = BattleType.INVASION;
        } else {
            // Codes such as 1, 3 or 7 end here, and both description tables then show their
            // default building-attack text.
            battleType = BattleType.UNKNOWN;
        }

        return battleType;
    }

    /**
     * @param itemId
     * @return Base cache key of the specified item, or null if the item is unknown.
     */
    public static String getLootBaseCacheKey(int itemId) {
        // Looks the id up in the local item table; an unknown id yields a null item and therefore
        // a null key.
        Item item = HCApplication.database().getItem(itemId);
        return item != null ? item.baseCacheKey : null;
    }
}
