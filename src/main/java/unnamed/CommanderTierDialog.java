/*
 * Builds a preview commander from a store stats row and starts TierStatsTask to fill in the tier
 * count. onCreateView inflates the layout, keeps the tier count view and wraps the root in a
 * LootCellHolder. It then reads the stats row named by the arguments and wraps it in a new
 * CommanderModel whose PlayerCommander is built from those stats with 0. The game data cache fills
 * that model before the task starts. The static accessors and storeTierStats give other code
 * access to the dialog's fields.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.CommanderTypes;
import jp.talveren.warofnations.data.databaserow.CommanderWithStats;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * A commander with stats from the store ("commanderWithStatsId" argument): the commander at its
 * starting level and tier, and how many tiers it can still rise (TierStatsTask).
 */
public class CommanderTierDialog extends HCDialogFragment {
    public CommanderModel commander;
    public int commanderTypeId;
    /** The special commander type the player's level has reached for this type, if any. */
    public CommanderTypes commanderType;
    public TextView tierCountView;
    public ViewHolderGroup commanderCell;

    public static void storeTierStats(CommanderTierDialog dialog, CommanderTypes commanderType) {
        dialog.commanderType = commanderType;
    }

    public static int getCommanderTypeId(CommanderTierDialog dialog) {
        return dialog.commanderTypeId;
    }

    public static CommanderModel getCommander(CommanderTierDialog dialog) {
        return dialog.commander;
    }

    public static TextView getTierCountView(CommanderTierDialog dialog) {
        return dialog.tierCountView;
    }

    public static ViewHolderGroup getCommanderCell(CommanderTierDialog dialog) {
        return dialog.commanderCell;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.commander_tier_dialog, container, false);
        tierCountView = root.findViewById(R.id.tier_count_textview);
        commanderCell = new LootCellHolder(root);
        Bundle args = getArguments();
        GameDataCache cache = HCBaseApplication.currentComponentRegistry();
        // The lookups below run during view creation through the agent's adapter directly, not
        // inside a database task.
        DatabaseAdapter db = HCBaseApplication.databaseAgent.adapter;
        // Missing arguments or an unknown id leave commander null, commanderTypeId 0 and the task
        // not started, so the layout shows as inflated.
        CommanderWithStats stats = args == null ? null : cache.getCommanderWithStats(db, args.getInt("commanderWithStatsId"));
        if (stats != null) {
            commander = new CommanderModel(null, new PlayerCommander(stats, 0));
            // Loads the commander's game data into the model. This comes before commanderTypeId is
            // read from getCommander and before the task starts.
            cache.updateCommander(db, commander);
            commanderTypeId = commander.getCommander().commanderTypeId;
            // Reached only when a stats row was found. The dialog is passed both to the task's
            // constructor and to complete.
            new TierStatsTask(this, HCApplication.databaseAgent).complete(this);
        }
        return root;
    }
}
