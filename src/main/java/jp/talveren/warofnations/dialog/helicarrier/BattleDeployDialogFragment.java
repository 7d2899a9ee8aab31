/*
 * Shows a dialog where the player picks one of their armies and an optional consumable, then sends
 * a helicarrier attack request against the opponent army carried in the fragment arguments.
 * onCreateView deserializes the request, binds the views, and routes both the deploy and repair
 * buttons through one DeployClickListener wrapped in a 1500 ms DebouncedClickListener. A deploy
 * click checks, in order, that an army is chosen, that it is not empty and that its health covers
 * the request's attempt count. It then disables both buttons, writes the army slot and any
 * consumable into the request extras, registers the listener as the callback and dispatches.
 * onCommandReturned dismisses the dialog on success and re-enables the buttons in every case.
 * attackPending is set in deploy() and cleared in the callback, and onResume reads it to keep
 * deploy disabled while a request is in flight.
 */
package jp.talveren.warofnations.dialog.helicarrier;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.scs.OpponentArmy;
import jp.talveren.warofnations.network.listeners.HelicarrierAttackCommandListener;

import unnamed.PlayerArmyModel;
import unnamed.ArmyRepairDialogFragment;
import unnamed.ButtonClickListener;
import unnamed.DebouncedClickListener;
import unnamed.GameSound;
import unnamed.HelpDialogFragment;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.NumberUtils;
import unnamed.HelicarrierAttackRequest;
import unnamed.StringIds;
import unnamed.TooltipPopup;
import unnamed.ViewIds2;

