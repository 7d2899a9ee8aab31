/*
 * One-shot commander-update listener that the crate dialog registers after a successful open
 * command. On the first update it unregisters itself and starts the reward task when the crate
 * produced new commanders. It then re-reads the player's crate item from the game model and
 * refreshes the dialog's buttons.
 */
package jp.talveren.warofnations.dialog.commander.crate;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.PlayerCommanderModel$LocalPlayerCommander;
import jp.talveren.warofnations.PlayerCommanderModel$PlayerCommandersUpdateListener;
import jp.talveren.warofnations.data.json.result.OpenCommanderCrateResult;

import unnamed.CommanderCrateRewardTask;

public class CommanderCrateDialogFragment$1 implements PlayerCommanderModel$PlayerCommandersUpdateListener {
    final CommanderCrateDialogFragment fragment;
    final OpenCommanderCrateResult result;

    CommanderCrateDialogFragment$1(CommanderCrateDialogFragment fragment, OpenCommanderCrateResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onPlayerCommandersUpdate(List<PlayerCommanderModel$LocalPlayerCommander> newCommanders) {
        // Unregistering first makes it react to only one update; otherwise every later update
        // would rerun the reward task.
        PlayerCommanderModel.getInstance().removeListener(this);
        // A null or empty list means no reward display, but the crate count and buttons are still
        // refreshed.
        if (this.result.newPlayerCommanders != null && !this.result.newPlayerCommanders.isEmpty()) {
            new CommanderCrateRewardTask(this.fragment, this.result, newCommanders, null).execute();
        }
        // Opening used up a crate, so the stored quantity is re-read; hasCrates depends on it.
        this.fragment.playerItem = HCApplication.gameModel().getItem(this.fragment.item.id);
        this.fragment.updateButtons();
    }
}
