/*
 * Lets the player pick reserve units from one of their towns and load them as PvP troops. Each
 * town with non-empty reserves becomes a vertical tab keyed by its translated name, and choosing a
 * tab fills a two-column grid through LoadTroopsAdapter. Pressing transfer, or switching tabs
 * while units are selected, opens ConfirmLoadPvpTroopsDialogFragment with the selected units and
 * the current tab's town id. While the dialog is started, PvP troop and reserve change events
 * reload the current tab and keep earlier selections where the reserves still allow them.
 */
package jp.talveren.warofnations.dialog.pvpevent;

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
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.VerticalTabLayout;

import unnamed.ButtonClickListener;
import unnamed.LayoutIds;
import unnamed.UnitDisplayRow;
import unnamed.ViewIds2;
import unnamed.BuffedPlayerUnitWrapper;
import unnamed.GameSound;
import jp.talveren.warofnations.ui.TabManager;
import unnamed.UnitTypes;
import unnamed.UiThreadHelper;

public class PvpLoadTroopsDialogFragment extends HCDialogFragment implements VerticalTabLayout.RequestTabChangeListener, PvpUnitAdapter.OnUnitCountChangedListener, ConfirmLoadPvpTroopsDialogFragment.OnTroopsTransferredListener, EventManager.OnEventReceivedListener {

    /**
     * Maps each tab tag, the translated town name, to its town id. It is filled by addTownTabs and
     * read whenever the current tab's town is needed. rebuildTabs never clears it, and two towns
     * with the same translated name share one key, where the later and higher id wins because
     * towns are added in ascending id order.
     */
    public final Map<String, Integer> townIdsByTag = new HashMap<>();
    public ViewGroup container;
    public VerticalTabLayout tabLayout;
    public View transferButton;
    public TextView emptyText;
    /**
     * True when the confirmation came from the transfer button, so a finished transfer closes this
     * dialog. False when it came from a tab change, so the dialog stays open.
     */
    public boolean dismissPending;
    public LoadTroopsAdapter adapter;

    /**
     * Opens the confirmation with no tab-change listener, so shouldRequestTransfer is false and
     * dismissPending marks this dialog for closing after the transfer.
     */
    public final ButtonClickListener transferClickListener = new ButtonClickListener() {

        @Override
        public boolean onButtonClick(View v) {
            HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
            PvpLoadTroopsDialogFragment.this.dismissPending = true;
            showConfirmLoadDialog(null);
            return false;
        }
    };

    /**
     * Orders towns by ascending townId. For example, ids 3 and 7 give -4, so town 3 sorts first.
     */
    public final Comparator townComparator = new Comparator() {

        public int compareTowns(PlayerTown town1, PlayerTown town2) {
            return town1.townId - town2.townId;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareTowns((PlayerTown) o1, (PlayerTown) o2);
        }
    };

    /**
     * Sorts a copy of the stored towns and adds a tab only for towns whose reserves exist and hold
     * at least one unit entry.
     */
    public void addTownTabs(LayoutInflater inflater) {
        List<PlayerTown> playerTowns = HCApplication.getDataStore().getTownsCopy();
        Collections.sort(playerTowns, townComparator);
        for (PlayerTown town : playerTowns) {
            PlayerTownReserves reserves = HCApplication.getDataStore().findTownReserves(town.townId);
            if (reserves != null && !reserves.units.isEmpty()) {
                String townName = PlayerTownHelper.translateTownName(town.displayName);
                townIdsByTag.put(townName, town.townId);
                tabLayout.addTab(TabManager.createTabView(inflater, container, townName, ViewIds2.tab_button_tv, LayoutIds.vertical_tab_button), townName);
            }
        }
    }