public class BattleDeployDialogFragment extends HCDialogFragment implements HelicarrierArmiesAdapter.OnArmySelectedListener,
        AddConsumableStoreDialogFragment.OnConsumableSelectedListener, EventManager.OnEventReceivedListener {

    /**
     * Taken from attackTarget in onCreateView and handed to defendingArmy for display when both
     * are present.
     */
    public OpponentArmy opponentArmy;
    /**
     * Stays null until the armies component reports a pick, and a deploy click with null shows the
     * blank tooltip instead of sending anything.
     */
    public PlayerArmyModel selectedArmy = null;

    public ScsArmiesComponent scsArmies;
    public DefendingArmyComponent defendingArmy;
    public AddConsumableComponent addConsumable;
    public View deployButton;
    public View repairButton;
    public ButtonClickListener deployCallback = new DeployCallback();

    /**
     * Deserialized from the "BattleDeployDialogFragment.scsAttackObject" argument; when it is
     * absent the dialog dismisses itself before wiring any view. The deploy path fills its extras
     * and callback before dispatching it.
     */
    public HelicarrierAttackRequest attackTarget;

    public DebouncedClickListener deployClickListener;

    /**
     * Zero, the default, means no consumable; only a positive id is put into the request extras.
     */
    public int selectedConsumableId;

    /**
     * True from deploy() until onCommandReturned runs, whether the command succeeded or failed.
     */
    private boolean attackPending;

    /**
     * ButtonClickListener form of the same deploy and repair flow. onButtonClick returns false
     * only after a deploy has been dispatched, and true for every other path, including each
     * rejected deploy.
     */
    public class DeployCallback extends ButtonClickListener implements HelicarrierAttackCommandListener.CommandReturnedCallback {

        @Override
        public void onCommandReturned(boolean successful) {
            // Only a successful command plays a sound and closes the dialog; on failure the dialog
            // stays open with both buttons enabled again so the player can retry.
            if (successful) {
                HCApplication.getCurrentContextManager().play(GameSound.randomSound());
                dismiss();
            }
            attackPending = false;
            enableButton(deployButton);
            enableButton(repairButton);
        }

        @Override
        public boolean onButtonClick(View v) {
            if (v == deployButton) {
                HCApplication.getCurrentContextManager().play(GameSound.buttonClick4);
                // The checks run null, then empty, then health, so each case shows its own
                // tooltip. For example, an army with health 3 against a request with 3 attempts
                // passes, while health 2 shows the insufficient health tooltip.
                if (selectedArmy == null) {
                    showBlankTooltip(BattleDeployDialogFragment.this);
                    return true;
                }
                if (selectedArmy.isEmpty()) {
                    showDeployTooltip(BattleDeployDialogFragment.this);
                    return true;
                }
                if (!canDeploy()) {
                    showInsufficientHealthTooltip(BattleDeployDialogFragment.this);
                    return true;
                }

                // Both buttons stay disabled until onCommandReturned re-enables them.
                disableButton(repairButton);
                disableButton(deployButton);
                attackTarget.extras.put("army_slot_id", selectedArmy.getLoadoutId());
                // With selectedConsumableId at 0 the "consumable_id" key is not added, and the
                // request carries only "army_slot_id".
                if (selectedConsumableId > 0)
                    attackTarget.extras.put("consumable_id", selectedConsumableId);
                // The callback has to be set before deploy() dispatches, or the result would not
                // reach onCommandReturned.
                attackTarget.setCallback(this);
                deploy();
                return false;
            } else if (v == repairButton && selectedArmy != null) {
                HCApplication.getCurrentContextManager().play(GameSound.pickUpItem);

                Bundle args = new Bundle();
                args.putInt("ArmyRepairDialogFragment.armySlot", selectedArmy.getLoadoutId());
                HCDialogFragment dialog = new ArmyRepairDialogFragment();
                // Re-running onArmySelected with the same army when the repair dialog closes
                // re-evaluates the repair button from that army's health.
                dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismissed(HCDialogFragment dialog) {
                        onArmySelected(selectedArmy);
                    }
                });
                showDialogWithArgs(getFragmentManager(), dialog, args);
            }
            return true;
        }

        /**
         * Health has to be at least the request's attempt count, so health 5 with 5 attempts may
         * deploy.
         */
        public final boolean canDeploy() {
            return selectedArmy != null && selectedArmy.getHealth() >= attackTarget.getAttempts();
        }
    }

    /**
     * This is the listener onCreateView attaches to both buttons through the debouncer; onClick
     * tells them apart by view identity and applies the same null, empty and health checks before
     * deploying.
     */
    public class DeployClickListener implements HelicarrierAttackCommandListener.CommandReturnedCallback, View.OnClickListener {

        private boolean canDeploy() {
            return selectedArmy != null && selectedArmy.getHealth() >= attackTarget.getAttempts();
        }

        @Override
        public void onClick(View v) {
            Log.e("GC issue", "Battle Deploy dialog click detected for attack");
            if (v == deployButton) {
                HCApplication.getCurrentContextManager().play(GameSound.buttonClick4);
                if (selectedArmy == null) {
                    showBlankTooltip(BattleDeployDialogFragment.this);
                    return;
                }
                if (selectedArmy.isEmpty()) {
                    showDeployTooltip(BattleDeployDialogFragment.this);
                    return;
                }
                if (!canDeploy()) {
                    showInsufficientHealthTooltip(BattleDeployDialogFragment.this);
                    return;
                }

                disableButton(repairButton);
                disableButton(deployButton);
                attackTarget.extras.put("army_slot_id", selectedArmy.getLoadoutId());
                if (selectedConsumableId > 0)
                    attackTarget.extras.put("consumable_id", selectedConsumableId);
                attackTarget.setCallback(this);
                deploy();
            } else if (v == repairButton && selectedArmy != null) {
                HCApplication.getCurrentContextManager().play(GameSound.pickUpItem);

                Bundle args = new Bundle();
                args.putInt("ArmyRepairDialogFragment.armySlot", selectedArmy.getLoadoutId());
                HCDialogFragment dialog = new ArmyRepairDialogFragment();
                dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismissed(HCDialogFragment dialog) {
                        onArmySelected(selectedArmy);
                    }
                });
                showDialogWithArgs(getFragmentManager(), dialog, args);
            }
        }

        @Override
        public void onCommandReturned(boolean successful) {
            if (successful) {
                HCApplication.getCurrentContextManager().play(GameSound.randomSound());
                dismiss();
            }
            attackPending = false;
            enableButton(deployButton);
            enableButton(repairButton);
        }

        /**
         * Plain setEnabled wrappers used around the dispatch so the two buttons change state
         * together.
         */
        public void disableButton(View button) {
            button.setEnabled(false);
        }

        public void enableButton(View button) {
            button.setEnabled(true);
        }
    }

    /**
     * These static helpers forward to the instance methods on the given dialog, which anchor the
     * tooltip on its deploy button.
     */
    public static void showBlankTooltip(BattleDeployDialogFragment battleDeployDialog) {
        battleDeployDialog.showBlankTooltipOf();
    }

    public static void showInsufficientHealthTooltip(BattleDeployDialogFragment battleDeployDialog) {
        battleDeployDialog.showInsufficientHealthTooltipOf();
    }

    public static void showDeployTooltip(BattleDeployDialogFragment battleDeployDialog) {
        battleDeployDialog.showDeployTooltipOf();
    }

    /**
     * Health counts as 0 when the army is null. Repair is enabled only for a non-null army whose
     * max units is above 0 and whose health is below 100: health 60 with max units 10 enables it,
     * and health 100 disables it. Deploy is enabled unconditionally because the click handler does
     * the validation.
     */
    @Override
    public void onArmySelected(PlayerArmyModel army) {
        selectedArmy = army;
        long targetHealth = 0;
        if (selectedArmy != null)
            targetHealth = selectedArmy.getHealth();
        repairButton.setEnabled(selectedArmy != null && selectedArmy.getMaxUnits() > 0 && targetHealth < 100);
        deployButton.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getLayoutId(), container, false);
        // The shared help URL is the default, and a "BattleDeployDialogFragment.helpUrl" argument
        // overrides it.
        String helpUrl = HCApplication.getDataStore().sharedGameProperty.helpUrl;
        Bundle args = getArguments();
        if (args != null) {
            attackTarget = (HelicarrierAttackRequest) args.getSerializable("BattleDeployDialogFragment.scsAttackObject");
            helpUrl = args.getString("BattleDeployDialogFragment.helpUrl", helpUrl);
        }

        // A missing request leaves the view unwired, so none of the later fields are set for a
        // dialog that is already dismissing.
        if (attackTarget == null) {
            dismiss();
            return view;
        }

        view.findViewById(ViewIds2.info_button).setOnClickListener(HelpDialogFragment.createOpener(getFragmentManager(), helpUrl));

        opponentArmy = attackTarget.getArmy();

        defendingArmy = view.findViewById(ViewIds2.defending_army);

        addConsumable = view.findViewById(ViewIds2.add_consumable_layout);
        // The consumable picker is optional in the layout; when present, its selections arrive in
        // onConsumableSelected.
        if (addConsumable != null) {
            addConsumable.setFragmentManager(getFragmentManager());
            addConsumable.setOnConsumableSelectedListener(this);
        }
        scsArmies = view.findViewById(ViewIds2.armies_component);
        scsArmies.setOnArmySelectedListener(this);
        scsArmies.setEnableSettingsButton(getFragmentManager());
        deployButton = view.findViewById(ViewIds2.deploy_button);
        repairButton = view.findViewById(ViewIds2.repair_button);

        // One listener instance serves both buttons, and taps closer together than 1500 ms are
        // filtered by the debouncer before they reach it.
        deployClickListener = new DebouncedClickListener(1500, new DeployClickListener());
        deployButton.setOnClickListener(deployClickListener);
        repairButton.setOnClickListener(deployClickListener);
        // Repair starts disabled until onArmySelected decides whether the chosen army can be
        // repaired.
        repairButton.setEnabled(false);
        if (defendingArmy != null && opponentArmy != null)
            defendingArmy.setOpponentArmy(opponentArmy);

        return view;
    }

    /**
     * Both getTooltip and the blank tooltip use this text.
     */
    public String getBaseTooltip() {
        return "";
    }

    /**
     * attackPending is set before dispatch, so an onResume during the request will not re-enable
     * deploy.
     */
    public void deploy() {
        LoadingIndicator.show(getActivity());
        attackPending = true;
        attackTarget.dispatch();
    }

    /**
     * A cost of 0 hides both the cost icon and the cost text. Any other value shows the icon for
     * resourceId and the cost formatted by NumberUtils.formatCompact.
     */
    public void setDeployButtonLabel(String text, int resourceId, long cost) {
        ((TextView) deployButton.findViewById(ViewIds2.button_label)).setText(text);
        ImageView costIcon = deployButton.findViewById(ViewIds2.cost_icon);
        TextView costText = deployButton.findViewById(ViewIds2.cost_textview);
        if (cost != 0) {
            costIcon.setVisibility(View.VISIBLE);
            costText.setVisibility(View.VISIBLE);
            costIcon.setImageResource(resourceId);
            costText.setText(NumberUtils.formatCompact(cost));
        } else {
            costIcon.setVisibility(View.GONE);
            costText.setVisibility(View.GONE);
        }
    }

    public void enableDeployButton() {
        deployButton.setEnabled(true);
    }

    public String getInsufficientHealthTooltip() {
        return getString(StringIds.insufficiant_army_health_tooltip);
    }

    public String getTooltip() {
        return getBaseTooltip();
    }

    public final void showDeployTooltipOf() {
        showTooltip(deployButton, getTooltip());
    }

    public final void showInsufficientHealthTooltipOf() {
        showTooltip(deployButton, getInsufficientHealthTooltip());
    }

    public final void showBlankTooltipOf() {
        showTooltip(deployButton, getBaseTooltip());
    }

    /**
     * Each call creates a new TooltipPopup and shows the description as HTML anchored on the given
     * view.
     */
    public final void showTooltip(View view, String description) {
        TooltipPopup tooltip = new TooltipPopup(getContext());
        tooltip.showHtmlTooltip(view, description);
    }

    /**
     * The last selection overwrites any earlier one and is read only when deploy is clicked.
     */
    @Override
    public void onConsumableSelected(int consumableId) {
        selectedConsumableId = consumableId;
    }

    @Override
    public void onEvent(String eventName, Bundle data) {
        "onActiveBuffsChanged".equals(eventName);
    }

    /**
     * onCreateView inflates whatever layout this returns, so that layout must contain every view
     * id looked up there.
     */
    public int getLayoutId() {
        return LayoutIds.battle_deploy_dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Deploy is enabled again every time the dialog resumes, unless an attack is pending.
        if (deployButton != null && !attackPending)
            deployButton.setEnabled(true);
    }

    @Override
    public void onStart() {
        // The listener added here is removed in onStop, so events are received only while the
        // dialog is started.
        super.onStart();
        HCApplication.getDataStore().helicarrierModel.showPendingDialog(getActivity());
        EventManager.getInstance().addListener(this, "onActiveBuffsChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onActiveBuffsChanged");
    }
}
