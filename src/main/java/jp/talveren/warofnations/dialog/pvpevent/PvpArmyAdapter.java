package jp.talveren.warofnations.dialog.pvpevent;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.BuffedPlayerUnit;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;

import unnamed.BuffedPlayerUnitStats2;
import unnamed.BuffedPlayerUnitWrapper;
import unnamed.CommanderModel;
import unnamed.LayoutIds;
import unnamed.PlayerArmyModel;
import unnamed.R;
import unnamed.UnitDisplayRow;
import unnamed.UnitStatsInfoDialogFragment;
import unnamed.ViewHolderGroup;

/**
 * The PvP loadout army being edited: one cell for each unit the army or the troop storage holds,
 * whose amount the player sets for this army, and the army's commander slots, which go to the
 * server as the commanders' types. In VIEW only the units the army holds are listed and nothing
 * can be changed.
 */
public class PvpArmyAdapter extends PvpUnitAdapter {

    /**
     * A commander slot of the army; commander is null while the slot is empty.
     */
    public static class PvpArmyItem {
        public CommanderModel commander;
    }

    public final Context context;
    public ViewEditPvpArmyDialogFragment.Mode mode = ViewEditPvpArmyDialogFragment.Mode.VIEW;
    public PlayerArmyModel army;
    public final List<PvpArmyItem> commanders = new ArrayList<>();
    /**
     * The army's saved amount of each unit id, to tell edits apart.
     */
    public final SparseIntArray savedAmounts = new SparseIntArray();

    public PvpArmyAdapter(FragmentManager fragmentManager, OnUnitCountChangedListener countListener, Context context) {
        super(fragmentManager, countListener);
        this.context = context;
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    public void setMode(ViewEditPvpArmyDialogFragment.Mode mode) {
        this.mode = mode;
        refresh();
    }

    public void setArmy(PlayerArmyModel army) {
        this.army = army;
        refresh();
    }

    /**
     * Lists the units anew from the army's saved troops and the troop storage; unsaved amounts are
     * dropped. A unit may take what the army holds of it plus what the storage holds.
     */
    public void refresh() {
        savedAmounts.clear();
        commanders.clear();
        List rows = new ArrayList();
        if (army != null && army.armyData != null) {
            for (BuffedPlayerUnit unit : (List<BuffedPlayerUnit>) army.armyData.troops) {
                savedAmounts.put(unit.unitId, unit.amount);
            }
            for (Object unit : army.getUnits()) {
                PvpArmyItem item = new PvpArmyItem();
                item.commander = (CommanderModel) unit;
                commanders.add(item);
            }
            SparseIntArray available = savedAmounts.clone();
            for (BuffedPlayerUnitStats2 stored : (List<BuffedPlayerUnitStats2>) HCApplication.getDataStore().pvpModel.getTroops()) {
                available.put(stored.getUnitId(), available.get(stored.getUnitId(), 0) + stored.getBaseValue());
            }
            for (int i = 0; i < available.size(); i++) {
                int saved = savedAmounts.get(available.keyAt(i), 0);
                if (mode == ViewEditPvpArmyDialogFragment.Mode.EDIT || saved > 0) {
                    ArmyUnitRow row = new ArmyUnitRow(new BuffedPlayerUnitWrapper(new BuffedPlayerUnit(available.keyAt(i), available.valueAt(i))));
                    row.playerUnit.amount = saved;
                    rows.add(row);
                }
            }
        }
        setUnits(rows);
        if (countListener != null) {
            countListener.onUnitCountChanged(unitCount);
        }
        notifyDataSetChanged();
    }

    public void discardChanges() {
        refresh();
    }

    public void removeAllUnits() {
        for (UnitDisplayRow row : (List<UnitDisplayRow>) units) {
            row.playerUnit.amount = 0;
        }
        changeUnitCount(-unitCount);
        notifyDataSetChanged();
    }

    public boolean hasChanges() {
        for (UnitDisplayRow row : (List<UnitDisplayRow>) units) {
            if (row.playerUnit.amount != savedAmounts.get(row.playerUnit.unitId, 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The units the army may hold: its loadout's size, plus the player's extra units percent when
     * its lead commander is of type 140 and has the unit bonus.
     */
    public int getMaxUnits() {
        int max = HCApplication.getDataStore().pvpModel.getMaxUnitCount(army.getLoadoutId());
        CommanderModel lead = army.getLeadUnit();
        if (lead != null && lead.hasUnitBonus() && HCApplication.getDataStore().modifiers != null
                && HCApplication.getDataStore().modifiers.extraUnitsPercent > 0 && lead.getCommander().commanderTypeId == 140) {
            max += Math.round(max * HCApplication.getDataStore().modifiers.extraUnitsPercent / 100);
        }
        return max;
    }

    /**
     * Over the most units the army may hold the player is told and nothing is sent.
     */
    public boolean validateArmy(FragmentActivity activity) {
        int max = getMaxUnits();
        if (unitCount > max) {
            ErrorPopupDialogFragment.showErrorDialog(activity.getSupportFragmentManager(),
                    activity.getString(R.string.army_too_many_units, unitCount, max), null);
            return false;
        }
        return true;
    }

    /** The unit cells, each holding its chosen amount. */
    public List getArmyData() {
        return new ArrayList(units);
    }

    /** The army's commander slots. */
    public List<PvpArmyItem> getUnitItems() {
        return commanders;
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArmyUnitViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.load_troops_unit_cell, parent, false));
    }

    public class ArmyUnitViewHolder extends AmountViewHolder {

        public ArmyUnitViewHolder(View view) {
            super(view);
        }

        @Override
        public int getMaxAmount(UnitDisplayRow row) {
            return mode == ViewEditPvpArmyDialogFragment.Mode.EDIT ? row.getBonus() : 0;
        }

        @Override
        public ViewHolderGroup getUnitCommand() {
            return unitInfoView;
        }

        @Override
        public void showUnit(UnitDisplayRow row) {
            // The recycled bar is set to this row's range with no row bound, so clamping the
            // previous row's progress changes no amount.
            item = null;
            amountSeekBar.setMax(Math.max(row.getBonus(), row.playerUnit.amount));
            amountSeekBar.setProgress(row.playerUnit.amount);
            item = row;
            super.showUnit(row);
            boolean editing = mode == ViewEditPvpArmyDialogFragment.Mode.EDIT;
            amountSeekBar.setEnabled(editing);
            unitAmountView.setEnabled(editing);
        }

        @Override
        public void onAmountChanged(final UnitDisplayRow row) {
            amountSeekBar.setProgress(row.playerUnit.amount);
            unitAmountView.setText(String.valueOf(row.playerUnit.amount));
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UnitStatsInfoDialogFragment.showForUnit(fragmentManager, row.unitInfo.getUnitId());
                }
            });
        }
    }

    /**
     * A unit the army may take: what the army and the troop storage hold of it, up to the army's
     * most units.
     */
    public class ArmyUnitRow extends UnitDisplayRow {
        public ArmyUnitRow(BuffedPlayerUnitWrapper unit) {
            super(unit);
        }

        @Override
        public int getBonus() {
            return army != null ? Math.min(getTotalValue(), getMaxUnits()) : getTotalValue();
        }
    }
}
