/*
 * Shows one helicarrier army slot in either VIEW or EDIT mode. onCreateView loads the army by the
 * slot id in the arguments, dismisses the dialog when there is none, forces EDIT for an empty
 * army, binds the views and the unit adapter, then calls updateViews. Clicks are dispatched by
 * view and mode. In VIEW, left opens research and right opens repair; in EDIT, left clears the
 * units and right saves them through HelicarrierCommands.updateArmy, returning to VIEW after the
 * response. Closing in EDIT with unsaved changes asks for confirmation first. Three helicarrier
 * events, registered only between onStart and onStop, refresh the views on the UI thread.
 */
package jp.talveren.warofnations.dialog.helicarrier;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.ArmyStatViewUpdater;

import unnamed.PlayerArmyModel;
import unnamed.ArmyCommandListener;
import unnamed.ArmyRepairDialogFragment;
import unnamed.ArmyStatsUpdater;
import unnamed.AnimRes;
import unnamed.ConfirmDialogFragment;
import unnamed.GameSound;
import unnamed.HelicarrierCommands;
import unnamed.HelpDialogFragment;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.ResearchSelectDialog;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

public class ViewEditArmyDialogFragment extends HCDialogFragment implements EventManager.OnEventReceivedListener,
        HelicarrierUnitAdapter.OnUnitCountChangedListener, View.OnClickListener,
        ArmyStatViewUpdater.OnArmyFullyHealedListener {

    /**
     * Modes travel in the arguments as names, and Mode.valueOf throws IllegalArgumentException for
     * a name that matches neither constant.
     */
    public enum Mode {
        VIEW, EDIT;

        /**
         * A new array is built on every call, so callers may modify it.
         */
        public static Mode[] allModes() {
            return new Mode[] { VIEW, EDIT };
        }
    }

    /**
     * Slot 1 is the default both here and when the argument is missing; onUnitCountChanged looks
     * the army up again by this id.
     */
    public int slotId = 1;
    public Mode mode;
    public PlayerArmyModel armyData;

    public TextView titleText;
    public TextView leftButton;
    public TextView rightButton;
    public View missingHealthWarning;
    public HelicarrierArmyEditor armyAdapter;
    public RecyclerView recyclerView;
    public TextView unitCountText;
    public View emptyText;
    public View editButton;
    public ArmyStatsUpdater armyStatsUpdater;
    public View armyStatsLayout;
    public View loadTroopsButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup view = (ViewGroup) inflater.inflate(LayoutIds.view_edit_army_dialog, container, false);

        Bundle args = getArguments();
        if (args != null) {
            // A missing mode argument falls back to VIEW.
            mode = Mode.valueOf(args.getString("ViewEditArmyDialogFragment.startingMode", Mode.VIEW.name()));
            slotId = args.getInt("ViewEditArmyDialogFragment.slotId", 1);
            armyData = HCApplication.getDataStore().helicarrierModel.getArmyGroup(slotId);
        }
        if (armyData == null) {
            dismiss();
            return view;
        }
        // An empty army always opens in EDIT, because setMode dismisses the dialog whenever VIEW
        // is entered with an empty army.
        if (armyData.isEmpty()) {
            mode = Mode.EDIT;
        }

        titleText = view.findViewById(ViewIds2.title);
        leftButton = view.findViewById(ViewIds2.left_button);
        rightButton = view.findViewById(ViewIds2.right_button);
        armyStatsLayout = view.findViewById(ViewIds2.army_stats_layout);
        armyStatsUpdater = new ArmyStatsUpdater(armyStatsLayout);
        armyStatsUpdater.setFullyHealedListener(this);
        unitCountText = view.findViewById(ViewIds2.unit_count);
        // This call has to follow the binding of unitCountText, since it writes into that view.
        onUnitCountChanged(armyData.getUnitCount());
        emptyText = view.findViewById(ViewIds2.helicarrier_empty_text);
        // The empty message needs both a ready model and an empty army; an empty army in a model
        // that is not ready shows nothing.
        boolean emptyVisible = HCApplication.getDataStore().helicarrierModel.isReady() && (armyData.isEmpty());
        emptyText.setVisibility(emptyVisible ? View.VISIBLE : View.GONE);
        recyclerView = view.findViewById(ViewIds2.recycler_view);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this dialog as its unit count listener, so adapter edits update the
        // "current / max" text through onUnitCountChanged.
        armyAdapter = new HelicarrierArmyEditor(getFragmentManager(), this, getContext());
        armyAdapter.setMode(mode);
        armyAdapter.setArmy(armyData);
        recyclerView.setAdapter(armyAdapter);
        editButton = view.findViewById(ViewIds2.edit_button);
        missingHealthWarning = view.findViewById(ViewIds2.missing_health_warning);

        // Attach click listeners
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        loadTroopsButton = view.findViewById(ViewIds2.load_troops_button);
        loadTroopsButton.setOnClickListener(this);
        View tooltip = view.findViewById(ViewIds2.info_button);
        String helpUrl = HCApplication.getDataStore().sharedGameProperty.helpUrl;
        tooltip.setOnClickListener(HelpDialogFragment.createOpener(getFragmentManager(), helpUrl));

        // Update the views with data
        updateViews();
        return view;
    }

    /**
     * The animation runs before the field changes because animateModeChange compares the old and
     * new modes. Entering VIEW with an empty army dismisses the dialog, and updateViews still runs
     * afterwards.
     */
    private void setMode(Mode mode) {
        animateModeChange(this.mode, mode);
        this.mode = mode;
        armyAdapter.setMode(mode);
        if ((this.mode == Mode.VIEW) && (armyData.isEmpty())) {
            dismiss();
        }
        updateViews();
    }

    /**
     * Moving from VIEW to EDIT fades the stats out, and moving back fades them in; a call with the
     * same mode on both sides animates nothing.
     */
    public final void animateModeChange(Mode fromMode, Mode toMode) {
        if ((fromMode == Mode.VIEW) && (toMode == Mode.EDIT)) {
            armyStatsLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), AnimRes.fade_out));
        } else if ((fromMode == Mode.EDIT) && (toMode == Mode.VIEW)) {
            armyStatsLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), AnimRes.fade_in));
        }
    }

    /**
     * Returns early until the views are bound (onCreateView calls it once they are), because event
     * handlers may call this at any time.
     */
    public void updateViews() {
        if (titleText == null) {
            return;
        }
        // The recycler's layout params are edited in place. addRule with BELOW replaces the
        // previous anchor, so the list sits under the stats in VIEW and under the unit count in
        // EDIT.
        RelativeLayout.LayoutParams recyclerParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        switch (mode) {
            case VIEW:
                titleText.setText(getString(StringIds.view_army));
                armyStatsLayout.setVisibility(View.VISIBLE);
                recyclerParams.addRule(RelativeLayout.BELOW, ViewIds2.army_stats_layout);
                leftButton.setText(getString(StringIds.upgrade));
                rightButton.setText(getString(StringIds.string_507));
                // The army counts as full when its current units reach its max or its max is 0. At
                // 8 of 10 the right (repair) button is enabled, edit is disabled and the health
                // warning shows; at 10 of 10 the reverse applies.
                boolean armyFull = ((armyData.getCurrentUnits() >= armyData.getMaxUnits()) || armyData.getMaxUnits() == 0) ? true : false;
                rightButton.setEnabled(!armyFull);
                editButton.setEnabled(armyFull);
                missingHealthWarning.setVisibility(armyFull ? View.GONE : View.VISIBLE);
                break;
            case EDIT:
                titleText.setText(getString(StringIds.edit_army));
                armyStatsLayout.setVisibility(View.GONE);
                recyclerParams.addRule(RelativeLayout.BELOW, ViewIds2.unit_count);
                leftButton.setText(getString(StringIds.remove_all));
                rightButton.setText(getString(StringIds.save));
                // EDIT always allows saving, and the edit button keeps whatever state VIEW last
                // gave it.
                rightButton.setEnabled(true);
                break;
            default:
                break;
        }
        // The stats are refreshed in both modes, including EDIT where their layout is hidden.
        armyStatsUpdater.update(armyData, null);
        boolean emptyVisible = HCApplication.getDataStore().helicarrierModel.isReady() && (armyData.isEmpty());
        emptyText.setVisibility(emptyVisible ? View.VISIBLE : View.GONE);

        // Load troops is visible only while the helicarrier model reports that it needs reserves.
        boolean canLoadTroops = HCApplication.getDataStore().helicarrierModel.needsReserves();
        loadTroopsButton.setVisibility(canLoadTroops ? View.VISIBLE : View.GONE);
    }

    /**
     * When the stats updater reports a full heal, updateViews recomputes the full check so the
     * repair and edit buttons flip.
     */
    @Override
    public void onFullyHealed() {
        updateViews();
    }

    @Override
    public void onUnitCountChanged(int currentUnitCount) {
        // The maximum comes from the model's current group for slotId rather than from armyData.
        unitCountText.setText(getString(StringIds.string_28, currentUnitCount, HCApplication.getDataStore().helicarrierModel
                .getArmyGroup(slotId).getMaxUnitsPerArmy()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each of these three registrations is removed in onStop.
        EventManager.getInstance().addListener(this, "helicarrierArmiesChanged");
        EventManager.getInstance().addListener(this, "helicarrierChanged");
        EventManager.getInstance().addListener(this, "helicarrierTroopsChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "helicarrierArmiesChanged");
        EventManager.getInstance().removeListener(this, "helicarrierChanged");
        EventManager.getInstance().removeListener(this, "helicarrierTroopsChanged");
    }

    @Override
    public void onClick(View view) {
        if (view == leftButton) {
            if (mode == Mode.VIEW) {
                HCApplication.getCurrentContextManager().play(GameSound.pickUpItem);

                Bundle args = new Bundle();
                args.putString("jp.talveren.warofnations.extras.scope", "helicarrier_army");
                args.putInt("argumentArmySlotId", armyData.getLoadoutId());
                showDialogWithArgs(getFragmentManager(), new ResearchSelectDialog(), args);
            } else if (mode == Mode.EDIT) {
                // Removing units only changes the adapter; nothing reaches the server until save
                // is pressed.
                HCApplication.getCurrentContextManager().play(GameSound.commanderUpgradeFail);
                armyAdapter.removeAll();
            }
        } else if (view == rightButton) {
            HCApplication.getCurrentContextManager().play(GameSound.pickUpItem);

            if (mode == Mode.VIEW) {
                Bundle args = new Bundle();
                args.putInt("ArmyRepairDialogFragment.armySlot", armyData.getLoadoutId());
                showDialogWithArgs(getFragmentManager(), new ArmyRepairDialogFragment(), args);
            } else if (mode == Mode.EDIT) {
                // Without changes, save just returns to VIEW and sends no command. With changes
                // that canSave rejects, the dialog stays in EDIT. Otherwise the slot id and the
                // adapter's parallel unit id, slot id and count lists are sent.
                if (armyAdapter.hasChanges()) {
                    if (armyAdapter.canSave(getActivity())) {
                        LoadingIndicator.show(getContext());
                        HelicarrierCommands.updateArmy(new ArmyCommandCallback(getActivity()), armyData.getLoadoutId(), armyAdapter.getUnitIds(),
                                armyAdapter.getSlotIds(), armyAdapter.getUnitCounts());
                    }
                } else {
                    setMode(Mode.VIEW);
                }
            }
        } else if (view == editButton) {
            // Pressing edit while already in EDIT does nothing, not even a sound.
            if (mode != Mode.EDIT) {
                HCApplication.getCurrentContextManager().play(GameSound.buttonClick4);
                setMode(Mode.EDIT);
            }
        } else if (view == loadTroopsButton) {
            HCApplication.getCurrentContextManager().play(GameSound.pickUpItem);
            HCDialogFragment.showDialog(getFragmentManager(), new LoadTroopsDialogFragment());
        }
    }

    @Override
    public void onCloseClicked() {
        // Only VIEW closes the dialog. In EDIT, close first leaves edit mode, which also dismisses
        // the dialog if the army is empty.
        if (mode == Mode.VIEW) {
            super.onCloseClicked();
        } else {
            HCApplication.getCurrentContextManager().play(GameSound.buttonClick4);
            if (armyAdapter.hasChanges()) {
                // Show dialog to confirm losing changes
                Bundle args = new Bundle();
                args.putInt("dialogTitle", StringIds.confirmation);
                args.putInt("dialogMessage", StringIds.edit_army_exit_confirmation);
                args.putInt("cancelButtonText", StringIds.string_165);
                args.putInt("confirmButtonText", StringIds.exit_now);
                final ConfirmDialogFragment confirm = new ConfirmDialogFragment();
                confirm.addDismissListener(new HCDialogFragment.OnDismissListener() {

                    @Override
                    public void onDismissed(HCDialogFragment dialog) {
                        // Cancelling keeps the dialog in EDIT with the edits intact; only a
                        // confirmed exit discards them.
                        if (confirm.isConfirmed()) {
                            armyAdapter.discardChanges();
                            setMode(Mode.VIEW);
                        }
                    }
                });
                showDialogWithArgs(getFragmentManager(), confirm, args);
            } else {
                setMode(Mode.VIEW);
            }
        }
    }

    /**
     * Lets the base ArmyCommandListener handle the server response first, then plays a sound,
     * switches to VIEW and refreshes the adapter. If the saved army is empty, the switch to VIEW
     * dismisses the dialog.
     */
    public class ArmyCommandCallback extends ArmyCommandListener {

        public ArmyCommandCallback(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void onCommandResponse(CommandResponse response) {
            super.onCommandResponse(response);
            // After a 0.1 second delay, set the mode to VIEW
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HCApplication.getCurrentContextManager().play(GameSound.lockAndLoad);
                    setMode(Mode.VIEW);
                    armyAdapter.refresh();
                }
            }, 100);
        }
    }

    @Override
    public void onEvent(String eventName, Bundle data) {
        // helicarrierChanged only redraws the views. helicarrierTroopsChanged rebinds and
        // refreshes the adapter in both modes. helicarrierArmiesChanged refreshes only in VIEW, so
        // an adapter holding EDIT changes is left as it is.
        switch (eventName) {
            case "helicarrierChanged":
                // The view work for every event happens only inside the runnable passed to
                // UiThreadHelper.runOnUiThread.
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        updateViews();
                    }
                });
                break;
            case "helicarrierTroopsChanged":
                if (mode == Mode.EDIT) {
                    UiThreadHelper.runOnUiThread(this, new Runnable() {
                        @Override
                        public void run() {
                            updateViews();
                            armyAdapter.setArmy(armyData);
                            armyAdapter.refresh();
                        }
                    });
                }
                if (mode == Mode.VIEW) {
                    UiThreadHelper.runOnUiThread(this, new Runnable() {
                        @Override
                        public void run() {
                            updateViews();
                            armyAdapter.setArmy(armyData);
                            armyAdapter.refresh();
                        }
                    });
                }
                break;
            case "helicarrierArmiesChanged":
                if (mode == Mode.VIEW) {
                    UiThreadHelper.runOnUiThread(this, new Runnable() {
                        @Override
                        public void run() {
                            updateViews();
                            armyAdapter.refresh();
                        }
                    });
                }
                break;
        }
    }
}
