/*
 * Shows the player's PvP standing (tier, trophies, energy bar, a countdown to the next energy
 * point, a new-defence-report badge and the saved loadouts) and opens the related dialogs from its
 * buttons. onCreateView binds every view, wires the click listeners and the loadout adapter, and
 * then calls refreshAll, which fills each section from HCApplication's data store; onStart calls
 * refreshAll again after registering for four EventManager events. Those events are handled on the
 * UI thread and redraw only the affected sections. A daemon Timer calls updateRegenTimer on the UI
 * thread once per second until onStop cancels it. The start button passes the armies that are
 * ready to fight to PvpOpponentDialog.
 */
package jp.talveren.warofnations.dialog.pvpevent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.uilib.AnimatingProgressBar;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;

import unnamed.BaseAppConfig;
import unnamed.BattleReportsFragment;
import unnamed.ChatTextFormatter;
import unnamed.ColorIds;
import unnamed.GameSound;
import unnamed.HelpDialogFragment;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.PlayerArmyModel;
import unnamed.PvpEnergyPurchaseDialog;
import unnamed.PvpModel;
import unnamed.PvpTierInfoDialog;
import unnamed.StringIds;
import unnamed.TimeDisplayHelper;
import unnamed.TroopStorageDialog;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

public class PvpDashboardDialog extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener, PvpDashboardLoadoutAdapter.OnPvpArmySelectedListener {

    private RecyclerView loadoutsRecycler;
    /**
     * The timer and task are replaced together by startRegenTimer and cleared together by
     * stopRegenTimer, so at most one countdown runs at a time.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;

    private CustomTextView trophyCountText;
    private CustomTextView tierNameText;
    private CustomTextView energyCostText;
    private CustomTextView timerDescriptionText;

    private HCTimerTextView regenTimerText;
    private HCAsyncImageView trophyIcon;
    private HCAsyncImageView tierIcon;

    private HCAsyncImageView energyIconImage;
    private HCAsyncImageView pvpEnergyIcon;

    private ImageView addEnergyButton;

    private AnimatingProgressBar progressBar;
    private CustomTextView progressAmountText;

    private View battleReportsButton;

    private PvpDashboardLoadoutAdapter loadoutAdapter;
    private LinearLayout tierLayout;
    private LinearLayout trophyCountLayout;
    private View startBattleButton;

    private View loadTroopsButton;
    private View troopStorageButton;

    private AutoResizeTextView notificationText;
    private CustomTextView errorText;

    /**
     * Holds only the loadouts that pass PvpDashboardLoadoutAdapter.isArmyAvailable, which can be
     * fewer than the adapter shows. loadLoadouts replaces the list, and startBattle sends it to
     * PvpOpponentDialog under "pvpplayerarmylist".
     */
    public ArrayList playerArmies = new ArrayList<>();
    /**
     * Written by onSelectionEnabledChanged from the adapter's callback.
     */
    public boolean battleEnabled = false;

    private View regenTimerView;
    private RelativeLayout regenLayoutContainer;
    /**
     * The container's params as inflated, saved in onCreateView. updateRegenTimer swaps in 0×0
     * params to collapse the container and puts these back to show it again.
     */
    private RelativeLayout.LayoutParams regenLayoutParams;

    /**
     * The regen timer is started only when the player's energyTs is non-null, because
     * updateRegenTimer passes that Date straight to Calendar.setTime.
     */
    private void refreshAll() {
        updateNotification();
        updateTierDisplay();
        updateEnergyProgress();
        refreshLoadouts();
        if (HCApplication.getDataStore().player.energyTs != null) {
            updateRegenTimer();
            startRegenTimer();
        }
    }

    /**
     * Both refreshAll paths reload the loadouts through loadLoadouts.
     */
    private void refreshLoadouts() {
        loadLoadouts();
    }

    public void loadLoadouts() {
        // Armies are visited in the order pvp.getArmyIds returns them, and ids that have no army
        // model are dropped. For example, with ids 1, 2 and 3, where 2 has no model and 3 is not
        // available, the adapter shows 1 and 3 and playerArmies holds only 1.
        PvpModel pvp = HCApplication.getDataStore().pvpModel;
        ArrayList<PlayerArmyModel> items = new ArrayList<>();
        playerArmies = new ArrayList<>();
        for (Integer loadoutId : pvp.getArmyIds()) {
            PlayerArmyModel model = pvp.getArmy(loadoutId);
            if (model != null) {
                if (PvpDashboardLoadoutAdapter.isArmyAvailable(model)) {
                    playerArmies.add(model);
                }
                items.add(model);
            }
        }

        // The adapter gets the full list, available or not, and the later notifyDataSetChanged
        // redraws every row.
        loadoutAdapter.setItems(items);
        loadoutAdapter.notifyDataSetChanged();
    }

