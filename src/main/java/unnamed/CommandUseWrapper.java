/*
 * Consumes inventory items that act on a commander by sending consumeItemCommanders to the server.
 * execute sends the target id, the chosen item's id and the quantity. The CommandOpenListener
 * given to the superclass updates local state once the server answers.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.PlayerCommanderResult;
import jp.talveren.warofnations.dialog.inventory.open.ItemOpenRequest;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;

/**
 * Use items which map to commands.
 *
 */
public class CommandUseWrapper extends UseOrOpenCommandWrapper {

    /**
     * Updates the commander and the player items when the server request succeeds.
     */
    public static class CommandOpenListener extends ItemOpenRequest {

        public CommandOpenListener(FragmentActivity activity, int targetId) {
            super(activity, targetId);
        }

        @Override
        public void onCommandSucceeded(CommandResponse response) {
            // Reads the command's return value as a PlayerCommanderResult and stores its commander
            // in the unit manager.
            PlayerCommanderResult result = new PlayerCommanderResult(response.getReturnValue());
            HCApplication.getDataStore().unitManager.updateCommander(result.playerCommander);

            // Items are updated only when the result carries them, so an answer without
            // playerItems leaves the stored items as they were.
            if (result.playerItems != null) {
                HCApplication.getDataStore().updateItems(result.playerItems);
            }
        }
    }

    /**
     * Commander id that execute sends with each request.
     */
    public final int targetId;

    public CommandUseWrapper(FragmentActivity activity, int targetId, int cutoff) {
        super(activity, cutoff, new CommandOpenListener(activity, cutoff));
        this.targetId = targetId;
    }

    @Override
    public void execute(int quantity) {
        ServerCommands.consumeItemCommanders(this.targetId, this.item.id, quantity, this.handler);
    }
}
