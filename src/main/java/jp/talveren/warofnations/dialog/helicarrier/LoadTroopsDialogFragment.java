/*
 * Lets the player choose reserve troops from one town at a time to load onto the helicarrier. Each
 * vertical tab is a town with reserve units, and switching tabs reloads the grid of unit entries
 * from that town's reserves. The adapter reports count changes back so the transfer button can be
 * enabled. Pressing transfer, or switching tabs while units are still chosen, opens a
 * ConfirmLoadTroopsDialogFragment with the chosen units and the current town id. Events about
 * reserves or helicarrier troops, heard between onStart and onStop, reload the current tab and
 * keep chosen amounts within what is still available.
 */
package jp.talveren.warofnations.dialog.helicarrier;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.BuffedPlayerUnit;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.VerticalTabLayout;

import unnamed.BuffedPlayerUnitStats2;
import unnamed.ButtonClickListener;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import unnamed.GameSound;
import unnamed.HelpDialogFragment;
import unnamed.LayoutIds;
import jp.talveren.warofnations.ui.TabManager;
import unnamed.UiThreadHelper;
import unnamed.UnitTypes;
import unnamed.ViewIds2;

public class LoadTroopsDialogFragment extends HCDialogFragment implements VerticalTabLayout.RequestTabChangeListener,
        HelicarrierUnitAdapter.OnUnitCountChangedListener, ConfirmLoadTroopsDialogFragment.OnTroopsTransferredListener,
        EventManager.OnEventReceivedListener {
    public ViewGroup contentView;
    /**
     * Maps a tab's translated town name, which is also its tab tag, to the town id. When two towns
     * translate to the same name, the later one in id order replaces the earlier id.
     */
    public final Map<String, Integer> townIdByTab = new HashMap();
    public VerticalTabLayout tabLayout;
    public View transferButton;
    /**
     * True only when the confirm dialog was opened from the transfer button, so
     * onTroopsTransferred closes this dialog too. A confirm dialog opened by a tab change leaves
     * it open.
     */
    public boolean transferRequested;
    public LoadTroopsUnitAdapter unitAdapter;
    /**
     * Marks the transfer as user-requested, then opens the confirm dialog without a tab listener,
     * so shouldRequestTransfer is sent as false.
     */
    public final ButtonClickListener transferClickListener = new ButtonClickListener() {
        @Override
        public boolean onButtonClick(View view) {
            HCApplication.getSoundPlayer().playSound(GameSound.pickUpItem);
            LoadTroopsDialogFragment.this.transferRequested = true;
            LoadTroopsDialogFragment.this.showConfirmTransfer(null);
            return false;
        }
    };
    public final Comparator<PlayerTown> townComparator = new Comparator<PlayerTown>() {
        @Override
        public int compare(PlayerTown playerTown, PlayerTown playerTown2) {
            return playerTown.townId - playerTown2.townId;
        }
    };
    public TextView emptyText;

    /**
     * Adds a tab for each town, in id order, whose reserves have at least one unit entry. Those
     * entries may still have zero amounts, which loadReserveUnits filters out. contentView must
     * already be set because it is the parent passed to createTabView.
     */
    private void populateTabs(LayoutInflater layoutInflater) {
        List<PlayerTown> towns = HCApplication.getDataStore().getTownsCopy();
        Collections.sort(towns, this.townComparator);
        for (PlayerTown next : towns) {
            PlayerTownReserves reserves = HCApplication.getDataStore().findTownReserves(next.townId);
            if (reserves != null && !reserves.units.isEmpty()) {
                String tabName = PlayerTownHelper.translateTownName(next.displayName);
                this.townIdByTab.put(tabName, next.townId);
                this.tabLayout.addTab(TabManager.createTabView(layoutInflater, this.contentView, tabName, ViewIds2.tab_button_tv, LayoutIds.vertical_tab_button), tabName);
            }
        }
    }

    /**
     * Rebuilds the tabs from current data; loadReserveUnits uses it when the shown town no longer
     * has reserves.
     */
    private void refreshTabs() {
        LayoutInflater from = LayoutInflater.from(getContext());
        this.tabLayout.removeAllTabs();
        populateTabs(from);
    }

    /**
     * Opens the confirm dialog for the current tab's town. A non-null listener means a tab change
     * is waiting: shouldRequestTransfer is then true, and the switch is confirmed only once the
     * confirm dialog is dismissed, whatever the user chose there.
     */
    private void showConfirmTransfer(final VerticalTabLayout.ConfirmTabChangeListener confirmTabChangeListener) {
        ConfirmLoadTroopsDialogFragment confirmLoadTroopsDialogFragment = new ConfirmLoadTroopsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ConfirmLoadTroopsDialogFragment.unitsToLoad", this.unitAdapter.getUnitsToLoad());
        // The current tab tag must be a key in townIdByTab; a null lookup throws when it is
        // unboxed here.
        bundle.putInt("ConfirmLoadTroopsDialogFragment.townId", this.townIdByTab.get(this.tabLayout.getCurrentTabTag()).intValue());
        bundle.putBoolean("ConfirmLoadTroopsDialogFragment.shouldRequestTransfer", confirmTabChangeListener != null);
        confirmLoadTroopsDialogFragment.setOnTroopsTransferredListener(this);
        confirmLoadTroopsDialogFragment.addDismissListener(new HCDialogFragment.OnDismissListener() {
            @Override
            public void onDismissed(HCDialogFragment hCDialogFragment) {
                LoadTroopsDialogFragment.this.transferClickListener.enableButton(LoadTroopsDialogFragment.this.transferButton);
                VerticalTabLayout.ConfirmTabChangeListener listener = confirmTabChangeListener;
                if (listener != null) {
                    listener.onTabChangeConfirmed();
                }
            }
        });
        HCDialogFragment.showDialogWithArgs(getFragmentManager(), confirmLoadTroopsDialogFragment, bundle);
    }

    // resetAmounts is false when reloading after an event, to keep the amounts already chosen
    private void loadReserveUnits(String tabTag, boolean resetAmounts) {
        // A missing reserves record means the town no longer has reserves, so the tabs are rebuilt
        // instead of the grid.
        PlayerTownReserves reserves = HCApplication.getDataStore().findTownReserves(this.townIdByTab.get(tabTag));
        if (reserves == null) {
            refreshTabs();
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (PlayerUnit next : (List<PlayerUnit>) reserves.units) {
            // A unit is offered only if its reserve amount is positive, it resolves to a known
            // unit, and it is neither a missile nor hidden.
            if (next.amount > 0) {
                Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(next.unitId);
                if (unit != null && !UnitTypes.isMissile(unit) && !UnitTypes.isHiddenUnit(unit)) {
                    BuffedPlayerUnitStats2 stats = HCApplication.getDataStore().helicarrierModel.getUnitGroup(next.unitId);
                    if (stats == null) {
                        // A unit type not yet on the helicarrier gets a fresh record with a base
                        // value of zero, so all the free room is open to it.
                        stats = new BuffedPlayerUnitStats2(new BuffedPlayerUnit(next.unitId, 0));
                    }
                    // Unit types already at the helicarrier maximum are left out: with a maximum
                    // of 500, a base of 500 is skipped and 499 is offered. The cap is then set to
                    // this town's reserve count.
                    if (stats.getBaseValue() < HCApplication.getDataStore().helicarrierModel.getMaxUnits()) {
                        stats.setCap(next.amount);
                        LoadTroopsUnitAdapter.TroopTransferEntry troopTransferEntry = new LoadTroopsUnitAdapter.TroopTransferEntry(stats);
                        if (!resetAmounts) {
                            // The previous choice is read from the adapter before setUnits
                            // replaces its list, then clamped to the current reserve: 30 chosen
                            // with only 20 left keeps 20.
                            PlayerUnit selected = this.unitAdapter.getUnit(((BuffedPlayerUnitStats2) troopTransferEntry.source).getUnitId());
                            if (selected != null) {
                                troopTransferEntry.playerUnit.amount = Math.min(selected.amount, next.amount);
                            }
                        }
                        arrayList.add(troopTransferEntry);
                    }
                }
            }
        }
        this.unitAdapter.setUnits(arrayList);
        this.unitAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUnitCountChanged(int unitCount) {
        // Ignores the reported count and asks the adapter directly, so transfer is enabled only
        // while some unit is chosen.
        this.transferButton.setEnabled(this.unitAdapter.hasUnits());
    }

    @Override
    public void onTroopsTransferred() {
        // Only a transfer started from the button closes this dialog; after a transfer triggered
        // by a tab change it stays open on the new tab.
        if (this.transferRequested) {
            dismiss();
        }
    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {
        // The reload touches views, so it runs on the UI thread through UiThreadHelper.
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                LoadTroopsDialogFragment loadTroopsDialogFragment = LoadTroopsDialogFragment.this;
                loadTroopsDialogFragment.loadReserveUnits(loadTroopsDialogFragment.tabLayout.getCurrentTabTag(), false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.contentView = (ViewGroup) layoutInflater.inflate(LayoutIds.load_troops_dialog, viewGroup, false);
        this.tabLayout = this.contentView.findViewById(ViewIds2.base_tabs);
        this.tabLayout.setRequestTabChangeListener(this);
        this.contentView.findViewById(ViewIds2.info_button).setOnClickListener(HelpDialogFragment.createOpener(getFragmentManager(), HCApplication.getDataStore().sharedGameProperty.scsHelpUrl));
        this.transferButton = this.contentView.findViewById(ViewIds2.transfer_button);
        this.transferButton.setOnClickListener(this.transferClickListener);
        // Starts disabled because nothing is chosen yet; onUnitCountChanged enables it.
        this.transferButton.setEnabled(false);
        this.emptyText = this.contentView.findViewById(ViewIds2.base_empty_text);
        RecyclerView recyclerView = this.contentView.findViewById(ViewIds2.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        this.unitAdapter = new LoadTroopsUnitAdapter(getFragmentManager(), this);
        recyclerView.setAdapter(this.unitAdapter);
        // Tabs are added last, once contentView, tabLayout, transferButton and unitAdapter exist,
        // because the tab callbacks here use all of them.
        populateTabs(layoutInflater);
        return this.contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventManager.getInstance().addListener(this, "helicarrierTroopsChanged");
        EventManager.getInstance().addListener(this, "onPlayerReservesChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "helicarrierTroopsChanged");
        EventManager.getInstance().removeListener(this, "onPlayerReservesChanged");
    }

    @Override
    public void onTabChanged(String tabTag) {
        // A new tab does not carry over the previous tab's amounts. Transfer stays disabled until
        // onUnitCountChanged reports a choice.
        loadReserveUnits(tabTag, true);
        this.transferButton.setEnabled(false);
    }

    @Override
    public void onTabChangeRequested(String oldTabLabel, String newTabLabel, final VerticalTabLayout.ConfirmTabChangeListener confirmTabChangeListener) {
        // With units chosen, the switch is held back: the button is disabled and the confirm
        // dialog opens with the listener, which goes ahead with the switch when dismissed.
        // transferRequested is cleared so a transfer made there does not close this dialog.
        if (this.unitAdapter.hasUnits()) {
            this.transferClickListener.disableButton(this.transferButton);
            this.transferRequested = false;
            showConfirmTransfer(confirmTabChangeListener);
            return;
        }
        confirmTabChangeListener.onTabChangeConfirmed();
    }
}