    /**
     * A battle goes ahead only if the caller's config flag is set and the event is active.
     * Otherwise the event-ended alert is shown. The sound plays only on the accepted path.
     */
    private void startBattle(boolean isBattleEnabled) {
        if (isBattleEnabled && HCApplication.getDataStore().pvpModel.isEventActive()) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // With enough energy the opponent picker opens with the available armies. Without it,
            // a short toast appears and the energy purchase dialog opens instead.
            if (HCApplication.getDataStore().pvpModel.hasEnoughEnergy()) {
                Bundle logData = new Bundle();
                logData.putSerializable("pvpplayerarmylist", playerArmies);
                HCDialogFragment.showDialogWithArgs(getActivity().getSupportFragmentManager(), new PvpOpponentDialog(), logData);
            } else {
                Toast.makeText(getActivity(), getResources().getString(StringIds.pvp_insufficient_energy_to_battle), Toast.LENGTH_SHORT).show();
                HCDialogFragment.showDialog(getFragmentManager(), new PvpEnergyPurchaseDialog());
            }
        } else {
            String title = getString(StringIds.event_ended);
            String description = null;
            String positiveButton = title.toUpperCase();
            String negativeButton = null;
            DialogHelper.showAlert((FragmentActivity) this.getContext(), description, positiveButton, negativeButton);
        }
    }

    /**
     * refreshAll runs from both onCreateView and onStart, so the old timer is stopped first to
     * avoid two tasks updating the countdown at once. The true argument makes it a daemon timer.
     * The first tick comes after one second and then once every second.
     */
    private synchronized void startRegenTimer() {
        stopRegenTimer();
        refreshTimer = new Timer(true);
        refreshTask = new RefreshTimerTask();
        refreshTimer.schedule(refreshTask, 1000, 1000);
    }

    /**
     * Cancelling the timer stops future runs and purge drops the cancelled tasks from its queue.
     * Both fields are nulled so a second call does nothing. It is called from onStop and before
     * each new timer is started.
     */
    private synchronized void stopRegenTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * The bar maximum is always the login's pvpMaxEnergyInBar, and a missing energy item shows as
     * 0. For example, quantity 3 with a maximum of 10 gives a bar at 3 of 10 and the text is
     * formatted with "3" and "10". Math.toIntExact throws ArithmeticException if the quantity exceeds int range.
     */
    private void updateEnergyProgress() {
        PlayerItem playerItem = HCApplication.getDataStore().getItem(HCApplication.getDataStore().sharedGameProperty.pvpEnergyItemId);
        int maxDefault = HCApplication.getDataStore().sharedGameProperty.pvpMaxEnergyInBar;
        if (playerItem != null) {
            long value = playerItem.quantity;
            progressBar.setMax(maxDefault);
            // The bar uses the quantity as an int, but the text shows the original long value.
            int value1 = Math.toIntExact(value);
            progressBar.setProgress(value1);
            progressAmountText.setText(getResources().getString(StringIds.string_1007, String.valueOf(value), String.valueOf(maxDefault)));
        } else {
            progressBar.setMax(maxDefault);
            progressBar.setProgress(0);
            progressAmountText.setText(getResources().getString(StringIds.string_1007, String.valueOf(0), String.valueOf(maxDefault)));
        }
    }

    /**
     * The next energy arrives at the last refresh (the player's energyTs) plus the login's
     * minsNeededForEnergyGeneration plus 5 seconds. With 30 minutes, the target is refresh +
     * 30m05s. At server time refresh + 20m05s, nextGeneration is 600000 ms.
     */
    private void updateRegenTimer() {
        // Get refresh time and add energy refresh rate to it
        Date lastGenerationTime = HCApplication.getDataStore().player.energyTs;
        Calendar generationTimeAdjusted = Calendar.getInstance();
        generationTimeAdjusted.setTime(lastGenerationTime);
        generationTimeAdjusted.add(Calendar.MINUTE, HCApplication.getDataStore().sharedGameProperty.minsNeededForEnergyGeneration);

        generationTimeAdjusted.add(Calendar.SECOND, 5);

        Date finalTime = generationTimeAdjusted.getTime();
        // Server time is used, not the device clock, so the countdown is measured on the same
        // clock as energyTs.
        Date now = new Date(HCBaseApplication.currentResourceManager().getServerTime());

        long nextGeneration = finalTime.getTime() - now.getTime();  // in MS

        // The regen view is hidden once now is at or past the target, or when energy has reached
        // the login's maxRegnenEnergy.
        if (!now.before(finalTime) || HCApplication.getDataStore().pvpModel.getEnergy() >= HCApplication.getDataStore().sharedGameProperty.maxRegnenEnergy) {
            // Hide regen view
            regenTimerView.setVisibility(View.GONE);
            //Disable the layout parms for energy container
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
            // Zero-size params collapse the container, so the energy layout takes no space while
            // the timer is hidden.
            regenLayoutContainer.setLayoutParams(params);
        } else {
            // Only reached while now is before the target, so nextGeneration is positive here.
            regenTimerText.setText(TimeDisplayHelper.formatDuration(nextGeneration, getContext()));
            regenTimerView.setVisibility(View.VISIBLE);
            //Restore time layout params
            regenLayoutContainer.setLayoutParams(regenLayoutParams);

            // When the remaining time counts as zero, the host MapViewActivity is asked to update
            // the guild town. The cast fails unless the host is a MapViewActivity, and a null
            // activity (the fragment is detached) skips the call.
            if (ChatTextFormatter.isZeroDuration(nextGeneration)) {
                MapViewActivity mapViewActivity = (MapViewActivity) getActivity();
                if (mapViewActivity != null) {
                    mapViewActivity.updateGuildTown();
                }
            }
        }
    }

    private void updateNotification() {
        // Any count above zero is shown as a number on the badge, and zero or less hides the
        // badge.
        if (HCApplication.getDataStore().pvpModel.getNewDefenceReportCount() > 0) {
            notificationText.setText(String.valueOf(HCApplication.getDataStore().pvpModel.getNewDefenceReportCount()));
            notificationText.setVisibility(View.VISIBLE);
        } else {
            notificationText.setVisibility(View.GONE);
        }
    }

    private void updateTierDisplay() {
        PvpModel pvpModel = HCApplication.getDataStore().pvpModel;
        // Concatenating with "" turns the trophy count into text. Both the tier name and the icon
        // path come from pvpModel.getTier.
        trophyCountText.setText(pvpModel.getTrophyCount() + "");
        tierNameText.setText(pvpModel.getTier().displayName);
        tierIcon.loadImage(ImagePaths.getPvpTierImagePath(pvpModel.getTier().baseCacheKey));
    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {
        // Events are posted back to the UI thread because these methods change views. A
        // battle-report change updates only the badge. An item or trophy change redraws the tier,
        // energy bar and loadouts, and a commander change reloads only the loadouts. Other event
        // names are ignored. The regen countdown is not restarted here; it keeps ticking from its
        // own timer.
        switch (eventName) {
            case "onPvpBattleReportChanged":
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        updateNotification();
                    }
                });
                break;
            case "onPlayerItemsChanged":
            case "onPlayerTrophiesCountChanged":
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        updateTierDisplay();
                        updateEnergyProgress();
                        loadLoadouts();
                    }
                });
                break;
            case "onPlayerCommandersChanged":
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        loadLoadouts();
                    }
                });
                break;
        }
    }

    /**
     * Runs on the Timer's background thread each second and posts the countdown update to the UI
     * thread through the fragment's context.
     */
    class RefreshTimerTask extends TimerTask {

        RefreshTimerTask() {
            super();
        }

        @Override
        public void run() {
            UiThreadHelper.runOnUiThread(getContext(), new Runnable() {
                @Override
                public void run() {
                    updateRegenTimer();
                }
            });
        }
    }

    @Override
    public void onSelectionEnabledChanged(boolean selectionEnabled) {
        // The flag is always stored, but the error text and start button change only while the
        // event is active. Outside the event they keep their current state.
        battleEnabled = selectionEnabled;

        if (HCApplication.getDataStore().pvpModel.isEventActive()) {
            if (selectionEnabled) {
                errorText.setVisibility(View.INVISIBLE);
                startBattleButton.setEnabled(true);
            } else {
                errorText.setVisibility(View.VISIBLE);
                startBattleButton.setEnabled(false);
            }
        }
    }

    //========================================================================================================================================//
    //BaseDialog implementation
    //========================================================================================================================================//

    @Override
    public void handleBack() {
        super.handleBack();
    }

    @Override
    public void onArmySelected(PlayerArmyModel playerArmy) {
        // Opens the army editor in VIEW mode on this army's loadout slot. The argument keys carry
        // the editor's "ViewEditArmyDialogFragment." prefix.
        Bundle logData = new Bundle();
        logData.putString("ViewEditArmyDialogFragment.startingMode", ViewEditPvpArmyDialogFragment.Mode.VIEW.name());
        logData.putInt("ViewEditArmyDialogFragment.slotId", playerArmy.getLoadoutId());
        HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ViewEditPvpArmyDialogFragment(), logData);
    }

    @Override
    public void onCloseClicked() {
        super.onCloseClicked();
    }

    //========================================================================================================================================//
    //onClick
    //========================================================================================================================================//

    @Override
    public void onClick(View v) {
        // Views are matched by identity. For the start button, premium is checked before trial, so
        // a user with both flags uses the classic loadout switch. No sound plays here for that
        // button; startBattle plays it only when a battle can start.
        if (v == loadTroopsButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            HCDialogFragment.showDialog(getActivity().getSupportFragmentManager(), new PvpLoadTroopsDialogFragment());
        } else if (v == troopStorageButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            HCDialogFragment.showDialog(getActivity().getSupportFragmentManager(), new TroopStorageDialog());
        } else if (v == startBattleButton) {
            if (BaseAppConfig.isPremiumUser) {
                startBattle(HCApplication.getDataStore().sharedGameProperty.enableClassicPvpLoadout);
            } else if (BaseAppConfig.isTrialUser) {
                startBattle(HCApplication.getDataStore().sharedGameProperty.enableDeltaPvpLoadout);
            } else {
                startBattle(HCApplication.getDataStore().sharedGameProperty.enablePvpEvent);
            }
        } else if (v == tierLayout) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            HCDialogFragment.showDialog(getActivity().getSupportFragmentManager(), new PvpTierInfoDialog());
        } else if (v == trophyCountLayout) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            HCDialogFragment.showDialog(getActivity().getSupportFragmentManager(), new PvpTierInfoDialog());
        } else if (v == battleReportsButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            HCDialogFragment.showDialog(getActivity().getSupportFragmentManager(), new BattleReportsFragment());
        }
    }

    class AddEnergyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // No fragment manager means the dialog is not attached, so the tap is ignored and no
            // sound plays.
            if (getFragmentManager() != null) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                HCDialogFragment.showDialog(getFragmentManager(), new PvpEnergyPurchaseDialog());
            }
        }
    }

    //========================================================================================================================================//
    //Events
    //========================================================================================================================================//

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Every field refreshAll touches, including loadoutAdapter, must be assigned before the
        // refreshAll call at the end of this method, or that call would dereference nulls.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.pvp_dashboard, container, false);

        battleReportsButton = view.findViewById(ViewIds2.pvp_battlereports_button);

        loadTroopsButton = view.findViewById(ViewIds2.load_pvp_troops_button);
        troopStorageButton = view.findViewById(ViewIds2.pvp_troopstorage_button);

        loadTroopsButton.setOnClickListener(this);
        troopStorageButton.setOnClickListener(this);
        battleReportsButton.setOnClickListener(this);

        View infoButton = view.findViewById(ViewIds2.info_button);
        String pvpDetailsHelpUrl = HCApplication.getDataStore().sharedGameProperty.pvpHelpUrl;
        infoButton.setOnClickListener(HelpDialogFragment.createOpener(getFragmentManager(), pvpDetailsHelpUrl));

        notificationText = view.findViewById(ViewIds2.pvp_battlereports_notification);
        errorText = view.findViewById(ViewIds2.pvp_error_msg);

        tierNameText = view.findViewById(ViewIds2.pvp_tier_name);
        tierIcon = view.findViewById(ViewIds2.pvp_tier_icon);

        trophyIcon = view.findViewById(ViewIds2.trophy_icon);
        trophyCountText = view.findViewById(ViewIds2.trophy_count);

        energyIconImage = view.findViewById(ViewIds2.energy_icon_imageview);
        pvpEnergyIcon = view.findViewById(ViewIds2.pvp_energy_icon);

        tierLayout = view.findViewById(ViewIds2.pvp_tier_layout);
        trophyCountLayout = view.findViewById(ViewIds2.trophycount_layout);

        energyCostText = view.findViewById(ViewIds2.pvp_energy_cost_textview);
        // Shows the login's minimum energy needed for a battle as plain text.
        energyCostText.setText(String.valueOf(HCApplication.getDataStore().sharedGameProperty.pvpMinEnergyForBattle));

        timerDescriptionText = view.findViewById(ViewIds2.timer_description_textvew);
        timerDescriptionText.setText(this.getResources().getString(StringIds.pvp_more_energy_in));

        timerDescriptionText.setTextColor(ResourcesCompat.getColor(getResources(),
                ColorIds.holo_orange_dark, null));

        regenTimerText = view.findViewById(ViewIds2.timer_timertextview);
        regenLayoutContainer = view.findViewById(ViewIds2.pvp_regen_layout_container);
        regenTimerView = view.findViewById(ViewIds2.pvp_regen_energy_timer);

        // Captured here, before refreshAll can run updateRegenTimer and replace the container's
        // params with 0×0 ones.
        regenLayoutParams = ((RelativeLayout.LayoutParams) regenLayoutContainer.getLayoutParams());

        tierLayout.setOnClickListener(this);
        trophyCountLayout.setOnClickListener(this);

        //Add Energy Button
        addEnergyButton = view.findViewById(ViewIds2.add_energy_button);
        AddEnergyClickListener addEnergyClickListener = new AddEnergyClickListener();
        addEnergyButton.setOnClickListener(addEnergyClickListener);

        progressBar = view.findViewById(ViewIds2.progress_bar);
        progressAmountText = view.findViewById(ViewIds2.progress_amount_textview);

        startBattleButton = view.findViewById(ViewIds2.start_battle_button);
        startBattleButton.setOnClickListener(this);

        // Setup loadout recycler view
        loadoutsRecycler = view.findViewById(ViewIds2.pvploadouts_recycler_view);

        // A horizontal, non-reversed list. Setting the item animator to null turns off change
        // animations when notifyDataSetChanged redraws the rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        loadoutsRecycler.setLayoutManager(layoutManager);
        loadoutsRecycler.setItemAnimator(null);

        loadoutAdapter = new PvpDashboardLoadoutAdapter();
        // The dashboard receives the adapter's selection-enabled and army-selected callbacks.
        loadoutAdapter.setSelectionListener(this);
        loadoutAdapter.setContext(getContext());
        loadoutsRecycler.setAdapter(loadoutAdapter);

        // getItem results are dereferenced directly, so the trophy and energy item ids in
        // the login's settings must exist in the registry.
        trophyIcon.loadImage(ImagePaths.getItemImagePath(HCBaseApplication.currentComponentRegistry().getItem(HCApplication.getDataStore().sharedGameProperty.pvpTrophyItemId).baseCacheKey));
        // The energy item's image is loaded into both the energy icon and the PvP energy icon.
        energyIconImage.loadImage(ImagePaths.getItemImagePath(HCBaseApplication.currentComponentRegistry().getItem(HCApplication.getDataStore().sharedGameProperty.pvpEnergyItemId).baseCacheKey));
        pvpEnergyIcon.loadImage(ImagePaths.getItemImagePath(HCBaseApplication.currentComponentRegistry().getItem(HCApplication.getDataStore().sharedGameProperty.pvpEnergyItemId).baseCacheKey));

        refreshAll();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners exist only between onStart and onStop, and refreshAll then picks up any change
        // made while the dialog was stopped.
        EventManager.getInstance().addListener(this, "onPlayerCommandersChanged");
        EventManager.getInstance().addListener(this, "onPlayerTrophiesCountChanged");
        EventManager.getInstance().addListener(this, "onPvpBattleReportChanged");
        EventManager.getInstance().addListener(this, "onPlayerItemsChanged");
        refreshAll();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer is stopped before the listeners go, so no countdown tick reaches a stopped
        // dialog.
        stopRegenTimer();
        EventManager.getInstance().removeListener(this, "onPlayerCommandersChanged");
        EventManager.getInstance().removeListener(this, "onPlayerTrophiesCountChanged");
        EventManager.getInstance().removeListener(this, "onPvpBattleReportChanged");
        EventManager.getInstance().removeListener(this, "onPlayerItemsChanged");
    }
}
