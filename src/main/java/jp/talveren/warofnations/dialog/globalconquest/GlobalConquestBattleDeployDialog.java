/*
 * Specializes the shared battle deploy dialog for global conquest attacks. It fills the view from
 * the map node passed in its arguments, labels the deploy button with the stamina cost of one
 * attack, and preselects one of the player's chosen armies. Deploying first checks stamina and
 * opens a refill popup when it is short. While started, the dialog listens for the war-end event
 * and closes itself when it arrives.
 */
package jp.talveren.warofnations.dialog.globalconquest;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerGlobalConquest;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.helicarrier.BattleDeployDialogFragment;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;
import jp.talveren.warofnations.models.globalconquest.LocalGlobalConquestNode;

import unnamed.DrawableResources;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.UiThreadHelper;

/**
 * The dialog fragment that allows the user to select a fighting army within the global conquest mode.
 */
public class GlobalConquestBattleDeployDialog extends BattleDeployDialogFragment {

    /**
     * Deploys only when current plus bonus stamina covers the attack cost. For example, 3 current
     * and 2 bonus against a cost of 5 deploys, because 5 < 5 is false. Against a cost of 6, the
     * refill popup opens instead of deploying.
     */
    @Override
    public void deploy() {
        SharedGameProperty config = HCApplication.getDataStore().sharedGameProperty;
        if (GlobalConquestModel.getCurrentStamina() + GlobalConquestModel.getBonusStamina() < config.globalConquestAttackStaminaCost) {
            HCDialogFragment dialog = new StaminaRefillPopupDialog();
            dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                @Override
                public void onDismissed(HCDialogFragment dialog) {
                    // Resets the base dialog's deploy callback whenever the popup closes, whether
                    // or not stamina was refilled.
                    deployCallback.reset();
                }
            });

            StaminaRefillPopupDialog.RefillCallback callback = new StaminaRefillPopupDialog.RefillCallback() {
                @Override
                public void onRefilled() {
                    Log.e("GCBattle", "Stamina Refill Completed");
                }

                @Override
                public void onDismiss() {
                    // Gives the deploy button back once the refill popup is dismissed, so the
                    // player can try again.
                    enableDeployButton();
                }
            };
            Bundle args = new Bundle();
            // The callback travels inside the arguments bundle, so its type has to be
            // Serializable.
            args.putSerializable("refillCallback", callback);
            args.putSerializable("title", getString(StringIds.out_of_stamina));
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), dialog, args);
        } else {
            super.deploy();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see jp.talveren.warofnations.dialog.helicarrier.BattleDeployDialogFragment#getLayoutId()
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.global_conquest_battle_deploy_dialog;
    }

    /*
     * (non-Javadoc)
     * 
     * @see jp.talveren.warofnations.dialog.helicarrier.BattleDeployDialogFragment#onEvent(java.lang.String, android.os.Bundle)
     */
    @Override
    public void onEvent(String event, Bundle data) {
        super.onEvent(event, data);
        // The base class sees every event first. Only war end closes this dialog, and the dismiss
        // is routed through the UI thread, where fragment operations belong.
        if ("onGlobalConquestWarEnd".equals(event)) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * jp.talveren.warofnations.dialog.helicarrier.BattleDeployDialogFragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The map's node click listener stores the node under this key. If it is absent, node is
        // null and the next line throws.
        LocalGlobalConquestNode node = (LocalGlobalConquestNode) getArguments().getSerializable("GlobalConquestBattleDeployDialogFragment.globalConquestNode");
        defendingArmy.setOpponentArmy(node.opponentArmy);
        scsArmies.setArmySlots(GlobalConquestModel.getArmySlots());
        // Only the global conquest variant of the defending component receives the whole node.
        if (defendingArmy instanceof GlobalConquestDefendingArmyComponent) {
            ((GlobalConquestDefendingArmyComponent) defendingArmy).setNode(node);
        }

        // The button shows the stamina cost of a single attack beside the stamina icon.
        setDeployButtonLabel(getString(StringIds.attack_exclamation), DrawableResources.icon_stamina, HCApplication.getDataStore().sharedGameProperty.globalConquestAttackStaminaCost);

        // preselect the lowest army slot id among the armies picked by the player
        PlayerGlobalConquest playerGlobalConquest = HCApplication.getDataStore().globalConquestModel.playerGlobalConquest;
        if (playerGlobalConquest != null && !playerGlobalConquest.selectedArmies.isEmpty()) {
            // Takes the minimum over the non-null slot ids, so [3, null, 1] gives 1. If every
            // entry is null, first stays MAX_VALUE and no slot is preselected.
            int first = Integer.MAX_VALUE;
            for (Integer id : (List<Integer>) playerGlobalConquest.selectedArmies) {
                if (id != null) {
                    first = Math.min(first, id);
                }
            }
            if (first != Integer.MAX_VALUE) {
                scsArmies.setPreSelectedArmySlotId(first);
            }
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is added here and removed in onStop, so war-end events are handled only
        // while the dialog is started.
        EventManager.getInstance().addListener(this, "onGlobalConquestWarEnd");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onGlobalConquestWarEnd");
    }
}