    /**
     * Used when the current tab's reserves can no longer be found, so the tab list matches the
     * towns that still have reserves.
     */
    public void rebuildTabs() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        tabLayout.removeAllTabs();
        addTownTabs(inflater);
    }

    /**
     * The unboxed town id comes from the current tab. The dismiss listener runs whether or not a
     * transfer happened. It re-enables the button and only then lets a waiting tab change go
     * ahead.
     */
    public void showConfirmLoadDialog(final VerticalTabLayout.ConfirmTabChangeListener listener) {
        final ConfirmLoadPvpTroopsDialogFragment dialog = new ConfirmLoadPvpTroopsDialogFragment();
        Bundle args = new Bundle();

        args.putSerializable("ConfirmLoadTroopsDialogFragment.unitsToLoad", adapter.getSelectedUnits());
        args.putInt("ConfirmLoadTroopsDialogFragment.townId", townIdsByTag.get(tabLayout.getCurrentTabTag()));
        args.putBoolean("ConfirmLoadTroopsDialogFragment.shouldRequestTransfer", listener != null);
        dialog.setTransferListener(this);
        dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {

            @Override
            public void onDismissed(HCDialogFragment d) {
                // Releases the button lock taken in onTabChangeRequested.
                transferClickListener.enableButton(transferButton);
                if (listener != null) {
                    listener.onTabChangeConfirmed();
                }
            }
        });
        HCDialogFragment.showDialogWithArgs(getFragmentManager(), dialog, args);
    }

    // When canTransfer is false, counts already selected in the adapter are kept.
    public void loadTroopsForTab(String tabTag, boolean canTransfer) {
        Integer townId = townIdsByTag.get(tabTag);
        PlayerTownReserves reserves = HCApplication.getDataStore().findTownReserves(townId);
        // Reserves for this town have vanished, so the tabs are rebuilt instead of listing units.
        if (reserves == null) {
            rebuildTabs();
            return;
        }
        List<UnitDisplayRow> newItems = new ArrayList<>();
        for (PlayerUnit playerUnit : (List<PlayerUnit>) reserves.units) {
            if (playerUnit.amount > 0) {
                Unit unit = HCBaseApplication.getDatabase().getUnit(playerUnit.unitId);
                // Skips units the database does not know, hidden units and missiles.
                if (unit != null && !UnitTypes.isHiddenUnit(unit) && !UnitTypes.isMissile(unit)) {
                    // A unit not yet in the PvP model gets a wrapper with count 0, so its full
                    // maximum is available.
                    BuffedPlayerUnitWrapper playerUnitWrapper = HCApplication.getDataStore().pvpModel.getBuffedUnit(playerUnit.unitId);
                    if (playerUnitWrapper == null) {
                        playerUnitWrapper = new BuffedPlayerUnitWrapper(new BuffedPlayerUnit(playerUnit.unitId, 0));
                    }
                    int maxRequestSize = HCApplication.getDataStore().pvpModel.getMaxUnitCount(playerUnitWrapper);
                    // Room left in the PvP force. For example, a maximum of 50 with 45 loaded
                    // gives 5 and the row is shown, while 50 loaded gives 0 and the unit is
                    // skipped.
                    int availableRequestSize = maxRequestSize - playerUnitWrapper.getCount();
                    if (availableRequestSize >= 1) {
                        // Caps how many can be chosen at the amount held in this town's reserves.
                        playerUnitWrapper.setCapacity(playerUnit.amount);
                        UnitDisplayRow item = new LoadTroopsAdapter.LoadTroopsItem(playerUnitWrapper);

                        if (!canTransfer) {
                            PlayerUnit pvpTroops = adapter.getUnit(((BuffedPlayerUnitWrapper) item.unitInfo).getUnitId());
                            if (pvpTroops != null) {
                                // Keeps the earlier selection but never above the current
                                // reserves. For example, 30 selected with 20 now in reserve
                                // becomes 20.
                                item.playerUnit.amount = Math.min(pvpTroops.amount, playerUnit.amount);
                            }
                        }
                        newItems.add(item);
                    }
                }
            }
        }
        // Replaces every row and redraws the whole grid.
        adapter.setUnits(newItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTabChanged(String tag) {
        // A fresh tab does not carry counts over from the adapter, so nothing is selected and the
        // button starts disabled.
        loadTroopsForTab(tag, true);
        transferButton.setEnabled(false);
    }

    @Override
    public void onTabChangeRequested(final String fTag, final String changeTag, final VerticalTabLayout.ConfirmTabChangeListener listener) {
        if (adapter.hasSelectedUnits()) {
            transferClickListener.disableButton(transferButton);
            this.dismissPending = false;
            showConfirmLoadDialog(listener);
        } else {
            listener.onTabChangeConfirmed();
        }
    }

    @Override
    public void onTroopsTransferred() {
        if (this.dismissPending) {
            this.dismiss();
        }
    }

    @Override
    public void onEvent(String topic, Bundle payload) {
        UiThreadHelper.runOnUiThread(this, new Runnable() {

            @Override
            public void run() {
                loadTroopsForTab(tabLayout.getCurrentTabTag(), false);
            }
        });
    }

    @Override
    public void onUnitCountChanged(int count) {
        this.transferButton.setEnabled(adapter.hasSelectedUnits());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.container = (ViewGroup) inflater.inflate(LayoutIds.load_troops_dialog, container, false);
        this.tabLayout = this.container.findViewById(ViewIds2.base_tabs);
        this.tabLayout.setRequestTabChangeListener(this);
        this.container.findViewById(ViewIds2.info_button).setVisibility(View.GONE);
        this.transferButton = this.container.findViewById(ViewIds2.transfer_button);
        this.transferButton.setOnClickListener(transferClickListener);
        this.transferButton.setEnabled(false);
        this.emptyText = this.container.findViewById(ViewIds2.base_empty_text);
        RecyclerView listView = this.container.findViewById(ViewIds2.recycler_view);
        listView.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
        adapter = new LoadTroopsAdapter(this.getFragmentManager(), this);
        listView.setAdapter(adapter);
        addTownTabs(inflater);
        return this.container;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscriptions last only from onStart to onStop, so events are handled only while the
        // dialog is started.
        EventManager.getInstance().addListener(this, "pvpTroopsChanged");
        EventManager.getInstance().addListener(this, "onPlayerReservesChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes exactly the two topics registered in onStart.
        EventManager.getInstance().removeListener(this, "pvpTroopsChanged");
        EventManager.getInstance().removeListener(this, "onPlayerReservesChanged");
    }

}
