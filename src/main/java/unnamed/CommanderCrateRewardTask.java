/*
 * Matches the new player commanders of an opened crate result against a list of local commanders
 * and pairs each match with its loot tag. The result goes to the crate dialog. runOnDatabase does
 * the matching and loot lookups with the database adapter and returns the list. onSuccess uses
 * that list to set the dialog's empty-state and list visibility, feed the adapter, and fill the
 * commander panel from the first entry. execute calls run when there is no parent, and otherwise
 * passes the parent to complete.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.PlayerCommanderModel$LocalPlayerCommander;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.json.result.OpenCommanderCrateResult;
import jp.talveren.warofnations.dialog.commander.crate.CommanderCrateAdapter$LocalPlayerCommanderWithRarity;
import jp.talveren.warofnations.dialog.commander.crate.CommanderCrateDialogFragment;

/**
 * Shows the commanders an opened crate gave: each new player commander of the result, found among
 * the model's commanders, with the tag of the loot it came from as its rarity. The first
 * fills the crate dialog's commander panel; more than one also fill its list. With a parent,
 * nothing is shown once the parent has stopped.
 */
public class CommanderCrateRewardTask extends DatabaseAgent.ResultTask<List<CommanderCrateAdapter$LocalPlayerCommanderWithRarity>> {
    public final CommanderCrateDialogFragment fragment;
    public final OpenCommanderCrateResult result;
    public final List<PlayerCommanderModel$LocalPlayerCommander> commanders;
    public final Object parent;

    public CommanderCrateRewardTask(CommanderCrateDialogFragment fragment, OpenCommanderCrateResult result,
                                    List<PlayerCommanderModel$LocalPlayerCommander> commanders, Object parent) {
        // ResultTask is an inner class of DatabaseAgent, so this qualified super call supplies the
        // application's databaseAgent as the enclosing instance.
        HCBaseApplication.databaseAgent.super();
        this.fragment = fragment;
        this.result = result;
        this.commanders = commanders;
        this.parent = parent;
    }

    public void execute() {
        if (parent == null) {
            run();
        } else {
            complete(parent);
        }
    }

    @Override
    public List<CommanderCrateAdapter$LocalPlayerCommanderWithRarity> runOnDatabase(DatabaseAdapter database) {
        List<CommanderCrateAdapter$LocalPlayerCommanderWithRarity> rewards = new ArrayList<>();
        // Each reward is compared with every commander. A reward whose id matches no commander
        // adds nothing, and a commander id listed twice adds that reward twice. Output order
        // follows result.newPlayerCommanders.
        for (OpenCommanderCrateResult.NewPlayerCommander reward : result.newPlayerCommanders) {
            for (PlayerCommanderModel$LocalPlayerCommander commander : commanders) {
                if (commander.mId == reward.playerCommanderId) {
                    // A loot id with no row gives a null rarity rather than dropping the
                    // commander.
                    Loot loot = HCBaseApplication.currentComponentRegistry().getLootByLootId(database, reward.lootId);
                    rewards.add(new CommanderCrateAdapter$LocalPlayerCommanderWithRarity(commander, loot == null ? null : loot.tag));
                }
            }
        }
        return rewards;
    }

    @Override
    public void onSuccess(List<CommanderCrateAdapter$LocalPlayerCommanderWithRarity> rewards) {
        // The fragment may have been detached while the lookups ran. With no activity, none of its
        // views are touched.
        if (fragment.getActivity() == null) {
            return;
        }
        // Example: zero rewards show the empty view, and one reward shows neither view, only the
        // panel filled below. Three rewards hide the empty view and show the list as well.
        CommanderCrateDialogFragment.getNoCommandersView(fragment).setVisibility(rewards.isEmpty() ? View.VISIBLE : View.GONE);
        CommanderCrateDialogFragment.getListView(fragment).setVisibility(rewards.size() > 1 ? View.VISIBLE : View.GONE);
        CommanderCrateDialogFragment.getCrateAdapter(fragment).setData(rewards);
        CommanderCrateDialogFragment.getCrateAdapter(fragment).notifyDataSetChanged();
        // The panel is filled only when there is a reward, since get(0) on an empty list would
        // throw.
        if (!rewards.isEmpty()) {
            CommanderCrateAdapter$LocalPlayerCommanderWithRarity first = rewards.get(0);
            PlayerCommanderModel.populateView(CommanderCrateDialogFragment.getViewHolder(fragment), first.getLocalPlayerCommander(),
                    first.getRarity(), fragment.getActivity());
        }
    }
}
