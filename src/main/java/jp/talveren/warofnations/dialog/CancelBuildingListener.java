/*
 * Cancels whatever a queued building is doing, picking the server command from the building's
 * state string, and keeps the shared player-building store in step with the reply. cancelBuilding
 * is the entry point. For the upgrading state it only shows a confirmation dialog, and
 * cancelUpgrade sends the command once the user confirms. commandUsed carries the kind of request
 * from the send to the reply: a cancelled construction removes the building, while any other
 * validated reply replaces it with the building parsed from the return value. The context is cast
 * to MapViewActivity on the reply and dialog paths, so it must be one.
 */
package jp.talveren.warofnations.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.result.BuildingResult;

import unnamed.CommandCallback;
import unnamed.ConfirmDialogFragment;
import unnamed.LoadingIndicator;
import unnamed.PlayerBuildings;
import unnamed.QueuedItemInfo;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.StringIds;

public class CancelBuildingListener extends CommandCallback {
    public final Context context;
    public final QueuedItemInfo building;
    /**
     * Null until a cancel path runs. It is then NONE or the kind of command just sent, and
     * handleCancelResponse reads it to decide how to apply the reply.
     */
    public CommandUsed commandUsed;

    public CancelBuildingListener(QueuedItemInfo queuedItemInfo, Context c) {
        this.building = queuedItemInfo;
        this.context = c;
    }

    /**
     * Static bridge so the dismiss listener in cancelBuilding can reach cancelUpgrade on this
     * listener.
     */
    public static void cancelUpgradeFromDialog(CancelBuildingListener listener) {
        listener.cancelUpgrade();
    }

    /**
     * Packs the title, message and button string ids into the argument bundle and hands the dialog
     * to showDialogWithArgs before returning it, so callers attach their listeners to a dialog
     * that has already been handed off for display.
     */
    public static ConfirmDialogFragment createConfirmDialog(FragmentActivity activity) {
        Bundle dialogArgs = new Bundle();
        dialogArgs.putInt("dialogTitle", StringIds.string_1019);
        dialogArgs.putInt("dialogMessage", StringIds.string_1027);
        dialogArgs.putInt("confirmButtonText", StringIds.string_704);
        dialogArgs.putInt("cancelButtonText", StringIds.string_422);
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), dialog, dialogArgs);
        return dialog;
    }

    @Override // unnamed.CommandCallback
    public void onResponse(Object responseObject) {
        handleCancelResponse((CommandResponse) responseObject);
    }

    public void handleCancelResponse(CommandResponse commandResponse) {
        // Hiding the indicator and refreshing the map happen before validation, so they run for
        // rejected replies too.
        LoadingIndicator.hide();
        HCApplication.getDataStore().refreshMapView((MapViewActivity) this.context);
        if (ResponseValidator.validateResponse(commandResponse, (MapViewActivity) this.context)) {
            PlayerBuildings playerBuildings = PlayerBuildings.getInstance();
            // A cancelled construction leaves no building, so the entry built from the queued item
            // is dropped from the store and the return value is not parsed.
            if (this.commandUsed == CommandUsed.CANCEL_CONSTRUCTING) {
                playerBuildings.removeDemolished(new DemolishedBuilding(this.building));
                return;
            }
            // For every other kind, the reply's return value carries the building's new state. A
            // null playerBuilding leaves the store unchanged.
            PlayerBuilding buildingToUpdate = new BuildingResult(commandResponse.getReturnValue()).playerBuilding;
            if (buildingToUpdate != null) {
                playerBuildings.updateBuilding(buildingToUpdate);
            }
        }
    }

    /**
     * Sends the cancel with this object as the callback, then records the kind of command and
     * shows the indicator.
     */
    public final void cancelUpgrade() {
        ServerCommands.cancelUpgradeBuilding(this.building.getId(), this);
        this.commandUsed = CommandUsed.CANCEL_UPGRADING;
        LoadingIndicator.show(this.context);
    }

    public void cancelBuilding() {
        // Stays NONE when neither the name nor a research matches a branch; then no command is sent
        // and no indicator is shown.
        this.commandUsed = CommandUsed.NONE;
        // The literal is on the left, so a null state matches no branch instead of throwing.
        if ("constructing".equals(this.building.getState())) {
            ServerCommands.cancelConstructBuilding(this.building.getId(), this);
            this.commandUsed = CommandUsed.CANCEL_CONSTRUCTING;
            LoadingIndicator.show(this.context);
        } else if ("repairing".equals(this.building.getState())) {
            ServerCommands.cancelRepairBuilding(this.building.getId(), this);
            this.commandUsed = CommandUsed.CANCEL_REPAIRING;
            LoadingIndicator.show(this.context);
        } else if ("upgrading".equals(this.building.getState())) {
            // An upgrade is not cancelled directly. commandUsed stays NONE here until a confirmed
            // dialog calls cancelUpgrade.
            final ConfirmDialogFragment dialog = createDialog();
            dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                @Override
                public void onDismissed(HCDialogFragment fragment) {
                    // The listener runs on any dismissal; only a confirmed one sends the command.
                    if (dialog.isConfirmed()) {
                        CancelBuildingListener.cancelUpgradeFromDialog(CancelBuildingListener.this);
                    }
                }
            });
        } else if ("demolishing".equals(this.building.getState())) {
            ServerCommands.cancelDemolishBuilding(this.building.getId(), this);
            this.commandUsed = CommandUsed.CANCEL_DEMOLISHING;
            LoadingIndicator.show(this.context);
        } else if (this.building.getQueuedTech() != null) {
            // A lab's research: the lab's state stays idle while it researches
            ServerCommands.cancelResearch(this.building.getId(), this);
            this.commandUsed = CommandUsed.CANCEL_RESEARCHING;
            LoadingIndicator.show(this.context);
        }
    }

    /**
     * The cast throws ClassCastException if the listener was built with any other kind of context.
     */
    public final ConfirmDialogFragment createDialog() {
        return createConfirmDialog((MapViewActivity) this.context);
    }

    public enum CommandUsed {
        CANCEL_CONSTRUCTING,
        CANCEL_DEMOLISHING,
        CANCEL_REPAIRING,
        CANCEL_UPGRADING,
        CANCEL_RESEARCHING,
        NONE;

        /**
         * Returns a new array in declaration order on each call, the same order as values().
         */
        public static CommandUsed[] allValues() {
            return new CommandUsed[]{CANCEL_CONSTRUCTING, CANCEL_DEMOLISHING, CANCEL_REPAIRING, CANCEL_UPGRADING, CANCEL_RESEARCHING, NONE};
        }
    }
}
