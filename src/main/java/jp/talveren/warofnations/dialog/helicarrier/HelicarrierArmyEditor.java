package jp.talveren.warofnations.dialog.helicarrier;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.BuffedPlayerUnit;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;

import unnamed.BuffedPlayerUnitStats2;
import unnamed.CommanderModel;
import unnamed.LayoutIds;
import unnamed.PlayerArmyModel;
import unnamed.R;
import unnamed.UnitDisplayItem;
import unnamed.UnitStatsInfoDialogFragment;
import unnamed.ViewHolderGroup;
import unnamed.ViewIds2;

/**
 * The helicarrier army being edited: one cell for each unit type on the helicarrier, whose amount
 * the player sets for this army, and the army's commander slots, which go to the server as the
 * commanders' types. In VIEW only the units the army holds are listed and nothing can be changed.
 */
public class HelicarrierArmyEditor extends HelicarrierUnitAdapter {

    /**
     * A commander slot of the army; commander is null while the slot is empty.
     */
    public static class CommanderPair {
        public CommanderModel commander;
    }

    public final Context context;
    public ViewEditArmyDialogFragment.Mode mode = ViewEditArmyDialogFragment.Mode.VIEW;
    public PlayerArmyModel army;
    public final List<CommanderPair> commanders = new ArrayList<>();
    /**
     * The army's saved amount of each unit id, to tell edits apart and to give back what this army
     * already holds when counting a unit's free amount.
     */
    public final SparseIntArray savedAmounts = new SparseIntArray();

    public HelicarrierArmyEditor(FragmentManager fragmentManager, OnUnitCountChangedListener countListener, Context context) {
        super(fragmentManager, countListener);
        this.context = context;
    }

    @Override
    public int getItemOffset() {
        return 0;
    }

    public void setMode(ViewEditArmyDialogFragment.Mode mode) {
        this.mode = mode;
        refresh();
    }

    public void setArmy(PlayerArmyModel army) {
        this.army = army;
        refresh();
    }

    /**
     * Lists the units anew from the army's saved state; unsaved amounts are dropped.
     */
    public void refresh() {
        savedAmounts.clear();
        commanders.clear();
        List entries = new ArrayList();
        if (army != null && army.armyData != null) {
            for (BuffedPlayerUnit unit : (List<BuffedPlayerUnit>) army.armyData.troops) {
                savedAmounts.put(unit.unitId, unit.amount);
            }
            for (Object unit : army.getUnits()) {
                CommanderPair pair = new CommanderPair();
                pair.commander = (CommanderModel) unit;
                commanders.add(pair);
            }
            for (BuffedPlayerUnitStats2 group : HCApplication.getDataStore().helicarrierModel.getUnitGroups()) {
                int saved = savedAmounts.get(group.getUnitId(), 0);
                if (mode == ViewEditArmyDialogFragment.Mode.EDIT || saved > 0) {
                    ArmyUnitEntry entry = new ArmyUnitEntry(group, saved);
                    entry.playerUnit.amount = saved;
                    entries.add(entry);
                }
            }
        }
        setUnits(entries);
        if (countListener != null) {
            countListener.onUnitCountChanged(unitCount);
        }
        notifyDataSetChanged();
    }

    public void discardChanges() {
        refresh();
    }

    public void removeAll() {
        for (UnitDisplayItem entry : (List<UnitDisplayItem>) units) {
            entry.playerUnit.amount = 0;
        }
        addUnitCount(-unitCount);
        notifyDataSetChanged();
    }

    public boolean hasChanges() {
        for (UnitDisplayItem entry : (List<UnitDisplayItem>) units) {
            if (entry.playerUnit.amount != savedAmounts.get(entry.playerUnit.unitId, 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An army may hold at most the helicarrier's units per army; over that the player is told
     * and nothing is sent.
     */
    public boolean canSave(FragmentActivity activity) {
        int max = army != null ? army.getMaxUnitsPerArmy() : 0;
        if (unitCount > max) {
            ErrorPopupDialogFragment.showErrorDialog(activity.getSupportFragmentManager(),
                    activity.getString(R.string.army_too_many_units, unitCount, max), null);
            return false;
        }
        return true;
    }

    /** The unit cells, each holding its chosen amount. */
    public List<UnitDisplayItem> getUnitIds() {
        return new ArrayList<UnitDisplayItem>(units);
    }

    /** The army's commander slots. */
    public List<CommanderPair> getSlotIds() {
        return commanders;
    }

    /** The player commander ids the army holds. */
    public JSONArray getUnitCounts() {
        JSONArray ids = new JSONArray();
        if (army != null && army.armyData != null && army.armyData.playerCommanderIds != null) {
            for (Object id : army.armyData.playerCommanderIds) {
                ids.put(id);
            }
        }
        return ids;
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArmyUnitViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.load_troops_unit_cell, parent, false));
    }

    public class ArmyUnitViewHolder extends UnitAmountViewHolder {
        public final TextView amountTextView;

        public ArmyUnitViewHolder(View view) {
            super(view);
            amountTextView = view.findViewById(ViewIds2.helicarrier_amount_textview);
        }

        @Override
        public ViewHolderGroup getUnitView() {
            return unitView;
        }

        @Override
        public int getMaxAmount(UnitDisplayItem entry) {
            return mode == ViewEditArmyDialogFragment.Mode.EDIT ? entry.getMaxCount() : 0;
        }

        @Override
        public void bindUnit(UnitDisplayItem entry) {
            // The recycled bar is set to this entry's range with no entry bound, so clamping the
            // previous entry's progress changes no amount.
            unitEntry = null;
            amountSeekBar.setMax(Math.max(entry.getMaxCount(), entry.playerUnit.amount));
            amountSeekBar.setProgress(entry.playerUnit.amount);
            unitEntry = entry;
            super.bindUnit(entry);
            boolean editing = mode == ViewEditArmyDialogFragment.Mode.EDIT;
            amountSeekBar.setEnabled(editing);
            amountView.setEnabled(editing);
        }

        @Override
        public void onAmountChanged(final UnitDisplayItem entry) {
            amountSeekBar.setProgress(entry.playerUnit.amount);
            amountView.setText(String.valueOf(entry.playerUnit.amount));
            if (amountTextView != null) {
                amountTextView.setText(context.getString(unnamed.StringIds.string_1007, entry.playerUnit.amount, entry.getMaxCount()));
            }
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UnitStatsInfoDialogFragment.showForUnit(fragmentManager, entry.source.getUnitId());
                }
            });
        }
    }

    /**
     * A unit type on the helicarrier. The army may take what no other army holds of it, up to the
     * helicarrier's units per army.
     */
    public class ArmyUnitEntry extends UnitDisplayItem {
        public final int savedAmount;

        public ArmyUnitEntry(BuffedPlayerUnitStats2 group, int savedAmount) {
            super(group);
            this.savedAmount = savedAmount;
        }

        /** The count aboard (the group's count is the load troops' reserve). */
        @Override
        public int getSourceCount() {
            return ((BuffedPlayerUnitStats2) source).getBaseValue();
        }

        @Override
        public int getMaxCount() {
            BuffedPlayerUnitStats2 group = (BuffedPlayerUnitStats2) source;
            int heldByOthers = group.bonusValue - savedAmount;
            int free = Math.max(0, group.getBaseValue() - heldByOthers);
            return army != null ? Math.min(free, army.getMaxUnitsPerArmy()) : free;
        }
    }
}
