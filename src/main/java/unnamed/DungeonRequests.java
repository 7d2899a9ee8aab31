package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * Server request handler for commands related to the dungeons package.
 */
public abstract class DungeonRequests extends ServerCommands {

    /**
     * Cancel a dungeon portal upgrade.
     *
     * @param callback The method to run upon completion of this cancel.
     */
    public static void cancelPortalUpgrade(CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("cancel_portal_upgrade", "dungeons.dungeons", callback);
        getInstance().sendCommand(command, context);
    }

    /**
     * Speed up a dungeon portal upgrade with a quantity of one.
     *
     * @param callback The method to run upon completion of this speedup.
     * @param boostId  The ID of the boost to use.
     * @param buildingId The buildingId to speedup.
     */
    public static void speedupPortalUpgradeOnce(CommandCallback callback, String boostId, int buildingId) {
        speedupPortalUpgrade(callback, boostId, buildingId, 1);
    }

    /**
     * Speed up a dungeon portal upgrade.
     *
     * @param callback The method to run upon completion of this speedup.
     * @param boostId  The ID of the boost to use.
     * @param buildingId The buildingId to speedup.
     * @param quantity The quantity of the boost to use.
     */
    public static void speedupPortalUpgrade(CommandCallback callback, String boostId, int buildingId, int quantity) {
        BaseCommand command = getInstance().createCommand("speedup_portal_upgrade", "dungeons.dungeons", callback);
        command.params.addString(boostId);
        command.params.addInt(buildingId);
        command.params.addInt(quantity);
        getInstance().sendCommand(command, context);
    }


    /**
     * Requests the BLT dungeon info. The request is not retried.
     *
     * @param activity The calling activity
     */
    public static void getBltDungeonInfo(FragmentActivity activity) {
        CommandCallback callback = new DungeonInfoCallback(activity);
        BaseCommand command = getInstance().createCommand("get_blt_dungeon_info", "dungeons.dungeons", callback);
        command.setRetryable(false);
        getInstance().sendCommand(command, context);
    }

    /**
     * Refills dungeon energy.
     *
     * @param dungeonId The dungeon's ID
     * @param energyAmount Amount of energy
     * @param callback Callback to process the result
     */
    public static void refillDungeonEnergy(int dungeonId, int energyAmount, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("refill_dungeon_energy", "dungeons.dungeons", callback);
        command.params.addInt(dungeonId);
        command.params.addInt(energyAmount);
        getInstance().sendCommand(command, context);
    }

    /**
     * Unlocks a BLT dungeon.
     *
     * @param dungeonId The dungeon's ID
     * @param callback Callback to process the result
     */
    public static void unlockBltDungeon(int dungeonId, CommandCallback callback) {
        BaseCommand command = getInstance().createCommand("unlock_blt_dungeon", "dungeons.dungeons", callback);
        command.params.addInt(dungeonId);
        getInstance().sendCommand(command, context);
    }

    /**
     * Unlocks the dungeon portal.
     *
     * @param activity The activity calling this command
     */
    public static void unlockDungeonPortal(FragmentActivity activity) {
        CommandCallback callback = new PortalCreateCallback(activity);
        BaseCommand command = getInstance().createCommand("unlock_dungeon_portal", "dungeons.dungeons", callback);
        getInstance().sendCommand(command, context);
    }

    /**
     * Starts an upgrade for the portal.
     *
     * @param callback Callback to process the result
     * @param isOil Sent to the server as 1 or 0
     */
    public static void upgradeDungeonPortal(CommandCallback callback, boolean isOil) {
        BaseCommand command = getInstance().createCommand("upgrade_dungeon_portal", "dungeons.dungeons", callback);
        command.params.addInt(isOil ? 1 : 0);
        getInstance().sendCommand(command, context);
    }
}
