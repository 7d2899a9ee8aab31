/*
 * Database task that loads tier stats for the fragment's commander and shows how many tiers it
 * still has to climb. runQuery asks the component registry for stats keyed by the commander's
 * definition id. onSuccess casts the result back to a List and hands it to updateTierLabel, which
 * reaches the commander and label through the fragment's static accessors.
 */
package unnamed;

import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;

public class CommanderTierTask extends DatabaseAgent.ResultTask {
   public final CommanderTierFragment fragment;

   public CommanderTierTask(CommanderTierFragment fragment, DatabaseAgent agent) {
      // ResultTask is an inner class of DatabaseAgent, so the agent has to be bound as its
      // enclosing instance through agent.super().
      agent.super();
      this.fragment = fragment;
   }

   @Override
   public void onSuccess(Object result) {
      this.updateTierLabel((List)result);
   }

   @Override
   public List runQuery(DatabaseAdapter adapter) {
      return HCBaseApplication.currentComponentRegistry().getCommanderTierStats(adapter, CommanderTierFragment.getCommander(this.fragment).getDefinition().id);
   }

   // Shows how many tiers remain between the current tier and the highest known tier
   public void updateTierLabel(List stats) {
      if (stats != null) {
         // Starts at 1, so an empty list still gives a maximum of 1.
         int maxTier = 1;
         for (CommanderTierStat stat : (List<CommanderTierStat>)stats) {
            int tier = stat.tier;
            if (tier > maxTier) {
               maxTier = tier;
            }
         }

         Object[] formatArgs = new Object[1];
         // For stats with tiers 2, 5 and 3 and the commander at tier 3, maxTier is 5 and this is
         // 2.
         int remainingTiers = maxTier - CommanderTierFragment.getCommander(this.fragment).getTierStat().tier;
         TextView label = CommanderTierFragment.getTierLabel(this.fragment);
         String format = this.fragment.getResources().getString(StringIds.string_501);
         formatArgs[0] = remainingTiers;
         label.setText(String.format(format, formatArgs));
         CommanderTierFragment.showTierProgress(this.fragment, remainingTiers, maxTier);
      }

   }
}
