package jp.talveren.warofnations.util;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.data.json.WorldHex;

/**
 * Helper class to consolidate common functionality between player immunity methods.
 */
public class PlayerHelper {

    /**
     * Static helpers only.
     */
    private PlayerHelper() {

    }

    /**
     * Used for common immunity checks.
     */
    public static int IMMUNITY_TYPE_NO_IMMUNITY = 0;

    /**
     * Used for common immunity checks.
     */
    public static int IMMUNITY_TYPE_NEW_PLAYER_IMMUNITY = 1;

    /**
     * Used for common immunity checks.
     */
    public static int IMMUNITY_TYPE_AUTO_IMMUNITY = 2;

    /**
     * Return the warring player for the current logged in player.
     * 
     * @return {@link Player} - warring player for current player.
     */
    public static Player getPlayer() {
        return HCApplication.gameModel().player;
    }

    /**
     * Check if the logged in player is immune.
     * 
     * @return boolean whether player is immune.
     */
    public static boolean isPlayerImmune() {
        return isPlayerImmune(getPlayer());
    }

    /**
     * Check if the passed in player is immune.
     * 
     * @param player - Player to check.
     * @return boolean whether player is immune.
     */
    public static boolean isPlayerImmune(Player player) {
        boolean result = false;

        // A null end time means the player is not immune. after() is strict, so an end time equal
        // to now already counts as expired.
        if ((player.immunityEndTimeTs != null) && (player.immunityEndTimeTs.after(HCApplication.time().getServerDate()))) {
            result = true;
        }

        return result;
    }

    /**
     * Checks whether the current warring player's action would break their current immunity.
     * Suitable for use only when executing in the context of the current logged in player.
     * 
     * @param actionType - type of the action to check.
     * @param hex - Object holding information about the hex being attacked. Can be null for
     *            specific cases not needing to check the hex.
     * 
     * @return boolean - whether executing the action breaks the player's immunity.
     */
    public static boolean actionWillBreakImmunity(int actionType, WorldHex hex) {
        return actionWillBreakImmunity(getPlayer(), actionType, hex);
    }

    /**
     * Checks whether the warring player's action would break their current immunity.
     * 
     * 
     * @param player - Warring player to perform action check on.
     * @param actionType - type of the action to check.
     * @param hex - Object holding information about the hex being attacked. Can be null for
     *            specific cases not needing to check the hex.
     * 
     * @return boolean - whether executing the action breaks the player's immunity.
     */
    public static boolean actionWillBreakImmunity(Player player, int actionType, WorldHex hex) {
        // Starts true: an immune player breaks immunity unless one of the branches below clears
        // it.
        boolean willBreakImmunity = true;

        if (!isPlayerImmune(player)) {
            willBreakImmunity = false;
        } else {
            boolean bypassImmunity = (player.immunityType == IMMUNITY_TYPE_NO_IMMUNITY);

            boolean newPlayerImmunity = actionType == 0;

            if (newPlayerImmunity) {
                // Immunity is kept while the town count is below mNewPlayerImmunityMaxTowns, e.g.
                // with a limit of 3, two towns keep it and three break it. Without
                // sharedGameProperties the limit is 0, so this check never keeps it.
                if (HCApplication.gameModel().getTownCount() < (HCApplication.gameModel().sharedGameProperty != null
                        ? HCApplication.gameModel().sharedGameProperty.newPlayerImmunityMaxTowns : 0)) {
                    willBreakImmunity = false;
                }
                // In this branch an immunity type of IMMUNITY_TYPE_NO_IMMUNITY keeps immunity
                // whatever the town count.
                if (bypassImmunity) {
                    willBreakImmunity = false;
                }
            } else {
                boolean alwaysBreaks = actionType == 3;
                boolean autoImmunity = actionType == 2;
                // A null hex never counts as a command center.
                boolean targetIsCommandCenter = hex != null && hex.buildingId != 0 && BuildingHelper.isSpecialBuildingType(HCApplication.database().getBuilding(hex.buildingId));

                // Action type 3 always breaks, and so does type 2 against a command center or HQ.
                // Type 2 on other hexes keeps immunity only for a null hex or a nonzero
                // mNpcPlayerId. Every other type keeps it.
                if (!alwaysBreaks && !(autoImmunity && targetIsCommandCenter)) {
                    if (autoImmunity) {
                        // auto-immunity is broken if you attack command centers or other players. You can
                        // only target NPCs
                        if (hex == null || hex.npcPlayerId != 0) {
                            willBreakImmunity = false;
                        }
                    } else {
                        // any other action keeps the immunity
                        willBreakImmunity = false;
                    }
                }
            }
        }

        return willBreakImmunity;
    }

}
