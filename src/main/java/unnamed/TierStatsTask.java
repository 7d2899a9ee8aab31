/*
 * Database task for CommanderTierDialog. runOnDatabase loads tier data for the dialog's commander
 * type and the player's level and stores it in the dialog, then returns the commander's tier
 * stats. onSuccess shows how many tiers remain and rebinds the commander cell.
 */
package unnamed;

import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;

public class TierStatsTask extends DatabaseAgent.ResultTask {
    private final CommanderTierDialog dialog ;

    public TierStatsTask(CommanderTierDialog commanderTierDialog, DatabaseAgent databaseAgent) {
        // ResultTask is an inner class of DatabaseAgent, so the superclass constructor must be
        // qualified with the agent instance.
        databaseAgent.super();
        dialog = commanderTierDialog ;
    }

    @Override
    public void onSuccess(Object o) {
        applyTierStats((List) o);
    }

    @Override
    public List runOnDatabase(DatabaseAdapter databaseAdapter) {
        CommanderTierDialog.storeTierStats(dialog, HCBaseApplication.getDataManager().getCommanderTierData(databaseAdapter, CommanderTierDialog.getCommanderTypeId(dialog), HCApplication.getGameState().player.level));
        return HCBaseApplication.getDataManager().getCommanderTierStats(databaseAdapter, CommanderTierDialog.getCommander(dialog).getCommanderId());
    }

    public void applyTierStats(List list) {
        if (list != null) {
            // highest tier found in the stats, at least 1
            int maxTier = 1;
            for (CommanderTierStat stat : (List<CommanderTierStat>) list) {
                int tier = stat.tier;
                if (tier > maxTier) {
                    maxTier = tier;
                }
            }
            // Example: stat tiers 2, 3 and 5 with the commander at tier 3 give 2 remaining tiers,
            // which are inserted into the string_501 format. An empty list keeps maxTier at 1.
            int remainingTiers = maxTier - CommanderTierDialog.getCommander(dialog).getPlayerCommander().tier;
            TextView tierCountView = CommanderTierDialog.getTierCountView(dialog);
            String format = dialog.getResources().getString(StringIds.string_501);
            tierCountView.setText(String.format(format, remainingTiers));
        }
        // Runs even when the list is null, so the commander cell is refreshed in every case.
        CommanderTierDialog.getCommanderCell(dialog).bindModel(CommanderTierDialog.getCommander(dialog), null);
    }
}
