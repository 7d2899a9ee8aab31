package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.util.Collection;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.dialog.helicarrier.HelicarrierArmyEditor;

import org.json.JSONArray;

/**
 * Each method builds a command for the "helicarriers.helicarriers" target and sends it through the
 * shared instance. Parameters are appended in call order, so reordering the add calls changes the
 * request.
 */
public abstract class HelicarrierCommands extends ServerCommands {

    /**
     * Sends the "repair_army" command for a Helicarrier Army.
     * @param callback
     * @param armySlot the Helicarrier army slot to target
     * @param speedupItemId
     * @param amount
     */
    public static void repairArmy(CommandCallback callback, int armySlot, int speedupItemId, int amount) {
        BaseCommand command = getInstance().createCommand("repair_army", "helicarriers.helicarriers", callback);
        // Parameter order is armySlot, then speedupItemId, then amount.
        command.params.addInt(armySlot);
        command.params.addInt(speedupItemId);
        command.params.addInt(amount);
        getInstance().sendCommand(command, context);
    }

    /**
     * Sends the "upgrade_army" command for a Helicarrier Army.
     * @param callback
     * @param armySlot the Helicarrier army slot to upgrade
     * @param techId
     */
    public static void upgradeArmy(CommandCallback callback, int armySlot, int techId) {
        BaseCommand command = getInstance().createCommand("upgrade_army", "helicarriers.helicarriers", callback);
        command.params.addInt(armySlot);
        command.params.addInt(techId);
        getInstance().sendCommand(command, context);
    }

    /**
     * Upgrades a Helicarrier
     * @param callback
     * @param depoted sent as 1 when true, 0 otherwise
     */
    public static void upgradeHelicarrier(CommandCallback callback, boolean depoted) {
        BaseCommand command = getInstance().createCommand("upgrade_helicarrier", "helicarriers.helicarriers", callback);
        // The boolean is sent as an int: 1 or 0.
        command.params.addInt(depoted ? 1 : 0);
        getInstance().sendCommand(command, context);
    }

    /**
     * Cancels an upgrade currently in progress for a Helicarrier
     * @param callback
     */
    public static void cancelHelicarrierUpgrade(CommandCallback callback) {
        // No parameters are added, so the request does not name a helicarrier.
        BaseCommand command = getInstance().createCommand("cancel_helicarrier_upgrade", "helicarriers.helicarriers", callback);
        getInstance().sendCommand(command, context);
    }

    /**
     * Gets the Helicarrier armies for a player
     * @param activity
     */
    public static void getHelicarrierArmies(final FragmentActivity activity) {
        // The response is handled by an ArmyCommandListener bound to the given activity.
        CommandCallback callback = new ArmyCommandListener(activity);
        BaseCommand command = getInstance().createCommand("get_helicarrier_armies", "helicarriers.helicarriers", callback);
        getInstance().sendCommand(command, context);
    }

    /**
     * Gets information on the Helicarriers for a player
     * @param activity
     */
    public static void getHelicarrierInfo(final FragmentActivity activity) {
        CommandCallback callback = new ArmyCommandListener(activity) {
            @Override
            public void onCommandResponse(CommandResponse response) {
                // The base handling runs first; the helicarrierInfoReturned event is sent only
                // after it returns.
                super.onCommandResponse(response);
                EventManager.getInstance().sendEvent("helicarrierInfoReturned");
            }
        };
        BaseCommand command = getInstance().createCommand("get_helicarrier_info", "helicarriers.helicarriers", callback);
        // Unlike the other commands in this class, this one is marked not retryable.
        command.setRetryable(false);
        getInstance().sendCommand(command, context);
    }

    /**
     * Load units into a Helicarrier
     * @param callback
     * @param townId the town the units are loaded from
     * @param units the units to load
     */
    public static void loadTroops(CommandCallback callback, int townId, List units) {
        BaseCommand command = getInstance().createCommand("load_troops", "helicarriers.helicarriers", callback);
        command.params.addInt(townId);
        // Units are converted with toArray before being sent as one array.
        command.params.addArray(toArray(units));
        getInstance().sendCommand(command, context);
    }

    /**
     * Update the units and commanders in the army
     * @param callback
     * @param armySlot
     * @param unitsToSet
     * @param setCommanderArgs
     * @param qualifiedCommanders
     */
    public static void updateArmy(CommandCallback callback, int armySlot, Collection<UnitDisplayItem> unitsToSet, Collection<HelicarrierArmyEditor.CommanderPair> setCommanderArgs, JSONArray qualifiedCommanders) {
        BaseCommand command = getInstance().createCommand("update_army", "helicarriers.helicarriers", callback);

        JSONArray commandUnitsToSet = new JSONArray();
        for (UnitDisplayItem unitDisplayItem : unitsToSet) {
            // Exclude units whose amount is 0
            if (unitDisplayItem.playerUnit.amount > 0) {
                commandUnitsToSet.put(unitDisplayItem.playerUnit.toJson());
            }
        }
        JSONArray commandCommandersToSet = new JSONArray();
        for (HelicarrierArmyEditor.CommanderPair commanderPair : setCommanderArgs) {
            // Pairs with a null commander are skipped, so this array can be shorter than
            // setCommanderArgs.
            if (commanderPair.commander != null) {
                commandCommandersToSet.put(commanderPair.commander.getPlayerCommanderId());
            }
        }

        // Order: armySlot, units, commander types, then qualifiedCommanders as given.
        command.params.addInt(armySlot);
        command.params.addArray(commandUnitsToSet);
        command.params.addArray(commandCommandersToSet);
        command.params.addArray(qualifiedCommanders);

        getInstance().sendCommand(command, context);

    }

    /**
     * Speedup a helicarrier upgrade with a quantity of 1
     * @param callback
     * @param helicarriers
     * @param speedupItemId
     */
    public static void speedupHelicarrierUpgrade(CommandCallback callback, String helicarriers, int speedupItemId) {
        // The same as the four-argument form with a quantity of 1.
        speedupHelicarrierUpgrade(callback, helicarriers, speedupItemId, 1);
    }

    /**
     * Speedup a helicarrier upgrade
     * @param callback
     * @param helicarriers
     * @param speedupItemId
     * @param quantity
     */
    public static void speedupHelicarrierUpgrade(CommandCallback callback, String helicarriers, int speedupItemId, int quantity) {
        BaseCommand command = getInstance().createCommand("speedup_helicarrier_upgrade", "helicarriers.helicarriers", callback);
        // The helicarriers string goes first, then the item id, then the quantity.
        command.params.addString(helicarriers);
        command.params.addInt(speedupItemId);
        command.params.addInt(quantity);
        getInstance().sendCommand(command, context);
    }

    /**
     * Repair a Helicarrier Army with an amount of 1
     * @param callback
     * @param armySlot the Helicarrier army slot to target
     * @param speedupItemId
     */
    public static void repairArmyLevel(CommandCallback callback, int armySlot, int speedupItemId) {
        // The same as repairArmy with an amount of 1.
        repairArmy(callback, armySlot, speedupItemId, 1);
    }

}
