/*
 * Static helpers that send PvP and loadout requests to the server. Each one builds a BaseCommand
 * through the ServerCommands singleton with a command name, a second string and a callback. It
 * then appends its arguments to params and sends the command with the shared
 * ServerCommands.context. Results come back through the callback.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.util.Collection;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerUnit;

import org.json.JSONArray;

/**
 * This class houses PVP related commands
 */
public abstract class PvpCommands extends ServerCommands {
    /**
     * selectedUnits must hold UnitDisplayRow elements and selectedTroops PvpArmyItem elements; any
     * other type fails with ClassCastException during iteration.
     */
    public static void sendUpdateArmy(CommandCallback callback, int clanId, Collection selectedUnits, Collection selectedTroops) {
        BaseCommand command = ServerCommands.getInstance().createCommand("update_army", "loadouts.loadouts", callback);
        JSONArray jsonUnits = new JSONArray();
        JSONArray jsonTroops = new JSONArray();

        for (UnitDisplayRow unit : (Collection<UnitDisplayRow>) selectedUnits) {
            PlayerUnit playerUnit = unit.playerUnit;
            // Units with zero or negative amount are left out, so only units actually assigned are
            // serialized.
            if (playerUnit.amount > 0) {
                jsonUnits.put(playerUnit.toJson());
            }
        }

        for (jp.talveren.warofnations.dialog.pvpevent.PvpArmyAdapter.PvpArmyItem troop : (Collection<jp.talveren.warofnations.dialog.pvpevent
                .PvpArmyAdapter.PvpArmyItem>) selectedTroops) {
            // Troops without a commander are skipped, and only the commander ids are sent, not
            // whole troop objects.
            if (troop.commander != null) {
                jsonTroops.put(troop.commander.getPlayerCommanderId());
            }
        }

        // The parameters are positional, so the order must stay clan id, then units, then troops.
        command.params.addInt(clanId);
        command.params.addArray(jsonUnits);
        command.params.addArray(jsonTroops);
        ServerCommands.getInstance().sendCommand(command, ServerCommands.context);
    }

    public static void buyPvpEnergy(CommandCallback callback, int arenaId) {
        BaseCommand command = ServerCommands.getInstance().createCommand("buy_pvp_energy", "", callback);
        command.params.addInt(arenaId);
        ServerCommands.getInstance().sendCommand(command, ServerCommands.context);
    }

    public static void claimPvpReward(CommandCallback callback, int achievementId) {
        BaseCommand command = ServerCommands.getInstance().createCommand("claim_pvp_reward", "", callback);
        command.params.addInt(achievementId);
        ServerCommands.getInstance().sendCommand(command, ServerCommands.context);
    }

    public static void finalizePvpAttack(CommandCallback callback, long enemyId, List selectedTroops) {
        BaseCommand command = ServerCommands.getInstance().createCommand("finalize_pvp_attack", "", callback);
        // The troop list is wrapped in a JSONArray, with each element added as given.
        command.params.addArray(new JSONArray(selectedTroops));
        ServerCommands.getInstance().sendCommand(command, ServerCommands.context);
    }

    public static void requestPvpReports(CommandCallback callback) {
        BaseCommand command = ServerCommands.getInstance().createCommand("pvp_reports", "", callback);
        ServerCommands.getInstance().sendCommand(command, ServerCommands.context);
    }

    /**
     * Builds its own callback from the activity instead of taking one from the caller.
     */
    public static void requestLoadoutInfo(final FragmentActivity activity) {
        LoadoutInfoCallback callback = new LoadoutInfoCallback(activity) {
            @Override
            public void onCommandResponse(CommandResponse response) {
                // The base handling runs first, so listeners of pvpInfoReturned see whatever it
                // has updated.
                super.onCommandResponse(response);

                EventManager.getInstance().sendEvent("pvpInfoReturned");
            }
        };
        BaseCommand command = ServerCommands.getInstance().createCommand("get_loadout_info", "loadouts.loadouts", callback);
        command.setRetryable(false);
        ServerCommands.getInstance().sendCommand(command, ServerCommands.context);
    }

    public static void requestOpponents(CommandCallback callback, int arenaId) {
        BaseCommand command = ServerCommands.getInstance().createCommand("opponents", "", callback);
        command.params.addInt(arenaId);
        ServerCommands.getInstance().sendCommand(command, ServerCommands.context);
    }

    public static void initPvpAttack(CommandCallback callback, long enemyId) {
        BaseCommand command = ServerCommands.getInstance().createCommand("init_pvp_attack", "", callback);
        command.params.addLong(enemyId);
        ServerCommands.getInstance().sendCommand(command, ServerCommands.context);
    }

    public static void loadTroops(CommandCallback callback, int clanId, List units) {
        BaseCommand command = ServerCommands.getInstance()
                .createCommand("load_troops", "loadouts.loadouts", callback);
        command.params.addInt(clanId);
        command.params.addArray(ServerCommands.toArray(units));
        ServerCommands.getInstance().sendCommand(command, ServerCommands.context);
    }
}
